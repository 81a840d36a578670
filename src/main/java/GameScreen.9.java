import java.util.Timer;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws and parses the friends leaderboard, the contact invite list and the status screens.
 * Network replies are handled by parseFriends and parseContacts.
 */
public class GameScreen implements Screen
{
    GameMain game;

    public Animation [][]animFrames = new Animation[9][];

    byte actionState = 0;
    Painter background2;

	public int paintFlags = 0;

    String userId;
	String friendName;

    // friend list globals
    String [][][]scores;
    String [][][]boardTitle;
    /**
     * Tab index 0 to 2. It selects the count, offset and arrays used for scores and boardTitle.
     */
    int boardType = 2;

    // start offsets of the downloaded rows, one per tab
    int countA;
    int countB;
    int countC;

    /**
     * Start row of the last request. parseFriends and parseContacts copy it into the per-tab or
     * contact page offset.
     */
    int requestOffset;

    // flag to indicate friends list code is loading
    boolean loading;

    // count of friends in tabs
    int countTab0;
    int countTab1;
    int countTab2;

    // flag to indicate online
    boolean isOnline;

	int firstRow2 = 0;

    boolean friendsLoaded;

	String contacts2 [][];

    Image []cImg; //contactPic images

    boolean contactDownloaded;
    int totalContacts;
    int baseOffset2;
	int invCount2;

    ImageLoader pImage;

    String contacts [][];

    int nc;

    Vector contnames;
    Vector contnums;

    boolean contactsDownloaded = false;

    String log = "";

    int rankCount = 0;

    boolean busy;

    // friend list drawing
    void paintFriends()
    {
    	drawBackground();
        drawHeader(16);

        if( scores != null  && !loading)
        {
            String titleStr = ((BaseCanvas) game).text(356)+" "+(isOnline?((BaseCanvas) game).text(475):((BaseCanvas) game).text(476))+" "+((BaseCanvas) game).text(357);
            // Keeps paintFlags the same across the wrapped title draw, so the rest of the screen
            // is painted with the saved flags.
            int savePaintFlags = paintFlags;
            drawWrappedText( titleStr, getScreenWidth()>>1, getScreenWidth() - 40,10, getScreenHeight() - 30,  Graphics.TOP|Graphics.HCENTER, 0, 0 );
            paintFlags = savePaintFlags;

            setKeyMapping( 16 );

            // friends list
            final int OFF_X = 20;
            final int OFF_Y = 85;
            final int FRIENDS_WIDTH = 200;
            final int FRIENDS_HEIGHT = 150;
            final int ICON_HEIGHT = 25;

		    // The frame is 89 plus boardType, so tabs 0 to 2 use frames 89 to 91.
		    background2.drawFrame(game.graphics, 89 + boardType, 0, 50, 0);

            ((BaseCanvas) game).drawText(game.graphics, ((BaseCanvas) game).text(254), 124, 55, Graphics.TOP | Graphics.HCENTER );

            // draw frame
            game.graphics.setColor(0x777777);
            game.graphics.drawRoundRect(OFF_X, OFF_Y , FRIENDS_WIDTH, FRIENDS_HEIGHT , 20, 20 );
            game.graphics.drawRoundRect(OFF_X-1, OFF_Y-1 , FRIENDS_WIDTH+2, FRIENDS_HEIGHT+2 , 20, 20 );

            // paint data
            int count = 0;
            int start = 0;
            switch( boardType )
        		{
                case 0:
            		count = countTab0;
		            start = countA;
            		break;

                case 1:
            		count = countTab1;
            		start = countB;
            		break;

                case 2:
            		count = countTab2;
            		start = countC;
            		break;
                }

            if( count == 0 )
            {
                ((BaseCanvas) game).setFont(animFrames[ 0 ]);
                ((BaseCanvas) game).drawText( game.graphics, ((BaseCanvas) game).text(479), getScreenWidth()>>1 , (getScreenHeight()>>1)-10, Graphics.TOP|Graphics.HCENTER );
            }
            else
            {
    	    		// draw lines between columns
                    game.graphics.drawLine( 70 , OFF_Y , 70 ,  FRIENDS_HEIGHT+OFF_Y );
                    game.graphics.drawLine( 140, OFF_Y, 140 , FRIENDS_HEIGHT + OFF_Y );

                    // draw horizontal line below the column titles
                    game.graphics.drawLine( OFF_X, 108, OFF_X + FRIENDS_WIDTH, 108);

        		    // display header
                    ((BaseCanvas) game).setFont(animFrames[ 0 ]);

                    // draw columns
                    ((BaseCanvas) game).drawText( game.graphics, ((BaseCanvas) game).text( 336 ), 30, 90, Graphics.TOP | Graphics.LEFT ) ;
                    ((BaseCanvas) game).drawText( game.graphics, ((BaseCanvas) game).text( 337 ), 80, 90, Graphics.TOP | Graphics.LEFT ) ;
                    ((BaseCanvas) game).drawText( game.graphics, ((BaseCanvas) game).text( 338 ), 150, 90, Graphics.TOP | Graphics.LEFT ) ;

                    String s;
                    ((BaseCanvas) game).setFont(animFrames[ 1 ]);

		            // the player's own row, drawn below the frame
                    if(  boardTitle[boardType] == null || boardTitle[boardType][0] == null || boardTitle[boardType][0][0] == null )
                    {

                    }
                    else
                    {
        		        ((BaseCanvas) game).drawText( game.graphics, boardTitle[boardType][0][0], 30, 240, Graphics.TOP | Graphics.LEFT ) ;
					    s = truncate( boardTitle[boardType][0][1], 5 );
                        ((BaseCanvas) game).drawText( game.graphics, s, 80, 240, Graphics.TOP | Graphics.LEFT ) ;
                        ((BaseCanvas) game).drawText( game.graphics, boardTitle[boardType][0][2], 150, 240, Graphics.TOP | Graphics.LEFT ) ;
                    }

		            // With no rows for this tab the method returns here, so no scroll arrows are
		            // drawn.
		            if(  scores[boardType] == null  )
		            {
		                return;
		            }

                    for(int i = 0;  i <  scores[ boardType ].length;  i++)
                    {
                       game.graphics.drawLine( OFF_X, 110 + ICON_HEIGHT*i, OFF_X + FRIENDS_WIDTH, 110 + ICON_HEIGHT*i);

                        if( i < scores[ boardType ].length )
                        {
                        	// "-1" marks the first unfilled row. See parseFriends.
                        	if( ( scores[ boardType][i][0]).equals("-1") )
                            {
                                break;
                            }

                            ((BaseCanvas) game).drawText( game.graphics, scores[ boardType][i][0], 30, 115 + i*ICON_HEIGHT, Graphics.TOP | Graphics.LEFT ) ;
                            ((BaseCanvas) game).drawText( game.graphics, scores[ boardType][i][1], 80, 115 + i*ICON_HEIGHT, Graphics.TOP | Graphics.LEFT ) ;
                            ((BaseCanvas) game).drawText( game.graphics, scores[ boardType][i][2], 150, 115 + i*ICON_HEIGHT, Graphics.TOP | Graphics.LEFT ) ;
                        }
                    }

                // The forward arrow appears when rows remain after this page of 5. For example,
                // start 5 and count 12 show both arrows.
                if( start + 5 < count )
                { //fwd sign
                    drawScrollArrow(3, (getScreenWidth()>> 1) +10, getScreenHeight() - 60);
                }
                if( start > 0 )
                { //back sign
                    drawScrollArrow(2, (getScreenWidth()>>1)-10, getScreenHeight() - 60);
                }
            }
        }
        else
        {
            if( game.downloadFailed )
            {
                setKeyMapping( 16 );
                drawWrappedText( ((BaseCanvas) game).text(266), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 0 );
            }
            else
            {
                resetKeyMapping();
                game.loadingPainter.drawFrame( game.graphics, 30, 120, 160, 0 );
                drawWrappedText( ((BaseCanvas) game).text(341), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 0 );
                if( !game.downloadFailed )
                {
                    game.waitTicks++;
                }

                // waitTicks grows once per paint while waiting. After 800 paints the download
                // counts as failed and the error text replaces the loading text.
                if( game.waitTicks > 800 )
                {
                    game.waitTicks = 0;
                    loading = false;
                    game.downloadFailed = true;
                }
            }
        }
    }

    // friend list aux
    void parseFriends( String ms )
    {
        loading = false;

        if( ms == null )
        {
        	return;
        }

        StringBuffer sb = new StringBuffer( ms.trim() );

        if( sb.toString().equals( "Error" ) )
        {
            game.downloadFailed = true;
        	return;
        }

        if( scores == null )
        {
            scores = new String[3][][];
            boardTitle= new String[3][][];
        }

        // Stores the page start for the current tab. paintFriends compares it with the tab's count
        // to decide which scroll arrows to draw.
        switch( boardType  )
        {
            case 0:
                countA = requestOffset;
        		break;
            case 1:
                countB = requestOffset;
                break;
            case 2:
                countC = requestOffset;
                break;
        }

        int inde = -1;

        // each of the 3 boards comes as count~entries@, entries separated by '^' or '%'
        for( int i = 0; i < 3; i++ )
        {
            // The boards arrive one after another as "count~entries@". The count ends at the first
            // '~' after index 0, and the entries run up to the first '@'.
            int end = sb.toString().indexOf( '~', 1 );
            int count = Integer.parseInt( sb.toString().substring( 0, end ) );
            end++;
            int end1 = sb.toString().indexOf( '@', 0 );
            String ss = sb.toString().substring( end, end1 );

            // Drops the board just read, so the next pass of the loop starts on the following
            // board.
            sb = new StringBuffer( sb.toString().substring( end1+1, sb.toString().length() ) );

            // Every board is consumed to keep the position right. Counts and rows are stored only
            // for the current tab, or for all three tabs when this is the first page
            // (requestOffset 0).
            if( i == boardType  || requestOffset == 0)
            {
	                switch( i  )
	                {
	                    case 0:
                            countTab0 = count;
	            		    break;

	                    case 1:
                            countTab1 = count;
                		    break;

	                    case 2:
                            countTab2 = count;
            		        break;
                    }

                    if( ( ss.indexOf( "^" ) != -1 || ss.indexOf( "%" ) != -1 ) && count > 0 )
	                {
	                    // Shows at most 5 rows per page. For example, a count of 12 gives 5 rows
	                    // and a count of 3 gives 3.
	                    int rows = (5  < count ? 5 : count);
	                    if( scores[ i ] == null )
	                    {
	                        scores[i] = new String[rows][3];
	                    }
	                    if( boardTitle[ i ] == null )
	                    {
	                        boardTitle[i] = new String[1][3];
	                    }

                        boolean header = false;

                        // Sets every cell to "-1" first. paintFriends stops at the first row whose
                        // first cell is still "-1", so a short page leaves no stale rows on
                        // screen.
                        for( int j = 0; j < rows; j++ )
	                    {
	                        scores[ i ][j][0] = "-1";
                            scores[ i ][j][1] = "-1";
                            scores[ i ][j][2] = "-1";
	                    }

	                    // Runs one pass past the score rows. The last entry has no '^' or '%'
	                    // after it, and it is read into boardTitle as the player's own row instead
	                    // of into scores.
	                    for( int j = 0; j <= rows ; j++ )
	                    {
                            inde = ss.indexOf( "^" );
                            if( inde ==  -1 )
                            {
                                inde = ss.indexOf( "%" );
                            }
	                        if( inde == -1 ) //last entry holds the board title
	                        {
	                            inde = ss.length();
                                header = true;
	                        }
                            if( header )
                            {
                                String temp = ss.substring(0,ss.indexOf("~"));
                                if( temp.trim().equals("null") )
                                {
                                    boardTitle[ i ][ 0 ][ 0 ] = "N\\A";
                                }
                                else
                                {
                                    boardTitle[ i ][0][0] = temp;
                                }
                                inde = ss.length();
                            }
	                        // substr is the current entry. ss moves past the separator only if
	                        // text follows it, so the last entry stays in ss for the header pass.
	                        String substr = ss.substring(0,inde );
	                        int startIndex = inde+1;
                            if( startIndex < ss.length() )
	                          ss = ss.substring( startIndex, ss.length() );

                            String sub = null;
	                        //one entry has 3 elements
	                        inde = -1;
	                        for( int k = 0; k <  3; k++ )
	                        {
			                    // Fields inside an entry are split on '~'. A missing '~' makes the
			                    // field run to the end of the entry.
			                    int t = inde + 1;
                                    inde = substr.indexOf( "~", t );

	                            if( inde == -1 )
	                            {
	                                inde = substr.length();
	                            }
                                if( !header )
                                {
                                    if( k == 1 ) //user name check
                                    scores[ i ][ j ][ k ] = truncate( substr.substring( t, inde ), 6 );
                                    else
                                    scores[ i ][ j ][ k ] = substr.substring( t, inde );
                                }
                                else //special case: fill it in the board title
                                {
                                    sub = substr.substring( t, inde );
                                    if( k == 1 )
                                    {
                                        // Side effect: an unregistered player's nickname is
                                        // cleared on the shared game object.
                                        if( !game.registered )
                                        {
    	                                    game.nickname = null;
                                        }
                                        if( game.guestMode )
                                        {
                                            boardTitle[ i ][0][k] = sub.equals( "null" )?truncate( (  game.nickname != null?game.nickname:(userId != null?new StringBuffer( "G" ).append(userId).toString():"N/A") ), 8 ):sub;
                                        }
                                        else
                                        {
                                            boardTitle[ i ][0][k] = sub.equals( "null" )?truncate( (  game.nickname != null?game.nickname:(friendName != null?friendName:"N/A") ), 8 ):sub;
                                        }
                                        // A non-null nickname always replaces the received name,
                                        // cut to 6 characters. This overrides the guest and
                                        // friend-name fallbacks above.
                                        if( game.nickname != null )
                                        {
                                            boardTitle[ i ][0][k] = truncate(game.nickname,6);
                                        }
                                    }
                                    else
                                    {
                                    boardTitle[ i ][0][k] = (sub.trim().equals("null")?"N/A":sub);
                                    }
                                }
	                        }
	                    }
	                }
                }
        }
    }

    public void paintStart()
    {
		drawBackground();
		drawHeader(346);
		if( game.registered )
		{
			game.startPainter.drawFrame(game.graphics, 5, 0, 0, 0);
			// Each actionState value moves the highlight frame 82 pixels to the right.
			game.startPainter.drawFrame(game.graphics, 6, 0+ 82*actionState, 0, 0);
			if(actionState == 0)
				drawWrappedText(game.menuText(347), 120, 165, 3, 238, Graphics.TOP|Graphics.HCENTER, 0, 0);
			else
				drawWrappedText(game.menuText(348), 120, 165, 3, 238, Graphics.TOP|Graphics.HCENTER, 0, 0);
		}
		else
		{
			game.startPainter.drawFrame(game.graphics, 7, 0, 0, 0);
			drawWrappedText(game.menuText(348), 120, 165, 3, 238, Graphics.TOP|Graphics.HCENTER, 0, 0);
		}
    }

    // draws list of contacts
    public void paintContacts()
    {
    	drawBackground();
    	drawHeader(346);

        final int OFF_X=20;
        final int OFF_Y=45;
        final int LIST_WIDTH=200;
        final int ROW_HEIGHT=55;
        final int ROW_STEP=ROW_HEIGHT+3;

        ((BaseCanvas) game).setFont( animFrames[ 0 ] );

        if( contactDownloaded )
        {
            drawWrappedText( ((BaseCanvas) game).text(352), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
            setKeyMapping(4);
        }
        else if( contacts2 != null )
        {
	        // The busy overlay covers the list and returns before any rows or key mappings for the
	        // list are set.
	        if( busy )
	        {
	                final int PANEL_X = 15;
	                final int PANEL_Y = 40;
                    final int PANEL_WIDTH = getScreenWidth() - PANEL_X*2;
                    final int PANEL_HEIGHT = getScreenHeight() - 80;

		            ((BaseCanvas) game).fillTranslucent( game.graphics, 0, 0, getScreenWidth(), getScreenHeight(), 100);
		            game.graphics.setColor( 0x3C5DAE );
                    game.graphics.fillRect( PANEL_X, PANEL_Y , PANEL_WIDTH, PANEL_HEIGHT);
		            game.graphics.setColor( 0 );
                    game.graphics.drawRect( PANEL_X, PANEL_Y , PANEL_WIDTH, PANEL_HEIGHT);
		            drawWrappedText( ((BaseCanvas) game).text(358), getScreenWidth()>>1, getScreenWidth() - 40, 8, (getScreenHeight() >> 1)+10, Graphics.TOP|Graphics.HCENTER, 0, 0 );
					setKeyMapping( 4 );
		            return;
	        }

		            final int sign_area = 20;//meaning 20width x 20height
		            game.graphics.setColor( 0xD09820 );
            		game.graphics.fillRect( getScreenWidth() - 25, 5, sign_area,sign_area );
		            game.graphics.setColor( 0 );
            		game.graphics.drawRect( getScreenWidth() - 25, 5, sign_area,sign_area );
            		((BaseCanvas) game).setFont( animFrames[ 2 ] );
            		((BaseCanvas) game).drawText( game.graphics, String.valueOf(invCount2), getScreenWidth()-15, 7, Graphics.TOP|Graphics.HCENTER );

	            int scount = contacts2.length;
	            if( contacts2.length > 4 )
	            {
	                // Shows up to 4 rows from firstRow2. With 6 contacts and firstRow2 3, only 3
	                // rows are drawn.
	                if( firstRow2 + 4 > contacts2.length )
	                    scount = contacts2.length  - firstRow2;
                    else
                        scount = 4;
		  	    }

		        for( int i = 0; i < scount; i++ )
		        {
                    // Row pitch is ROW_STEP, 58, so rows start at y 45, 103, 161 and 219.
                    if( rankCount == firstRow2 + i )
                    {
		                game.graphics.setColor( 0x2E8B57 ); //selected area
                    }
            		else
            		{
		                game.graphics.setColor( 0x3C5DAE );
                    }
                    game.graphics.fillRect( OFF_X, OFF_Y+ i *ROW_STEP, LIST_WIDTH, ROW_HEIGHT);
            		if( cImg[ firstRow2 + i ]!= null )
                    {
                        game.graphics.drawImage( cImg[ firstRow2 + i ], OFF_X+3, OFF_Y+ i *ROW_STEP+3, Graphics.TOP|Graphics.LEFT );
                    }
		            else
		            {
		                game.sprites[0].setX( OFF_X+3 );
                        game.sprites[0].setY( OFF_Y+ i *ROW_STEP+3 );
                        game.sprites[0].paint( game.graphics );
                        game.sprites[0].updateFrame( game.frameCounter );
		            }
                    game.graphics.setColor( 0 );
                    game.graphics.drawRect( OFF_X+3-1, OFF_Y+i*ROW_STEP +3-1, 51, 51);
            		game.graphics.setColor( 0 );
		            game.graphics.drawRect( OFF_X, OFF_Y+ i *ROW_STEP , LIST_WIDTH, ROW_HEIGHT);
		            ((BaseCanvas) game).drawText( game.graphics, contacts2[ firstRow2 + i ][1], 90, OFF_Y + i*ROW_STEP + 15, Graphics.TOP | Graphics.LEFT );
		            game.iconPainter.drawFrame(game.graphics, 11, 175, OFF_Y + i*ROW_STEP + 12, 0);

                    // Selected contacts get icon 12 drawn over icon 11.
                    if( contacts2[ firstRow2 + i ][3].equals( "1" ) )
                    	game.iconPainter.drawFrame(game.graphics, 12, 175, OFF_Y + i*ROW_STEP + 12, 0);
		        }

				// Arrows use the absolute position baseOffset2 + firstRow2, so they show across
				// pages, not just within the loaded rows.
				if( baseOffset2 + firstRow2 + 4 < totalContacts )
				{
					drawScrollArrow( 3, ( getScreenWidth() >> 1 ) + 10, getScreenHeight() - 20);
				}

				if( baseOffset2 + firstRow2 > 0 )
				{
					drawScrollArrow( 2, ( getScreenWidth() >> 1 ) - 10, getScreenHeight() - 20 );
				}
	            drawWrappedText( ((BaseCanvas) game).text( 360 ), getScreenWidth()>>1, getScreenWidth() - 40, 8, getScreenHeight() - 35, Graphics.TOP|Graphics.HCENTER, 0, 1 );
                // Uses a different key mapping once at least one contact is selected.
                if( invCount2 > 0 )
                {
                    setKeyMapping(7);
                }
                else
                {
                    setKeyMapping(6);
                }
        }
        else if( game.downloadFailed )
        {
				setKeyMapping(4);
                drawWrappedText( ((BaseCanvas) game).text(266), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
        }
        else
        {
        	    	resetKeyMapping();
			drawWrappedText( ((BaseCanvas) game).text(341), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
			if( !game.downloadFailed )
			{
	            game.waitTicks++;
			}

		    // Same 800-paint timeout as the friends screen.
		    if( game.waitTicks > 800 )
		    {
	            	game.waitTicks = 0;
	    	            game.downloadFailed = true;
		    }
        }
    }

    public void paintStatus()
    {
    	drawBackground();
    	drawHeader(346);
        ((BaseCanvas) game).setFont( animFrames[ 0 ] );
        if( friendsLoaded )
        {
            setKeyMapping(4);
            drawWrappedText( ((BaseCanvas) game).text( 350 ), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
        }
        else if( game.downloadFailed )
        {
			setKeyMapping(3);
            drawWrappedText( ((BaseCanvas) game).text(351), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
        }
        else
        {
        	resetKeyMapping();
        	drawWrappedText( ((BaseCanvas) game).text(349), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
        	if( !game.downloadFailed )
        	{
                game.waitTicks++;
        	}

      	  // Same 800-paint timeout as the friends screen.
      	  if( game.waitTicks > 800 )
          {
                game.waitTicks = 0;
                game.downloadFailed = true;
	     }
        }
    }

    // friend's action aux
    void parseContacts( String ms )
    {
    	if( ms == null )
    	{
    		return;
    	}

        StringBuffer sb = new StringBuffer( ms.trim() );
        int start;
        int end;
        int startIndex;

        baseOffset2 = requestOffset;

		int index = sb.toString().indexOf( "~" );
        totalContacts = Integer.parseInt(sb.toString().substring( 0, index ));

		// A total of 0 sets contactDownloaded, so paintContacts shows its message instead of a
		// list.
		if( totalContacts == 0 )
		{
			contactDownloaded = true;
			return;
		}
        index++;
        String s = sb.toString().substring( index, sb.toString().length() );

        // The page holds at most 4 contacts starting at baseOffset2. For example, a total of 10
        // with offset 8 gives 2 rows, and a total of 3 gives 3.
        int rowsInRange = totalContacts > 4?( baseOffset2 + 4 > totalContacts?(totalContacts - baseOffset2):4):totalContacts;

        contacts2 = new String[rowsInRange][4];

        // each entry has three fields separated by '~' and ends with '^'
        for( start = 0; start < contacts2.length; start++ )
        {
            startIndex = s.indexOf( "~" ) ;
            contacts2[start][0] = s.substring( 0, startIndex );
            startIndex++;

            // name
            int innerSwitch = startIndex;
            end = s.indexOf( "~", innerSwitch );
            contacts2[start][1] = truncate( s.substring( innerSwitch, end ), 8 );
            end++;
            innerSwitch = end;
            end = s.indexOf( "^", innerSwitch );
            contacts2[start][2] = s.substring( innerSwitch, end );
            // Column 3 is the selection flag, and every new contact starts unselected. joinColumn
            // and the icon in paintContacts read it as "1".
            contacts2[start][3] = "0";

	        end++;

	        if( end < s.length() )
	        	s = s.substring( end, s.length() );
        }

		// cImg matches contacts2 row for row. Null slots show the animated placeholder until the
		// ImageLoader started here fills them.
		cImg = new Image[contacts2.length];

		pImage = new ImageLoader( this );
		pImage.start();
    }

    void scroll( int scrollDirection  )
    {
        if( contacts2 == null )
        {
        	return;
        }

        // Direction 0 moves down and any other value moves up. rankCount is the highlighted row
        // and firstRow2 the first visible row, both relative to baseOffset2.
        if( scrollDirection == 0 )
        {
	         if(baseOffset2 + firstRow2  + 4 < totalContacts)
            {
        	        rankCount++;
            }
	        if( contacts2.length > 4
	           && rankCount >= firstRow2 + 4
	           && baseOffset2 + firstRow2  + 4 < totalContacts
	        )
	        { //below 4 , scroll down
        		        firstRow2++;
        	}
        }
        else
        {
            rankCount--;

	         if( baseOffset2 == 0 && rankCount < 0 )
		            rankCount = 0;

			 if( rankCount < firstRow2 )
			 {
				firstRow2--;

			    if( firstRow2 < 0 && baseOffset2  == 0)
			        firstRow2 = 0;
			 }
        }

//Main scroll logic

        if( firstRow2 >= 0 && rankCount < 4 )
        {
	        pImage.loadFrom( firstRow2 );
        }
        else
        {
            if( firstRow2 > 0)
            {
        		    		firstRow2 = 0;
            }
            else
            firstRow2 = 0;

            rankCount = firstRow2;

			requestOffset = 0;

			// The next page start moves one step, then 3 more, from baseOffset2. For example, down
			// from 0 gives 1, then 4, and requests rows 4 to 7. Up from 4 gives 3, then 0. Up from
			// 0 stays 0, so no request is sent.
			int shiftDir = baseOffset2;
			if(scrollDirection == 0)
			{
					shiftDir++;
			}
			else
			{
			    shiftDir = (shiftDir == 0? 0:shiftDir-1);
			}

			// request the next page of contacts from the server
			if( totalContacts > 5
		        &&  shiftDir != 0
			 )
    		{
    			shiftDir = shiftDir + (scrollDirection == 0?(3):(-3));
    			shiftDir = (shiftDir<0?0:shiftDir);

		        if( shiftDir < totalContacts )
				{
 			        int start = shiftDir;
					invCount2 = 0;
	    			// Clearing contacts2 puts paintContacts back in its loading state. Resetting
	    			// waitTicks restarts its 800-tick timeout.
	    			contacts2	= null;
			        game.downloadFailed = false;
			        game.waitTicks = 0;
			        requestOffset = start;
			        game.pendingRequest = 51;
			        ((BaseCanvas) game).sendRequest( game.serverUrl+ "inviteFriends.php?id="+userId+"&gameid="+game.gameId+ "&fbuid="+game.fbUserId+ "&flag=0&from="+requestOffset+"&to="+(start+3)+"&pic=1", null);
    				return;
				}
    		}
        }
     }

    String joinColumn( String [][] arr, int col )
    {
    	String output = "";
    	for( int i = 0; i < arr.length; i++ )
    	{
    		// Only rows flagged "1" in column 3 are joined. Each value ends with '~', and an empty
    		// selection gives "".
    		if( arr[i][3].equals( "1" ) )
    		{
    			output = new StringBuffer( output ).append( arr[i][col] ).append( "~" ).toString();
    		}
    	}
    	return output;
    }

    public Image resampleImage(Image image,int resampled_img_width,int resampled_img_height){

        int [] rgbData=new int[image.getHeight() * image.getWidth()] ;
        BaseCanvas.getRGB( image, rgbData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight() ) ;

        int [] resampled_img=new int[resampled_img_width*resampled_img_height];

        // The source is read with integer steps. de is the whole horizontal step and dx its
        // remainder, which builds up in e to add an extra pixel. offset skips the extra source
        // rows between output rows, and dy does the same for the vertical remainder. For example,
        // 100x80 to 50x40 gives de 2, dx 0, dy 0 and offset 100, so every second pixel of every
        // second row is kept. A target width or height of 0 throws ArithmeticException.
        int offset = ((image.getHeight()/resampled_img_height)*image.getWidth())-image.getWidth();

        int dy = image.getHeight()%resampled_img_height;
        int de = image.getWidth()/resampled_img_width;
        int dx = image.getWidth()%resampled_img_width;
        int e = 0, k = 0, l = 0, y = 0;

        for(int r=resampled_img_height; r>0; --r) {
            for(int c=resampled_img_width; c>0; --c) {
                resampled_img[k++] = rgbData[l];
                l += de;
                e += dx;
                // e grows by dx times the target width per row, which is a multiple of the target
                // width. So e ends each row where it started, and rows stay aligned.
                if(e>=resampled_img_width) {
                    e -= resampled_img_width;
                    l++;
                }
            }
            l += offset;
            y += dy;
            if(y>=resampled_img_height) {
                y -= resampled_img_height;
                l += image.getWidth();
            }
        }

        return BaseCanvas.createRGBImage( resampled_img, resampled_img_width, resampled_img_height, false );
    }

	void loadContacts()
	{
		contactsDownloaded = false;
		nc = 0;
		// ConTimer runs at once on the new Timer's own thread. Until it fills contnames and
		// contnums, takeContacts returns null.
		new Timer().schedule( new ConTimer( this ), 0 );
	}

	String [][] takeContacts()
	{
			String [][] contacts = null;

	        if( contnames != null && contnums != null )
	        {
				nc = contnums.size();

				contactsDownloaded = true;

				// With zero numbers the result is null, but contactsDownloaded is still set and
				// the empty vectors are kept.
				if( nc > 0 )
				{
					// Row 0 holds names and row 1 numbers. Row 2 is left with null entries.
					contacts = new String[3][nc];
        		        contnames.copyInto( contacts[0] );
        		        contnums.copyInto( contacts[1] );

        		        // Clearing the vectors means a second call returns null without setting
        		        // contactsDownloaded.
        		        contnames = null;
        		        contnums = null;
	        	}
	        }

        	return contacts;
	}

	void excludeContacts( String excle )
	{
		if( excle == null || excle.indexOf( "~" ) == -1 )
		{
			//nothing to be excluded
			//use same old contact list
		}
		else if( contnums != null && contnames != null )
		{
			if( contnums.size() > 0 )
			{
				log = new StringBuffer( log ).append( " exc " ).append( excle ).toString();
				int end = 0;
				int inde = -1;

				inde = excle.indexOf( '~', 0 );
				int totalContactsToExclude = 0;
				try
				{
					// A count that does not parse leaves 0, so nothing is removed.
					totalContactsToExclude = Integer.parseInt( excle.substring( 0, inde ) );
				}
				catch( Exception e ){ }

				log = new StringBuffer( log ).append( " totalContactsToExclude : " ).append(  totalContactsToExclude ).toString();

				inde++;
				excle = excle.substring( inde, excle.length() );

// for $number~number~number~
				inde = excle.indexOf( '~', end );
				// The count only gates the loop; it is not decremented. The loop runs until no '~'
				// is left in the list.
				while( inde != -1 &&  totalContactsToExclude > 0 )
				{
					String rem = excle.substring( end, inde );
					log = new StringBuffer( log ).append( " Exc num : " ).append( rem ).toString();

					// Removes every copy of the number. The name at the same index is removed too,
					// which keeps the two vectors in step.
					int i = contnums.indexOf( rem );
					//remove Values here

					while( i != -1 )
					{
					    contnums.removeElementAt( i );
					    contnames.removeElementAt( i );
					    i = contnums.indexOf( rem );
					}

					inde++;
					end = inde;
					inde = excle.indexOf( '~', inde );
				}
			}
		}

		// Always runs at the end, even when nothing was excluded.
		contacts = takeContacts();
	}

}
