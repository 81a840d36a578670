import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class GameScreen implements Screen
{
	GameMain			game;
	public int			SCREEN				= 0x01;
	public Animation[][] animFrames			= new Animation[9][];

	String		userId;
	int			inviteSource;
	String[][]	contacts;

	boolean	networkError;
	int		contactCount;
	boolean	contactsLoaded		= false;
	boolean	loadPending			= false;
	int		rankOffset			= 0;
	int rankCount = 0;
	boolean	loadingRanks;
	boolean	smsFailed;
	String[][]	send				= new String[4][2];
	int			recipientCount;
	boolean		busy;
	boolean		done;

	
	/**
	 * Paints the SMS invite screen
	 */
	public void paintInvites()
	{
		drawBackground();
		drawHeader(346);

		if (contacts != null)
		{

			int y1;
			int wBox = 200;
			int h = 38;
			int h1 = 43;

			y1 = 5;

			int wID = 20, hID = 20;
			int			xu, yu, fontu, wu;
			final int	xa = 175, ya = 5;

			((GameCanvas) game).setFont(animFrames[0]);

			// Rows still below the scroll offset, capped at five visible; e.g. 12 contacts with
			// rankOffset 10 gives 2 rows.
			int nameCount = contacts[0].length - rankOffset;
			int maxListSize = 5;
			int listSize = nameCount > maxListSize ? maxListSize : nameCount;

			//draw box with recipient count
			game.graphics.setColor(0xD09820);
			game.graphics.fillRect(getScreenWidth() - wID - 5, y1, wID, hID);

			game.graphics.setColor(0x000000);
			game.graphics.drawRect(getScreenWidth() - wID - 5, y1, wID, hID);

			yu = y1 + 2;
			fontu = 0x10 | 0x01;
			xu = getScreenWidth() - wID - 5 + wID / 2;
			((GameCanvas) game).setFont(animFrames[2]);

			((GameCanvas) game).drawText(game.graphics, recipientCount + "", xu, yu, fontu);

			// The list is drawn only when idle. Sending, loading or a finished send shows an
			// overlay box instead.
			if (!busy && !done && !loadingRanks)
			{
				//logic to draw selectable contacts & cursor
				for (int i = rankOffset; i < (rankOffset + listSize); i++)
				{
					int nPtr = i - rankOffset;
					//draw box around contact, highlighted under the cursor
					if (rankCount == i)
					{
						game.graphics.setColor(0x2E8B57);
					}
					else
					{
						game.graphics.setColor(0x3C5DAE);
					}

					xu = 20;
					// Rows are 43 apart and 38 high; e.g. the third visible row (nPtr 2) starts at
					// 5 + 50 + 86 = 141.
					yu = y1 + 50 + nPtr * h1;
					wu =	wBox;

					game.graphics.fillRect(xu, yu, wu, h);

					game.graphics.setColor(0x000000);
					game.graphics.drawRect(xu, yu, wu, h);

					//draw contact name
					((GameCanvas) game).drawText(game.graphics, contacts[0][i] + "", xu + 20, yu + 10, 0x10 | 0x04);

					//draw box for SMS
					game.sprites.drawFrame(game.graphics, 11, xa, yu + ya, 0);
					//draw tick if selected
					if (contacts[2][i] != null)
					{
						// A tick is drawn only when the third contacts row holds "1".
						if (contacts[2][i].equals("1"))
						{
							game.sprites.drawFrame(game.graphics, 12, xa, yu + ya, 0);
						}
					
					}
				}

				// Mapping 7 is used only when at least one recipient is chosen.
				if (recipientCount > 0)
				{

					setKeyMapping(7);
				}
				else
				{

					setKeyMapping(6);
				}

				xu = getScreenWidth() >> 1;
		 		yu = 8;
		 		fontu = 0x10 | 0x01;
				
				wu = getScreenWidth() - 40;
				((GameCanvas) game).setFont(animFrames[0]);
				drawWrappedText(((GameCanvas) game).getText(360) + "", xu, wu, yu, getScreenHeight() - 35, fontu, 0, 1);
				
				// The down arrow shows while entries exist past the five on screen, and the up
				// arrow shows once the list has scrolled.
				if (rankOffset + 5 < contacts[0].length)
				{
					handleKey(3, (getScreenWidth() >> 1) + 10, getScreenHeight() - 20);
				}
				if (rankOffset > 0)
				{
					handleKey(2, (getScreenWidth() >> 1) - 10, getScreenHeight() - 20);
				}
			}
			else
			{
				xu = 15;
				yu = 40;
				wBox = getScreenWidth() - xu * 2;
				h  = getScreenHeight() - 80;
	
				((GameCanvas) game).fillTranslucent(game.graphics, 0, 0, getScreenWidth(), getScreenHeight(), 0x64);
	
				//draw box to draw text
				game.graphics.setColor(0x3C5DAE);
				game.graphics.fillRect(xu, yu, wBox, h);
	
				game.graphics.setColor(0x000000);
				game.graphics.drawRect(xu, yu, wBox, h);
	
				xu = getScreenWidth() >> 1;
				yu = 8;
				fontu = 0x10 | 0x01;
				wu = getScreenWidth() - 40;
	
				if (done)
				{
					drawWrappedText(((GameCanvas) game).getText(477) + "", xu, wu, yu, 60, fontu, 0, 1);
					drawWrappedText(((GameCanvas) game).getText(359) + "", xu, wu, yu, (getScreenHeight() >> 1) - 30, fontu, 0, 0);
	
					setKeyMapping(3);
				}
				else if (loadingRanks)
				{
					drawWrappedText(((GameCanvas) game).getText(478) + "", xu, wu, yu, getScreenHeight() >> 1, fontu, 0, 0);
					resetKeyMapping();
				}
				else
				{
					drawWrappedText(((GameCanvas) game).getText(358) + "", xu, wu, yu, (getScreenHeight() >> 1) + 10, fontu, 0, 0);
	
					setKeyMapping(4);
				}
			}
		}
		else
		{
			int xu, yu, wu;
			if (contactCount == 0 && contactsLoaded)
			{
				//no contacts found
				xu = getScreenWidth() >> 1;
				yu = getScreenHeight() >> 1;
				wu = getScreenWidth() - 20;
				drawWrappedText(((GameCanvas) game).getText(353) + "", xu, wu, 2, yu, 0x10 | 0x01, 0, 1);

				setKeyMapping(6);
			}
			else
			{
				if (networkError)
				{
					xu = getScreenWidth() >> 1;
					yu = getScreenHeight() >> 1;
					wu = getScreenWidth() - 20;
					drawWrappedText(((GameCanvas) game).getText(354) + "", xu, wu, 8, yu, 0x10 | 0x01, 0, 1);

					setKeyMapping(4);

				}
				else
				{
					if (loadPending)
					{
						// periodically try to pick up the contacts again
						if (game.loadTicks++ > 700)
						{
							game.loadTicks = 0;

							contacts = takeContacts();
						}
					}

					xu = getScreenWidth() >> 1;
					yu = getScreenHeight() >> 1;
					wu = getScreenWidth() - 20;

					drawWrappedText(((GameCanvas) game).getText(341) + "", xu, wu, 2, yu, 0x10 | 0x01, 0, 1);
					resetKeyMapping();
				}
			}
		}
	}
	
	void paintMessage()
	{
		drawBackground();
 		int xu = getScreenWidth() >> 1;
 		int yu = getScreenHeight() >> 1;
 		int fontu = 0x10 | 0x01;
		int wu = getScreenWidth() - 40;
		drawWrappedText(((GameCanvas) game).getText(361) + "", xu, wu, 8, yu, fontu, 0, 0);
	}

	/**
	 * send SMS messages to recipients
	 */
	public void sendSms()
	{
		smsFailed = false;
		for (int i = 0; i < send.length; i++)
		{
			if (send[i][1] != null)
			{
				try
				{
					game.smsConnection = null;
					String addr = "sms://" + send[i][1];

					String msg = ((GameCanvas) game).getText(359);

					//open a connection to send the message
					game.smsConnection = (MessageConnection) Connector.open(addr);
					TextMessage txt = (TextMessage) (game.smsConnection.newMessage(MessageConnection.TEXT_MESSAGE));
					txt.setAddress(addr);
					txt.setPayloadText(msg);
					game.smsConnection.send(txt);

					if (game.smsConnection != null)
					{
						try
						{
							game.smsConnection.close();
						}
						catch (Exception e)
						{
							clearRecipient(i);
							e.printStackTrace();
						}
					}
				}
				catch (Exception e)
				{
					// smsFailed stays set for the rest of the loop, so no later slot reports to
					// the server once one send fails.
					smsFailed = true;
					clearRecipient(i);
				}

				// Rebuilt after each slot, so slots emptied by clearRecipient are left out of the
				// list.
				String refs = buildRecipientList();
				if (refs != null)
				{
					if (!smsFailed)
					{
						// report the invited numbers to the server
						game.requestId = 53;

						((GameCanvas) game).request(game.serverUrl +
								"pimContacts" +
								".php?" + "fbuid=" + userId +
								"&recs=" + recipientCount +
								"&flag=0" +
								"&of=" + refs,
								null);
					}
					if (inviteSource == 4)
					{
						SCREEN = 0x0013;
					}
					else
					{
						SCREEN = 0x006A;
					}
					enterScreen();
				}
				else
				{
					SCREEN = 0x005F;
					enterScreen();
				}
			}
		}
	}
	
	/**
	 * Shorten a string to fit on screen
	 */
	String truncate(String word, int len)
	{
		// Strings shorter than len come back unchanged. Longer ones keep the first word, cut to at
		// most len - 1 chars; e.g. "Anna Maria" with len 5 gives "Anna", and "Alexander" with len
		// 6 gives "Alexa".
		if (word.length() >= len)
		{
			// The search starts at index 1, so a leading space does not give an empty result.
			int idx = word.indexOf(" ", 1);
			// chop off after the first word
			if (idx == -1)
			{
				idx = len - 1;
			}
			if (idx >= len)
			{
				idx = len - 1;
			}
			word = word.substring(0, idx);
		}
		return word;
	}

	/**
	 * add a item to the send array 
	 * @param index
	 */
	void addRecipient(int index)
	{
		recipientCount++;

		for (int i = 0; i < send.length; i++)
		{
			if (send[i][0] == null)
			{
				send[i][0] = contacts[0][index];
				send[i][1] = contacts[1][index];
				return;
			}
		}
	}

	/**
	 * remove a sent item from the send list[] 
	 * @param index
	 */
	void removeRecipient(int index)
	{
		if (recipientCount > 0)
		{
			recipientCount--;
		}

		for (int i = 0; i < send.length; i++)
		{
			// Matches on number, not slot, and clears only the first matching slot.
			if (contacts[1][index].equals(send[i][1]))
			{
				send[i][0] = null;
				send[i][1] = null;
				return;
			}
		}
	}

	/**
	 * remove an incorrect item from the list.
	 * @param index
	 */
	void clearRecipient(int index)
	{
		// Takes a slot index into send, not a contact index, and does not stop at zero.
		recipientCount--;
		send[index][0] = null;
		send[index][1] = null;
	}

	/**
	 * build the send array to get sent to the server
	 */
	String buildRecipientList()
	{
		String list = "";
		if (recipientCount > 0)
		{
			for (int i = 0; i < send.length; i++)
			{
				if (send[i][1] != null)
				{
					// Numbers are joined as "a~b~" with the trailing "~" kept, because trim strips
					// only whitespace.
					list += "" + send[i][1] + "~";
				}
			}
		}
		list = list.trim();
		if (list.length() > 0)
		{
			return list;
		}
		else
		{
			// null means no recipients, which sendSms treats as a move to screen 0x005F.
			return null;
		}
	}
	
	boolean isPhoneNumber(String number) {
        
        // Needs at least 10 chars, each a digit or '+', in any position.
        if(number!=null&&number.length()>=10) {
            int i;
            char c;

            for(i=0;i<number.length();i++) {
                c = number.charAt(i);

                if( (c!='+') && (c<'0'||c>'9') ) return false;
            }

            return true;
        }

        return false;
    }

}
