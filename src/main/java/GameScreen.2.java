import javax.microedition.lcdui.Image;

public class GameScreen implements Screen {
	GameMain game;
	public int SCREEN =  1;
	public Image background;
	public int dialogTimer2;
	boolean wideLayout = true;
    int creditCount = 25;
    int creditStart = 60;
    int creditSpacing = 80;
	int scrollOffset3 = 0;
    public boolean dialogOpen = false;
    byte actionState = 0;
    public int stepIndex = 0;
    Animation[] frames;
    Painter background2;
    MenuItem[] gauges;
    MenuItem[] cursorButtons;
    MenuItem[] optionButtons;
    MenuItem[] cursorSprites;
    Animation[] titleFrames;
    Painter titleSet;
    MenuItem[] titleAnim;
    Animation[] dayFrames;
    Painter daySet;
    MenuItem[] dayButtons;
    Animation[] sceneFrames;
    Painter sceneSet;
    MenuItem[] sceneAnim;
    Animation[] scoreFrames;
    Painter scoreSet;
    Animation[] bonusFrames;
    Painter bonusSet;
    Animation[] coinFrames;
    Painter coinSet;
    String message2 = "";
    String extraText = "";
	boolean showFlag;
	boolean altText;
	public int stepCount;
	public boolean ready;
	public int lastAnimState = 0;
	public boolean finished;
	public int slideY;
	public int phase = 0;
	public int timer;
	public int curtainOffset;
	public int paintFlags = 0;
	
    public void drawLabel(int i)
    {
    	int k = 62;
    	(game.menuSprites).draw(game.graphics, 5, 120, k, 0);
    	drawCenteredText(game.getText(i), 120, 54, 17, 0);
    }
	
    public void drawHelpScreen()
    {
        drawBackground();
        drawHeader(31);
        drawOptionRange(417, 419, 17, actionState);
    }

    public void drawConfirmPrompt()
    {
        drawBackground();
        drawHeader(9);
        // The IndiaNew and WAP builds, and altBuild, show text 46; every other build shows text
        // 45.
        if(game.buildVariant.equals("IndiaNew") || game.buildVariant.equals("WAP") || game.altBuild)
            drawWrappedText(game.getText(46), getScreenWidth() >> 1, getScreenWidth() - 50, 10, 70, 17, 0, 1);
        else
            drawWrappedText(game.getText(45), getScreenWidth() >> 1, getScreenWidth() - 50, 10, 70, 17, 0, 1);
    }

    public void drawStartPrompt()
    {
        drawBackground();
        drawHeader(10);
        drawWrappedText(game.getText(47), getScreenWidth() >> 1, getScreenWidth() - 50, 10, 70, 17, 0, 0);
        // The icon appears only once paintFlags reaches 56. It is centred on x 120, half of a
        // 240-pixel screen.
        if(paintFlags >= 56)
            ((game.icons)[8]).draw(game.graphics, 120 - (((game.icons)[8]).getWidth(0) >> 1), 266, 0);
    }

    public void drawScrollingList()
    {
        drawBackground();
        drawHeader(11);
        if(!dialogOpen)
        {
            if(dialogTimer2 % 2 == 0)
                scrollOffset3 += 2;
            // The scroll gains 2 every other tick and stops once it passes 1728, which leaves the
            // last of the 25 entries still on screen. dialogOpen then freezes the list for good.
            if(scrollOffset3 > 1728)
                dialogOpen = true;
        }
        // cycles through the credit icons, one per entry
        int wrap = 0;
        for(int i = 0; i < creditCount; i++)
        {
            int clipX = 0;
            int clipY = 45;
            int clipW = getScreenWidth();
            int clipH = getScreenHeight() - 45;
            // Entry i starts at creditStart + i * creditSpacing in list space, shifted up by the
            // scroll. Example: entry 24 sits at 60 + 24 * 80 = 1980, so at the 1728 stop it is
            // drawn at y 252.
            int creditY = -scrollOffset3 + creditStart + i * creditSpacing;
            // Everything drawn for an entry is clipped to the area below the 45-pixel header, so
            // entries scroll under it instead of over it.
            game.graphics.setClip(clipX, clipY, clipW, clipH);
            background2.draw(game.graphics, 98, 2, creditY, 0);
            // Entry i shows text 426 + i, so texts 426 to 450 must exist for the 25 entries.
            drawWrappedText(game.getText(426 + i), 140, 225, 3, -scrollOffset3 + creditStart + i * creditSpacing + 20, 17, 0, 0);
            // wrap is advanced before it is used, so the first entry shows icon 1, and the icons
            // run 1..7 and then 0. creditIcons needs at least 8 images.
            if(wrap < 7)
                wrap++;
            else
                wrap = 0;
            // The icon gets a narrower clip, 43 pixels wide, so it cannot spill into the text
            // column.
            game.graphics.setClip(0, 45, 43, getScreenHeight());
            game.graphics.drawImage(game.creditIcons[wrap], 3, creditY + 15, 20);
            // The clip is reset to the full 240x320 screen so later drawing is not cut off. This
            // assumes that screen size, as the hard-coded 120 centre lines elsewhere do.
            game.graphics.setClip(0, 0, 240, 320);
        }

    }

    public void drawNoticeA()
    {
        drawBackground();
        drawHeader(482);
        drawWrappedText(game.getText(481), getScreenWidth() >> 1, getScreenWidth() - 80, 2, (getScreenHeight() >> 1) - 20, 17, 0, 0);
    }

    public void drawNoticeB()
    {
        drawBackground();
        drawWrappedText(game.getText(51), getScreenWidth() >> 1, getScreenWidth() - 80, 2, (getScreenHeight() >> 1) - 20, 17, 0, 0);
    }

    public void drawOptionRange(int first, int last, int alignment, int selected)
    {
        int centerX = 120;
        int top = 80;
        if(SCREEN == 106)
            top = 60;
        if(SCREEN == 4 || SCREEN == 88)
            if(wideLayout)
                top = 80;
            else
                top = 60;
        // Row n (id - first) is drawn at top + n * 40, with its text 6 pixels lower. Example: with
        // top 80 the third row is at y 160.
        for(int id = first; id <= last; id++)
        {
            String text = ((BaseCanvas)(game)).getMenuText(id);
            // These entries get a sound suffix. When sound is off it is text 61. When sound is on,
            // text 72 is added if loud and text 71 if soft; if both flags are set, both are added.
            if(id == 396 || id == 402 || id == 32 || id == 418 || id == 411 || id == 503)
            {
                if(!game.soundOn)
                    text = (new StringBuffer(String.valueOf(text))).append(" ").append(game.getText(61)).toString();
                if(game.soundLoud && game.soundOn)
                    text = (new StringBuffer(String.valueOf(text))).append(" ").append(game.getText(72)).toString();
                if(game.soundSoft && game.soundOn)
                    text = (new StringBuffer(String.valueOf(text))).append(" ").append(game.getText(71)).toString();
            }
            // On SCREEN 4 in the narrow layout, every row after the first shows the next id's
            // text. The row for last therefore reads id last + 1, which must exist, and any sound
            // suffix is lost on those rows.
            if(!wideLayout && SCREEN == 4 && id >= first + 1)
                text = ((BaseCanvas)(game)).getMenuText(id + 1);
            // The highlight follows actionState, the index of the row counted from first, and not
            // the selected argument.
            if(id - first == actionState)
            {
                (game.menuSprites).draw(game.graphics, 3, centerX, top + (id - first) * 40, 0);
                drawCenteredText(text, centerX, top + (id - first) * 40 + 6, alignment, 0);
            } else
            {
                (game.menuSprites).draw(game.graphics, 2, centerX, top + (id - first) * 40, 0);
                drawCenteredText(text, centerX, top + (id - first) * 40 + 6, alignment, 1);
            }
            if(SCREEN == 106 && (id == 400 || id == 406))
                (game.menuSprites).draw(game.graphics, 15, centerX, top + (id - first) * 40, 0);
        }

    }

    public void updateIntro()
    {
        // The intro runs for 46 calls, steps 0 to 45, clearing to black on each one. Loading is
        // spread over fixed steps so that no single frame does all the work.
        if(stepIndex <= 45)
        {
            game.graphics.setColor(0);
            game.graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight());
            // resources are loaded at fixed steps of the intro
            switch(stepIndex)
            {
            case 15: // '\017'
                game.introData = Resources.loadData(0xf012);
                try
                {
                    game.titleImage = Image.createImage("/title.png");
                }
                catch(Exception image_ex)
                {
                    System.out.println(" Title error ");
                }
                break;

            case 20: // '\024'
                game.sound = new SoundPlayer(game);
                game.sound.init();
                game.profile.load();
                game.loadImages();
                game.loadButtons();
                game.loadIcons();
                game.loadSprites();
                // loadMenuButtons must run before loadCursorButton, because the cursor button
                // reuses the background2 painter that it creates.
                loadMenuButtons();
                loadCursorButton();
                loadAnimations();
                game.initLevels();
                game.initData();
                game.initTexts();
                break;
            }
            if(stepIndex == 25)
                background = Resources.getImage(0xf801);
            game.graphics.drawImage(background, getScreenWidth() >> 1, getScreenHeight() >> 1, 3);
            stepIndex++;
        } else
        {
            // The splash image is dropped once the intro ends, so it can be freed before the menu
            // screen is entered.
            background = null;
            stepIndex = 0;
            SCREEN = 3;
            if(game.soundOn)
                game.sound.start();
            enterScreen();
        }
    }

    public void refreshMenus()
    {
        game.setupMenu(game.menuIndex);
        game.setupOptions(game.menuIndex);
        game.setupItems(game.menuIndex);
    }

    public void loadMenuButtons()
    {
    	frames = Resources.loadFrames(32776);
        background2 = Resources.loadPainter(32771);
        background2.setFrames(frames);
        gauges = new MenuItem[5];
        gauges[0] = new MenuItem();
        gauges[0].setPainter(background2);
        gauges[0].setAnimation(1);
        gauges[1] = new MenuItem();
        gauges[1].setPainter(background2);
        gauges[1].setAnimation(2);
        gauges[2] = new MenuItem();
        gauges[2].setPainter(background2);
        gauges[2].setAnimation(9);
        gauges[3] = new MenuItem();
        gauges[3].setPainter(background2);
        gauges[3].setAnimation(8);
        gauges[4] = new MenuItem();
        gauges[4].setPainter(background2);
        gauges[4].setAnimation(17);
        // Frames 159 to 167 inclusive, nine frames, are replaced by copies with a 200 delay.
        // frames must hold at least 168 entries.
        for(int j = 159; j <= 167; j++)
            frames[j] = frames[j].withDelay(200);

        optionButtons = new MenuItem[3];
        optionButtons[0] = new MenuItem();
        optionButtons[0].setPainter(background2);
        // altBuild picks animations 10 to 12 for the three option buttons, and 14 to 16 otherwise.
        if(game.altBuild)
            optionButtons[0].setAnimation(10);
        else
            optionButtons[0].setAnimation(14);
        optionButtons[1] = new MenuItem();
        optionButtons[1].setPainter(background2);
        if(game.altBuild)
            optionButtons[1].setAnimation(11);
        else
            optionButtons[1].setAnimation(15);
        optionButtons[2] = new MenuItem();
        optionButtons[2].setPainter(background2);
        if(game.altBuild)
            optionButtons[2].setAnimation(12);
        else
            optionButtons[2].setAnimation(16);
        cursorSprites = new MenuItem[2];
        cursorSprites[0] = new MenuItem();
        cursorSprites[0].setPainter(background2);
        cursorSprites[0].setAnimation(18);
        cursorSprites[1] = new MenuItem();
        cursorSprites[1].setPainter(background2);
        cursorSprites[1].setAnimation(19);
    }

    public void loadCursorButton()
    {
        cursorButtons = new MenuItem[1];
        cursorButtons[0] = new MenuItem();
        cursorButtons[0].setPainter(background2);
        cursorButtons[0].setAnimation(6);
    }

    public void loadAnimations()
    {
        int j1 = 0;
        titleFrames = Resources.loadFrames(32774);
        titleSet = Resources.loadPainter(32769);
        titleSet.setFrames(titleFrames);
        titleAnim = new MenuItem[1];
        titleAnim[0] = new MenuItem();
        titleAnim[0].setPainter(titleSet);
        titleAnim[0].setAnimation(j1++);
        dayFrames = Resources.loadFrames(29705);
        daySet = Resources.loadPainter(29698);
        daySet.setFrames(dayFrames);

        j1 = 0;
        dayButtons = new MenuItem[2];
        dayButtons[j1] = new MenuItem();
        dayButtons[j1].setPainter(daySet);
        dayButtons[j1].setAnimation(24);
        dayButtons[j1].setX(0);
        // Both day buttons are placed at x 0, y 235.
        dayButtons[j1++].setY(0xeb);
        dayButtons[j1] = new MenuItem();
        dayButtons[j1].setPainter(daySet);
        dayButtons[j1].setAnimation(25);
        dayButtons[j1].setX(0);
        dayButtons[j1++].setY(0xeb);
        sceneFrames = Resources.loadFrames(11265);
        sceneSet = Resources.loadPainter(11264);
        sceneSet.setFrames(sceneFrames);
        j1 = 0;
        sceneAnim = new MenuItem[1];
        sceneAnim[j1] = new MenuItem();
        sceneAnim[j1].setPainter(sceneSet);
        sceneAnim[j1].setAnimation(17);
        sceneAnim[j1].setX(0);
        sceneAnim[j1++].setY(0xeb);
        // The cutscene counters are reset here, so every load starts the scene at phase 0 with a
        // closed curtain.
        phase = 0;
        scoreFrames = Resources.loadFrames(17409);
        scoreSet = Resources.loadPainter(17408);
        scoreSet.setFrames(scoreFrames);
        bonusFrames = Resources.loadFrames(18433);
        bonusSet = Resources.loadPainter(18432);
        bonusSet.setFrames(bonusFrames);
        coinFrames = Resources.loadFrames(21505);
        coinSet = Resources.loadPainter(21504);
        coinSet.setFrames(coinFrames);
        timer = 0;
        stepCount = 0;
        curtainOffset = 0;
    }

    /**
     * Only the title, day and scene sets are dropped; the score, bonus and coin sets stay loaded.
     * updateAnimationScene uses the dropped fields without null checks, so loadAnimations must run
     * again before the next cutscene.
     */
    public void releaseAnimations()
    {
        titleFrames = null;
        titleSet = null;
        titleAnim = null;
        dayFrames = null;
        daySet = null;
        dayButtons = null;
        sceneFrames = null;
        sceneSet = null;
        sceneAnim = null;
    }

    public void drawCredits()
    {
        game.graphics.drawImage(game.titleImage, 0, 0, 20);
        drawWrappedText(game.getText(78), getScreenWidth() >> 1, getScreenWidth() - 20, 2, getScreenHeight() - 10, 17, 0, 0);
    }

    public void drawDaySummary()
    {
        drawSummaryBackdrop();
        game.graphics.setColor(0);
        ((BaseCanvas)(game)).fillAlphaRect(game.graphics, 0, 0, 240, 320, 215);
        // rewardType 0 uses reward icon frame 1 and the "Stamina" line. Any other value uses frame
        // 0 and "Coins".
        if(game.rewardType == 0)
            (game.rewardIcons).draw(game.graphics, 1, 0, 0, 0);
        else
            (game.rewardIcons).draw(game.graphics, 0, 0, 0, 0);
        drawHeader(246);
        drawWrappedText(game.getText(247), getScreenWidth() >> 1, getScreenWidth() - 60, 2, 210, 17, 0, 0);
        drawWrappedText(game.getText(248), getScreenWidth() >> 1, getScreenWidth() - 60, 2, 250, 17, 0, 0);
        // On a 320-pixel screen the day line sits at y 160 and the reward line at y 140.
        drawWrappedText((new StringBuffer("Day ")).append(game.day).toString(), getScreenWidth() >> 1, (getScreenWidth() >> 1) - 20, 2, getScreenHeight() - 60 - 100, 17, 0, 2);
        if(game.rewardType == 0)
            drawWrappedText((new StringBuffer("Stamina  +")).append(game.rewardAmount).toString(), getScreenWidth() >> 1, (getScreenWidth() >> 1) - 20, 2, getScreenHeight() - 80 - 100, 17, 0, 2);
        else
            drawWrappedText((new StringBuffer("Coins  +")).append(game.rewardAmount).toString(), getScreenWidth() >> 1, (getScreenWidth() >> 1) - 20, 2, getScreenHeight() - 80 - 100, 17, 0, 2);
    }

    public void drawMessage()
    {
        drawBackground();
        drawWrappedText(message2, getScreenWidth() >> 1, getScreenWidth() - 60, 2, getScreenHeight() >> 1, 17, 0, 0);
    }

    public void drawMessageAlt()
    {
        drawBackground();
        drawWrappedText(message2, getScreenWidth() >> 1, getScreenWidth() - 60, 2, getScreenHeight() >> 1, 17, 0, 0);
    }

    public void drawFooter()
    {
        drawResultBackdrop();
        drawWrappedText(game.getText(374), getScreenWidth() >> 1, getScreenWidth() - 20, 3, getScreenHeight() - 50, 17, 0, 0);
    }

    public void drawResult()
    {
        if(game.gameMode == 2)
        {
            (game.hudSprites).draw(game.graphics, 30, 120, 106, 0);
            drawWrappedText(extraText, getScreenWidth() >> 1, getScreenWidth() - 60, 2, 106, 17, 0, 3);
        } else
        {
            drawResultBackdrop();
            drawWrappedText(game.getText(374), getScreenWidth() >> 1, getScreenWidth() - 20, 3, getScreenHeight() - 50, 17, 0, 0);
        }
    }

    public void drawEnding()
    {
        drawResultBackdrop();
        drawWrappedText(game.endingText, getScreenWidth() >> 1, getScreenWidth() - 60, 2, getScreenHeight() >> 1, 17, 0, 0);
    }

    public void drawFlagPanel()
    {
        drawBackground();
        (game.panelBackground).draw(game.graphics, 0, 0, 0, 0);
        if(showFlag)
        {
            ((game.flagAnims)[0]).setX(0);
            ((game.flagAnims)[0]).setY(0);
            ((game.flagAnims)[0]).setTransform(0);
            ((game.flagAnims)[0]).paint(game.graphics);
            ((game.flagAnims)[0]).update(game.frameTime);
        }
        drawWrappedText(game.getText(32), getScreenWidth() >> 1, getScreenWidth() >> 2, 3, (getScreenHeight() >> 1) + 60, 17, 0, 0);
    }

    public void drawStateText(int i)
    {
    	switch(i)
		{
		default:
			break;
	
		case 1: // '\001'
			if(altText)
				drawWrappedText(game.getText(275), 145, 166, 3, 115, 17, 0, 4);
			else
				drawWrappedText(game.getText(283), 145, 166, 3, 115, 17, 0, 4);
			break;
	
		case 2: // '\002'
			if(altText)
				drawWrappedText(game.getText(276), 115, 200, 3, 245, 17, 0, 4);
			else
				drawWrappedText(game.getText(284), 115, 200, 3, 245, 17, 0, 4);
			break;
	
		case 3: // '\003'
			if(altText)
				drawWrappedText(game.getText(277), 145, 166, 3, 115, 17, 0, 4);
			else
				drawWrappedText(game.getText(285), 145, 166, 3, 115, 17, 0, 4);
			break;
	
		case 21: // '\025'
			if(altText)
				drawWrappedText(game.getText(309), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(313), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 16: // '\020'
			if(altText)
				drawWrappedText(game.getText(308), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(312), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 11: // '\013'
			if(altText)
				drawWrappedText(game.getText(307), 145, 160, 3, 120, 17, 0, 4);
			else
				drawWrappedText(game.getText(311), 145, 160, 3, 120, 17, 0, 4);
			break;
	
		case 6: // '\006'
			if(altText)
				drawWrappedText(game.getText(306), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(310), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 7: // '\007'
			if(altText)
				drawWrappedText(game.getText(278), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(286), 145, 160, 3, 122, 17, 0, 4);
		 break;
	
		case 8: // '\b'
			if(altText)
				drawWrappedText(game.getText(279), 95, 165, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(287), 95, 165, 3, 122, 17, 0, 4);
			break;
	
		case 9: // '\t'
			if(altText)
				drawWrappedText(game.getText(280), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(288), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 10: // '\n'
			if(altText)
				drawWrappedText(game.getText(281), 95, 165, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(289), 95, 165, 3, 122, 17, 0, 4);
			break;
		case 473:
			if(altText)
				drawWrappedText(game.getText(474), 145, 160, 3, 120, 17, 0, 4);
			else
				drawWrappedText(game.getText(473), 145, 160, 3, 120, 17, 0, 4);
			break;
		case 375:
			if(altText)
				drawWrappedText(game.getText(377), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() >> 1, 17, 0, 1);
			else
				drawWrappedText(game.getText(375), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() >> 1, 17, 0, 1);
			break;

		case 376:
			if(altText)
				drawWrappedText(game.getText(378), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(376), 145, 160, 3, 122, 17, 0, 4);
			break;
		case 484:
			if(altText)
				drawWrappedText(game.getText(485), 95, 165, 3, 105, 17, 0, 4);
			else
				drawWrappedText(game.getText(484), 105, 165, 3, 105, 17, 0, 4);

		}
    }

    public void paintButtons()
    {
        // Phase 0 shows only the first day button. Phase 1, entered when the title animation
        // reaches frame 6, adds the scene animation and the second day button.
        switch(phase)
        {
        case 0: // '\0'
            (dayButtons[0]).setTransform(0);
            (dayButtons[0]).update(game.frameTime);
            (dayButtons[0]).paint(game.graphics);
            break;

        case 1: // '\001'
            (sceneAnim[0]).setTransform(0);
            (sceneAnim[0]).update(game.frameTime);
            (sceneAnim[0]).paint(game.graphics);
            (dayButtons[1]).setTransform(0);
            (dayButtons[1]).update(game.frameTime);
            (dayButtons[1]).paint(game.graphics);
            break;
        }
    }

    public void updateAnimationScene()
    {
        switch(game.gameMode)
        {
        case 0: // '\0'
            (game.scene).draw(game.graphics);
            if(game.cutsceneId < 2)
            {
                paintButtons();
                game.drawActors();
            } else
            {
                // The curtain opens 5 pixels per frame until it reaches half the screen. On a
                // 320-pixel screen that is 160 pixels, taking 32 frames.
                if(curtainOffset < getScreenHeight() / 2)
                    curtainOffset += 5;
                game.graphics.setColor(0);

                game.graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight() / 2 - curtainOffset);
                game.graphics.setColor(0);
                game.graphics.fillRect(0, getScreenHeight() / 2 + curtainOffset, getScreenWidth(), getScreenHeight() / 2);
                sceneSet.draw(game.graphics, 72, 0, 0, 0);
                if(game.cutsceneId == 25)
                {
                    titleSet.draw(game.graphics, 18, 0, 0, 0);
                    drawStateText(484);
                } else
                {
                    daySet.draw(game.graphics, 80, 0, 0, 0);
                    titleSet.draw(game.graphics, 7, 0, 0, 0);
                    drawStateText(game.cutsceneId);
                }
                // The black bars are drawn a second time so that the overlays just drawn are
                // hidden behind the curtain as well.
                game.graphics.setColor(0);
                game.graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight() / 2 - curtainOffset);
                game.graphics.setColor(0);
                game.graphics.fillRect(0, getScreenHeight() / 2 + curtainOffset, getScreenWidth(), getScreenHeight() / 2);
            }
            game.graphics.setColor(0);
            // Letterbox bars cover y 0 to 95 and y 285 down to the bottom, whatever branch drew
            // the scene.
            game.graphics.fillRect(0, 0, getScreenWidth(), 95);
            game.graphics.fillRect(0, 285, getScreenWidth(), 40);
            if(game.cutsceneId < 2)
            {
                if((titleAnim[0]).getFrame() >= 11)
                {
                    game.graphics.setColor(0);
                    game.graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight());
                }
                (titleAnim[0]).setX(0);
                (titleAnim[0]).setY(0);
                (titleAnim[0]).setTransform(0);
                (titleAnim[0]).update(game.frameTime);
                (titleAnim[0]).paint(game.graphics);
                // When the frame changes, the text counter restarts, so a caption only shows after
                // its frame has been on screen for a while.
                if((titleAnim[0]).getFrame() != lastAnimState)
                {
                    if((titleAnim[0]).getFrame() == 6)
                        phase = 1;
                    lastAnimState = (titleAnim[0]).getFrame();
                    ready = false;
                    stepCount = 0;
                }
                switch((titleAnim[0]).getFrame())
                {
                case 5: // '\005'
                    game.graphics.setColor(0);
                    game.graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight());
                    break;

                case 1: // '\001'
                case 2: // '\002'
                case 3: // '\003'
                case 7: // '\007'
                case 8: // '\b'
                case 9: // '\t'
                case 10: // '\n'
                    // A caption shows once the same frame has been seen on more than 5 updates,
                    // meaning from the sixth update on.
                    stepCount++;
                    if(stepCount > 5)
                        ready = true;
                    break;

                case 4: // '\004'
                case 6: // '\006'
                default:
                    ready = false;
                    stepCount = 0;
                    break;
                }
                if(ready)
                    drawStateText((titleAnim[0]).getFrame());
                // After the animation ends, the view slides down 15 pixels per frame. Once it
                // passes the screen height (22 frames for 320), the scene hands over to SCREEN
                // 137.
                if((titleAnim[0]).getElapsed() >= (titleAnim[0]).getDuration())
                {
                    slideY += 15;
                    if(slideY > getScreenHeight())
                    {
                        SCREEN = 137;
                        phase = 0;
                        enterScreen();
                        flushStorage(57);
                        finished = false;
                        slideY = 0;
                        // The animations are released only after the screen has switched and
                        // storage has been flushed, since nothing paints them after this point.
                        releaseAnimations();
                        game.sound.resume();
                    }
                }
            }
            break;

        case 1: // '\001'
            // The first 50 calls show black with text 375. After that, timer is pinned at 51 so it
            // cannot count on and overflow.
            if(timer++ < 50)
            {
                game.graphics.setColor(0);
                game.graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight());
                drawStateText(375);
            } else
            {
                timer = 51;
                // On the first frame past the black phase, stepCount is set to 16. On the next
                // frame 16 > 15 holds, so text 376 appears from the second frame on.
                if(stepCount++ > 15)
                    ready = true;
                else
                    stepCount = 16;
                (game.scene).draw(game.graphics);
                sceneSet.draw(game.graphics, 72, 0, 0, 0);
                game.drawActors();
                game.graphics.setColor(0);
                game.graphics.fillRect(0, 0, getScreenWidth(), 95);
                game.graphics.fillRect(0, 285, getScreenWidth(), 40);
                titleSet.draw(game.graphics, 20, 0, 0, 0);
                scoreSet.draw(game.graphics, 0, 206, 232, 0);
                bonusSet.draw(game.graphics, 9, 211, 245, 0);
                coinSet.draw(game.graphics, 0, 153, 257, 0);
                if(ready)
                    drawStateText(376);
            }
            break;
        }
    }

    public void drawScorePanel()
    {
        if(SCREEN == 12)
        {
            // SCREEN 12 darkens the whole screen with an alpha of 175 before the panel is drawn.
            game.graphics.setColor(3, 15, 37);
            ((BaseCanvas)(game)).fillAlphaRect(game.graphics, 0, 0, 240, 320, 175);
        }
        (game.resultAnims[0]).setX(0);
        (game.resultAnims[0]).setY(0);
        (game.resultAnims[0]).setTransform(0);
        (game.resultAnims[0]).paint(game.graphics);
        (game.resultAnims[0]).update(game.frameTime);
        // The result animation must run for at least 460 of elapsed time before the points and
        // score appear. Only SCREEN 12 marks the result as shown.
        if(SCREEN == 12 && (game.resultAnims[0]).getElapsed() >= 460)
            game.resultShown = true;
        if((SCREEN == 12 || SCREEN == 33) && (game.resultAnims[0]).getElapsed() >= 460)
        {
            drawWrappedText((new StringBuffer(" ")).append(game.profile.points).toString(), (getScreenWidth() >> 1) + 10, getScreenWidth() - 50, 3, getScreenHeight() >> 1, 20, 0, 6);
            ((game.icons)[8]).draw(game.graphics, (getScreenWidth() >> 1) - (((game.icons)[8]).getWidth(0) >> 1), (getScreenHeight() >> 1) + 40, 0);
            (game.hudSprites).draw(game.graphics, 30, 120, 40, 0);
            if(game.gameMode == 0)
                drawWrappedText((new StringBuffer("Score : ")).append(game.scoreModeOne).toString(), 120, getScreenWidth() - 50, 3, 40, 17, 0, 3);
            else
            if(game.gameMode == 1)
            {
                drawWrappedText((new StringBuffer("Score : ")).append(game.scoreModeTwo).toString(), 120, getScreenWidth() - 50, 3, 40, 17, 0, 3);
            } else
            {
                if(game.gameMode == 2)
                    drawWrappedText((new StringBuffer("Score : ")).append(game.scoreModeThree).toString(), 120, getScreenWidth() - 50, 3, 40, 17, 0, 3);
            }
        }
    }
}
