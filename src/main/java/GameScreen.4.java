import javax.microedition.lcdui.Graphics;

public class GameScreen implements Screen
{
    GameMain game;
    MenuItem[] spMenuCursor;
    Painter bgRender;
    MenuItem[] spOverlays;
    int timer2;
    int state;
    int itemId;
    int menuState = 0;
    int maxLevel;
    int cost;
    int selectedIndex;
    int[][] gridCells;
    int cursorRow = 0;
    int pageSize = 3;
    int cursorPos = 1;
    int costIndex;
    public int fadeStep;
    public int fadeTarget;
    int coinBalance = 2000;
    boolean showWarning;
    int phase2;
    public int blinkCounter;

    public void drawTimedMessage()
    {
        if (game.messageVisible)
        {
            // This runs once per frame while the message is visible. The count starts again at
            // zero when the message closes, so each message stays up for 41 frames.
            game.messageTicks++;
            game.graphics.setColor(0x000000);
            ((GameCanvas) game).fillShade(game.graphics, 0, 0, 240, 320, 200);
            //////// icon
            game.iconPainter.drawFrame(game.graphics, 29, 120, 120, 0);
            //////// message
            if (game.coinMessage)
            {
                // Menu state 2 shows the local coinBalance instead of game.coins. The same switch
                // picks the price line below, so both lines stay on one source while the state
                // lasts.
                if (menuState == 2)
                {
                    this.drawWrappedText(game.getText(472) + " " + coinBalance + " " + "coins", this.getScreenWidth() >> 1, this.getScreenWidth() - 40, 3, this.getScreenHeight() >> 1, 17, 0, 0);
                }
                else
                {
                    this.drawWrappedText(game.getText(472) + " " + game.coins + " " + "coins", this.getScreenWidth() >> 1, this.getScreenWidth() - 40, 3, this.getScreenHeight() >> 1, 17, 0, 0);
                }
            }
            else if (game.purchaseMessage)
            {
                this.drawWrappedText(game.getText(470) + ": " + game.purchaseNames[game.purchaseIndex], this.getScreenWidth() >> 1, this.getScreenWidth() - 40, 3, this.getScreenHeight() >> 1, 17, 0, 0);
            }
            else
            {
                this.drawWrappedText(game.getText(471), this.getScreenWidth() >> 1, this.getScreenWidth() - 40, 3, this.getScreenHeight() >> 1, 17, 0, 0);
                if (menuState == 2)
                {
                    this.drawWrappedText(game.getText(469) + ": " + coinBalance, this.getScreenWidth() >> 1, this.getScreenWidth() - 40, 3, (this.getScreenHeight() >> 1) + 20, 17, 0, 0);
                }
                else
                {
                    this.drawWrappedText(game.getText(469) + ": " + game.prices[costIndex], this.getScreenWidth() >> 1, this.getScreenWidth() - 40, 3, (this.getScreenHeight() >> 1) + 20, 17, 0, 0);
                }
            }
            ////// timer
            if (game.messageTicks > 40)// time out here
            {
                // When the message times out, state 2 moves on to 3. This is the only place here
                // that leaves state 2, so its message has to time out before the menu moves on.
                if (menuState == 2)
                {
                    menuState = 3;
                }
                // All three message flags and the tick count are cleared together. Leaving one set
                // would bring the message back on the next frame.
                costIndex = 0;
                game.coinMessage = false;
                game.purchaseMessage = false;
                game.messageVisible = false;
                game.messageTicks = 0;
            }
        }
    }

    public void drawInfoBox()
    {
        game.graphics.setColor(0x000000);
        ((GameCanvas) game).fillShade(game.graphics, 0, 0, 240, 40, 215);
        if (!game.wideLayout)
        {
            // The marker moves 60 px per category, or 80 px in the wide layout. Category 2 puts it
            // at x 150, or 188 when wide. Category 0 gives 30 or 28.
            spOverlays[0].setX(90 + (60 * (game.shopCategory - 1)));
        }
        else
        {
            spOverlays[0].setX(108 + (80 * (game.shopCategory - 1)));
        }
        spOverlays[0].setY(50);
        spOverlays[0].setAnchor(1);
        spOverlays[0].update(game.frameTime);
        spOverlays[0].paint(game.graphics);
        ((GameCanvas) game).fillShade(game.graphics, 0, 80, 240, 240, 150);
        //////// icon
        game.iconPainter.drawFrame(game.graphics, 29, 120, 180, 0);
        //////// message
        game.buttons[8].draw(game.graphics, (this.getScreenWidth() >> 1) - (game.buttons[8].getWidth(0) >> 1), (this.getScreenHeight() >> 1) + 60 + 60, 0);
        switch (game.shopCategory)
        {
        // Categories 0 and 1 show the same text. Any category above 2 falls to the default text.
        case 0:
            this.drawWrappedText(game.getText(453), this.getScreenWidth() >> 1, this.getScreenWidth() - 60, 3, (this.getScreenHeight() >> 1) + 60, 17, 0, 0);
            break;
        case 1:
            this.drawWrappedText(game.getText(453), this.getScreenWidth() >> 1, this.getScreenWidth() - 60, 3, (this.getScreenHeight() >> 1) + 60, 17, 0, 0);
            break;
        case 2:
            this.drawWrappedText(game.getText(454), this.getScreenWidth() >> 1, this.getScreenWidth() - 60, 3, (this.getScreenHeight() >> 1) + 60, 17, 0, 0);
            break;
        default:
            this.drawWrappedText(game.getText(455), this.getScreenWidth() >> 1, this.getScreenWidth() - 60, 3, (this.getScreenHeight() >> 1) + 60, 17, 0, 0);
            break;
        }
    }

    public void showPendingDialog()
    {
        // Both checks can pass in one frame. The state 2 dialog is then drawn over the warning.
        // timer2 is held at 100 for as long as either is shown.
        if (showWarning)
        {
            timer2 = 100;
            drawDialog(0);
        }
        if (state == 2)
        {
            timer2 = 100;
            drawDialog(2);
        }
    }

    void updateMaxLevel()
    {
        if (game.gameMode == 1)
        {
            // The level limit tables are 1-based, so maxLevel is the last 0-based level. Game mode
            // 1 reads its own table.
            maxLevel = game.altLevelLimits[selectedIndex] - 1;
        }
        else
        {
            maxLevel = game.levelLimits[selectedIndex] - 1;
        }
    }

    void updateCost()
    {
        cost = game.shopItems[selectedIndex];
    }

    public void drawDialog(int type)
    {
        // types 0 and 2 are full-screen warnings
        if (type == 0 || type == 2)
        {
            // Types 0 and 2 share the layout and the button and differ only in their text. Every
            // other type gets the small boxed message.
            game.graphics.setColor(0x000000);
            ((GameCanvas) game).fillShade(game.graphics, 0, 0, 240, 320, 215);
            game.graphics.setColor(7, 34, 60);
            game.graphics.fillRect(17, 45, 201, 227);
            game.framePainter.drawFrame(game.graphics, 6, 0, 0, 0);
            bgRender.drawFrame(game.graphics, 58, 0, 0, 0);
            if (type == 0)
                this.drawWrappedText(game.getText(250), this.getScreenWidth() >> 1, this.getScreenWidth() - 50, 10, 130, 17, 0, 0);
            else
                this.drawWrappedText(game.getText(251), this.getScreenWidth() >> 1, this.getScreenWidth() - 50, 10, 130, 17, 0, 0);
            game.buttons[8].draw(game.graphics, 120 - (game.buttons[8].getWidth(0) >> 1), 266, 0);
        }
        else// purchase and other msg
        {
            game.graphics.setColor(0x00ff00);
            // The outline is one pixel larger on each side than the fill. Drawing the fill after
            // it leaves the green border showing around the black box.
            game.graphics.drawRect(19, 129, 201, 61);
            game.graphics.setColor(0x000000);
            game.graphics.fillRect(20, 130, 200, 60);
            this.drawWrappedText(game.getText(183), this.getScreenWidth() >> 1, this.getScreenWidth() - 50, 3, this.getScreenHeight() >> 1, 17, 0, 0);
        }
    }

    public void drawItemSlot(int menu_yloc, Graphics gc, int itemType, int x, int y)
    {
        //--- to display all items
        if (game.shopCategory == 0)
        {
            this.drawCenteredText("" + gridCells[menu_yloc][0], x + 30 - 90, y + 40, 17, 6);
            bgRender.drawFrame(game.graphics, 127, x - 163, y + 45, 0);
            bgRender.drawFrame(game.graphics, 126, x - 40, y, 0);
            // Only the selected row gets the animated cursor on top of its slot frame.
            if (selectedIndex == menu_yloc)
            {
                spMenuCursor[0].setX(x - 40);
                spMenuCursor[0].setY(y);
                spMenuCursor[0].setAnchor(0);
                spMenuCursor[0].update(game.frameTime);
                spMenuCursor[0].paint(game.graphics);
            }
        }
        // Only categories 0 to 2 draw a slot. Any other category draws nothing here except the
        // item animation.
        if (game.shopCategory == 1)
        {
            this.drawCenteredText("" + gridCells[menu_yloc][0], x + 30 - 90, y + 40, 17, 6);
            bgRender.drawFrame(game.graphics, 127, x - 163, y + 45, 0);
            bgRender.drawFrame(game.graphics, 126, x - 40, y, 0);
            if (selectedIndex == menu_yloc)
            {
                spMenuCursor[0].setX(x - 40);
                spMenuCursor[0].setY(y);
                spMenuCursor[0].setAnchor(0);
                spMenuCursor[0].update(game.frameTime);
                spMenuCursor[0].paint(game.graphics);
            }
        }
        if (game.shopCategory == 2)
        {
            this.drawCenteredText("" + gridCells[menu_yloc][0], x + 30 - 90, y + 40, 17, 6);
            bgRender.drawFrame(game.graphics, 127, x - 163, y + 45, 0);
            bgRender.drawFrame(game.graphics, 126, x - 40, y, 0);
            if (selectedIndex == menu_yloc)
            {
                spMenuCursor[0].setX(x - 40);
                spMenuCursor[0].setY(y);
                spMenuCursor[0].setAnchor(0);
                spMenuCursor[0].update(game.frameTime);
                spMenuCursor[0].paint(game.graphics);
            }
        }
        ///////////////////////////////////////////////////////// items image update
        if (menu_yloc == itemType)
        {
            // The animation plays on the row matching itemType only while phase2 is 1. When it
            // reaches 400 its time, phase2 moves to 2 and the animation stops drawing.
            if (phase2 == 1)
            {
                spOverlays[4].setX(x - 40);
                spOverlays[4].setY(y);
                spOverlays[4].setAnchor(0);
                spOverlays[4].update(game.frameTime);
                spOverlays[4].paint(game.graphics);
            }
            if (spOverlays[4].getTime() >= 400)
            {
                if (phase2 == 1)
                    phase2 = 2;
            }
        }
    }

    public void drawItemGridA()
    {
        game.background.draw(game.graphics);
        game.prepareFrame();
        game.graphics.setColor(0x000000);
        ((GameCanvas) game).fillShade(game.graphics, 3, 10, 234, 300, 125);
        this.drawHeader(109);
        bgRender.drawFrame(game.graphics, 38, 0, 0, 0);
        // The window shows pageSize columns. It starts at 0 until the cursor passes the first
        // page. After that it scrolls so the cursor is in the last column: with pageSize 3 and
        // cursorRow 5, k = 3 and columns 3, 4, 5 are drawn.
        int max = (cursorRow + pageSize);
        int tp = 0;
        int k = 0;
        if (cursorRow < pageSize)// at starting
        {
            k = 0;
        }
        else
        {
            k = cursorRow - pageSize + 1;// at end
        }
        max = k + pageSize;
        ////////////////////////////////////////////////////////////////weapon list
        for (int i = k; i < max; i++)
        {
            int allocatedWeapon;
            if (game.gameMode == 1)
            {
                // Slot tables hold 1-based weapon numbers, so 1 is taken off to get the image
                // index and the value compared with equippedWeapons.
                allocatedWeapon = game.altWeaponSlots[i] - 1;
                // tp keeps its value from the last loop pass. The arrow and name checks after the
                // loop use it as the weapon count.
                tp = game.altWeaponCount;
            }
            else
            {
                allocatedWeapon = game.weaponSlots[i] - 1;
                tp = game.weaponCount;
            }
            if (i < tp)
            {
                // Columns sit 51 px apart starting at x = 38, so pageSize 3 gives 38, 89 and 140.
                // The clip keeps each 43x40 icon in its own cell.
                game.graphics.setClip(3 + 35 + ((i - k) % 6) * 51, 69 - 4, 43, 40);
                if (game.gameMode == 1)
                    game.graphics.drawImage(game.altWeaponImages[allocatedWeapon], 3 + 35 + ((i - k) % 6) * 51, 69 - 4, 20);
                else
                    game.graphics.drawImage(game.weaponImages[allocatedWeapon], 3 + 35 + ((i - k) % 6) * 51, 69 - 4, 20);
                // The clip is set back to the full 240x320 screen after every clipped draw.
                // Without this, later frames and text would be cut to the last cell.
                game.graphics.setClip(0, 0, 240, 320);
                // mark weapons that are already equipped
                for (int j = 0; j < game.equippedWeaponCount; j++)
                {
                    if (allocatedWeapon == game.equippedWeapons[j])
                    {
                        bgRender.drawFrame(game.graphics, 97, 3 + 35 + ((i - k) % 6) * 51, 75, 0);
                    }
                }
            }
            if (i >= tp)
                bgRender.drawFrame(game.graphics, 41, (3 + 35 + ((i - k) % 6) * 51), 69 - 4, 0);
            ////////////////////////////////// cursor
            if (i == cursorRow)
            {
                if ((game.stage <= 2) && (fadeStep == 1))
                {
                    // blink the cursor
                    if (((blinkCounter >> 2) % 2) == 0)
                    {
                        bgRender.drawFrame(game.graphics, 40, (3 + 35 + ((i - k) % 6) * 51), 69 - 4, 0);
                    }
                }
                else
                {
                    bgRender.drawFrame(game.graphics, 40, (3 + 35 + ((i - k) % 6) * 51), 69 - 4, 0);
                }
            }
        }
        if (game.stage <= 2)
        {
            if (fadeStep == 1)
                this.drawWrappedText(game.getText(366), this.getScreenWidth() >> 1, this.getScreenWidth() >> 1, 3, this.getScreenHeight() - 130, 17, 0, 1);
            else
                this.drawWrappedText(game.getText(422), this.getScreenWidth() >> 1, this.getScreenWidth() >> 1, 3, this.getScreenHeight() - 130, 17, 0, 1);
        }
        else
        {
            this.drawWrappedText(game.getText(127), this.getScreenWidth() >> 1, this.getScreenWidth(), 3, this.getScreenHeight() - 130, 17, 0, 1);
            this.drawWrappedText(game.getText(128), this.getScreenWidth() >> 1, this.getScreenWidth(), 3, this.getScreenHeight() - 115, 17, 0, 1);
        }
        ////////Add to menu
        if (game.stage > 2)
        {
            for (int m = 0; m < game.equippedItemCount; m++)
            {
                int pid = game.equippedItems[m];
                if (game.gameMode == 1)
                {
                    game.slotPainter.drawFrame(game.graphics, 6, 142 + m * 43, 218, 0);
                    if (pid == 0)
                    {
                        game.graphics.setClip(142 + m * 43, 220, 43, 40);
                        // The image is drawn 43 px left of a 43 px wide clip. Only the image
                        // columns 43 to 85 show, which is the second 43 px cell of the strip.
                        game.graphics.drawImage(game.altItemImages[pid], 142 + m * 43 - 43, 220, 20);
                        game.graphics.setClip(0, 0, 240, 320);
                    }
                    else
                    {
                        game.graphics.setClip(142 + m * 43, 220, 43, 40);
                        game.graphics.drawImage(game.itemImages[pid], 142 + m * 43 - 43, 220, 20);
                        game.graphics.setClip(0, 0, 240, 320);
                    }
                }
                else
                {
                    game.slotPainter.drawFrame(game.graphics, 6, 142 + m * 43, 218, 0);
                    game.graphics.setClip(142 + m * 43, 220, 43, 43);
                    if (game.itemData[pid][2].equals("2"))
                    {
                        game.graphics.drawImage(game.specialItemImages[pid], 142 + m * 43 - 43, 220, 20);
                    }
                    else
                    {
                        game.graphics.drawImage(game.itemImages[pid], 142 + m * 43 - 43, 220, 20);
                    }
                    game.graphics.setClip(0, 0, 240, 320);
                }
            }
        }

        /////////// Equipped weapon slot borders
        int k1 = 0;
        // At most 3 equipped weapon borders are drawn, or fewer when fewer weapons are owned.
        if (game.weaponCount > 3)
            k1 = 3;
        else
            k1 = game.weaponCount;
        for (int n = 0; n < k1; n++)
        {
            game.slotPainter.drawFrame(game.graphics, 6, 1 + n * 48, 238, 0);
            bgRender.drawFrame(game.graphics, 94, 1 + n * 48 + 22, 260, 0);
        }
        // This hint overlay shows only while weapons are owned but none is equipped yet.
        if (game.weaponCount > 0 && game.equippedWeaponCount == 0)// nothing equipped yet
        {
            spOverlays[2].setX(5);
            spOverlays[2].setY(126);
            spOverlays[2].setAnchor(0);
            spOverlays[2].update(game.frameTime);
            spOverlays[2].paint(game.graphics);
        }
        ////////////////////////Equipped weapon images
        for (int m = 0; m < game.equippedWeaponCount; m++)
        {
            int pid = game.equippedWeapons[m];
            game.slotPainter.drawFrame(game.graphics, 6, 1 + m * 48, 238, 0);
            game.graphics.setClip(3 + m * 46, 240, 43, 40);
            if (fadeStep != 1)
            {
                if (game.gameMode == 1)
                    game.graphics.drawImage(game.altWeaponImages[pid], 3 + m * 46 - 43, 240, 20);
                else
                    game.graphics.drawImage(game.weaponImages[pid], 3 + m * 46 - 43, 240, 20);
            }
            if (game.stage > 2)
            {
                if (game.gameMode == 1)
                    game.graphics.drawImage(game.altWeaponImages[pid], 3 + m * 46 - 43, 240, 20);
                else
                    game.graphics.drawImage(game.weaponImages[pid], 3 + m * 46 - 43, 240, 20);
            }
            game.graphics.setClip(0, 0, 240, 320);
        }
        // The left arrow appears once the window has scrolled past the first page. The right arrow
        // appears while the cursor is not on the last owned weapon.
        if (cursorRow >= pageSize)// at end
            bgRender.drawFrame(game.graphics, 56, 25, 86, 0);
        if (cursorRow < tp - 1)// at starting
            bgRender.drawFrame(game.graphics, 57, 215, 86, 0);
        int ind = 0;
        String disp = "";
        if (cursorRow < tp)
        {
            if (game.gameMode == 1)
            {
                ind = game.altWeaponSlots[cursorRow] - 1;
                disp = game.altWeaponInfo[ind][0];
            }
            else
            {
                ind = game.weaponSlots[cursorRow] - 1;
                disp = game.weaponInfo[ind][0];
            }
            this.drawWrappedText(disp, this.getScreenWidth() >> 1, this.getScreenWidth(), 3, (this.getScreenHeight() >> 1) - 20, 17, 0, 0);
        }
    }

    public void drawItemGridB()
    {
        game.background.draw(game.graphics);
        game.prepareFrame();
        game.graphics.setColor(0x000000);
        ((GameCanvas) game).fillShade(game.graphics, 3, 10, 234, 300, 125);
        this.drawHeader(110);
        bgRender.drawFrame(game.graphics, 38, 0, 0, 0);

        // Index 0 is never listed here; the list starts at 1. Past the first page the window ends
        // at the cursor: with pageSize 3 and cursorPos 5, min = 3 and entries 3, 4, 5 are drawn.
        int max = (cursorPos + pageSize - 1);
        int min = 1;
        int k = 0;
        if (cursorPos < pageSize + 1)// at starting
        {
            k = 1;
            min = 1;
        }
        else
        {
            k = 2;// at end
            min = cursorPos - pageSize + 1;
        }
        max = min + pageSize;
        ////////////////////////////////////////////starts from index 1
        for (int i = min; i < (max); i++)
        {
            // shopItems maps a list position to an item id. The equipped check below compares the
            // position i, not the id.
            itemId = game.shopItems[i];
            if (i < game.itemCount)
            {
                if (game.gameMode == 1)
                {
                    if (i == 0)
                    {
                        game.graphics.setClip(3 + 35 + ((i - k) % 6) * 51, 69 - 4, 43, 40);
                        game.graphics.drawImage(game.altItemImages[itemId], 3 + 35 + ((i - k) % 6) * 51, 69 - 4, 20);
                        game.graphics.setClip(0, 0, 240, 320);
                    }
                    else
                    {
                        game.graphics.setClip(3 + 35 + ((i - k) % 6) * 51, 69 - 4, 43, 40);
                        game.graphics.drawImage(game.itemImages[itemId], 3 + 35 + ((i - k) % 6) * 51, 69 - 4, 20);
                        game.graphics.setClip(0, 0, 240, 320);
                    }
                }
                else
                {
                    game.graphics.setClip(3 + 35 + ((i - k) % 6) * 51, 69 - 4, 43, 40);
                    // An item whose data column 2 is "2" takes its picture from specialItemImages.
                    // All others use itemImages.
                    if (game.itemData[itemId][2].equals("2"))
                        game.graphics.drawImage(game.specialItemImages[itemId], 3 + 35 + ((i - k) % 6) * 51, 69 - 4, 20);
                    else
                        game.graphics.drawImage(game.itemImages[itemId], 3 + 35 + ((i - k) % 6) * 51, 69 - 4, 20);
                    game.graphics.setClip(0, 0, 240, 320);
                }
                // mark items that are already equipped
                for (int j = 0; j < game.equippedItemCount; j++)
                {
                    if (i == game.equippedItems[j])
                    {
                        bgRender.drawFrame(game.graphics, 97, 3 + 35 + ((i - k) % 6) * 51, 79 - 4, 0);
                    }
                }
            }
            if (i >= game.itemCount)
            {
                bgRender.drawFrame(game.graphics, 41, (3 + 35 + ((i - k) % 6) * 51), 69 - 4, 0);
            }
            /////////////// cursor
            if (i == cursorPos)
            {
                if ((game.stage <= 2) && (fadeTarget == 1))
                {
                    // blink the cursor
                    if (((blinkCounter >> 2) % 2) == 0)
                    {
                        bgRender.drawFrame(game.graphics, 40, (3 + 35 + ((i - min) % 6) * 51), 69 - 4, 0);
                    }
                }
                else
                    bgRender.drawFrame(game.graphics, 40, (3 + 35 + ((i - min) % 6) * 51), 69 - 4, 0);
            }
        }

        ////////////////////////Equipped weapon images
        for (int m = 0; m < game.equippedWeaponCount; m++)
        {
            int pid = game.equippedWeapons[m];
            game.slotPainter.drawFrame(game.graphics, 6, 1 + m * 48, 238, 0);
            game.graphics.setClip(3 + m * 46, 240, 43, 40);
            if (game.gameMode == 1)
                game.graphics.drawImage(game.altWeaponImages[pid], 3 + m * 46 - 43, 240, 20);
            else
                game.graphics.drawImage(game.weaponImages[pid], 3 + m * 46 - 43, 240, 20);
            game.graphics.setClip(0, 0, 240, 320);
        }

        ////////Equipped item slot borders
        int k1 = 0;
        if (game.itemCount > 3)
            k1 = 3;
        else
            k1 = game.itemCount;
        // This starts at 1, so one border fewer than k1 is drawn. With itemCount 5, k1 = 3 and
        // borders go at x 142 and 185.
        for (int n = 1; n < k1; n++)
        {
            game.slotPainter.drawFrame(game.graphics, 6, 142 + (n - 1) * 43, 218, 0);
            bgRender.drawFrame(game.graphics, 94, 142 + (n - 1) * 43 + 22, 240, 0);
        }
        //////////// Equipped item images
        for (int m = 0; m < game.equippedItemCount; m++)
        {
            int pid = game.equippedItems[m];
            if (game.gameMode == 1)
            {
                if (pid == 0)
                {
                    game.graphics.setClip(142 + m * 43, 220, 43, 40);
                    game.graphics.drawImage(game.altItemImages[pid], 142 + m * 43 - 43, 220, 20);
                    game.graphics.setClip(0, 0, 240, 320);
                }
                else
                {
                    game.graphics.setClip(142 + m * 43, 220, 43, 40);
                    game.graphics.drawImage(game.itemImages[pid], 142 + m * 43 - 43, 220, 20);
                    game.graphics.setClip(0, 0, 240, 320);
                }
            }
            else
            {
                game.graphics.setClip(142 + m * 43, 220, 43, 40);
                // The cell is filled before the icon so an icon with transparent parts sits on a
                // plain backdrop.
                game.graphics.setColor(0x1d2d36);
                game.graphics.fillRect(142 + m * 43, 220, 42, 42);
                game.graphics.setClip(142 + m * 43, 220, 43, 40);
                if (game.itemData[pid][2].equals("2"))
                    game.graphics.drawImage(game.specialItemImages[pid], 142 + m * 43 - 43, 220, 20);
                else
                    game.graphics.drawImage(game.itemImages[pid], 142 + m * 43 - 43, 220, 20);
                game.graphics.setClip(0, 0, 240, 320);
            }
        }
        // The left arrow shows when the cursor is at or past itemCount. The right arrow shows
        // while entries remain after the cursor.
        if (cursorPos >= game.itemCount)// at end
            bgRender.drawFrame(game.graphics, 56, 25, 86, 0);
        if (cursorPos < game.itemCount - 1)// at starting
            bgRender.drawFrame(game.graphics, 57, 215, 86, 0);

        if (game.stage <= 2)
        {
            if (fadeTarget == 1)
                this.drawWrappedText(game.getText(367), this.getScreenWidth() >> 1, this.getScreenWidth() >> 1, 3, this.getScreenHeight() - 130, 17, 0, 1);
            else
                this.drawWrappedText(game.getText(421), this.getScreenWidth() >> 1, this.getScreenWidth() >> 1, 3, this.getScreenHeight() - 130, 17, 0, 1);
        }
        else
        {
            this.drawWrappedText(game.getText(127), this.getScreenWidth() >> 1, this.getScreenWidth(), 3, this.getScreenHeight() - 130, 17, 0, 1);
            this.drawWrappedText(game.getText(128), this.getScreenWidth() >> 1, this.getScreenWidth(), 3, this.getScreenHeight() - 115, 17, 0, 1);
        }
        int itemid = 0;
        String dis = "";
        if (cursorPos < game.itemCount)
        {
            itemid = game.shopItems[this.cursorPos];
            this.drawWrappedText(game.itemInfo[itemid][0], this.getScreenWidth() >> 1, this.getScreenWidth(), 3, (this.getScreenHeight() >> 1) - 20, 17, 0, 0);
        }
        // This hint overlay shows only while items are owned but none is equipped yet.
        if (game.itemCount > 0 && game.equippedItemCount == 0)// nothing equipped yet
        {
            spOverlays[3].setX(60);
            spOverlays[3].setY(128);
            spOverlays[3].setAnchor(0);
            spOverlays[3].update(game.frameTime);
            spOverlays[3].paint(game.graphics);
        }
    }

}
