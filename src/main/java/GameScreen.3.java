public class GameScreen implements Screen {

    GameMain game;
    public int SCREEN = 1;

    MenuItem[] overlaySprites;
    MenuItem[] optionButtons;
    public int frameCounter;
    MenuItem[] cursorSprites;
    int phase2;

    byte actionState = 0;
    Painter background2;
    String title = "";
    int selectedIndex;
    public boolean isFlashing;
    int visibleCount = 0;
    int itemId;
    int maxVisible = 5;
    public boolean isBlinking;
    boolean overlayVisible;

    public void drawTitle() {
        drawBackground();
        game.titleArt.drawFrame(game.graphics, 30, 120, 160, 0);
        // Appending to a StringBuffer turns a null title into the text "null" rather than failing.
        drawWrappedText(new StringBuffer().append(title).toString(), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() >> 1, 17, 0, 0);
    }

    public void drawMessageScreen() {
        drawBackground();
        drawOptionRange(487, 488, 17, actionState);
        drawHeader(489);
    }

    public void drawPanels() {
        if (SCREEN == 12) {
            // The translucent fill covers the full 240 by 320 screen, only on screen 12, before
            // the animation is drawn.
            game.graphics.setColor(3, 15, 37);
            ((BaseCanvas) game).fillAlphaRect(game.graphics, 0, 0, 240, 320, 175);
        }
        if (game.profile.isAlternate) {
            game.animations[2].setX(0);
            game.animations[2].setY(0);
            game.animations[2].setFrame(0);
            // The animation is painted before it is updated, so each paint shows the time reached
            // in the previous frame.
            game.animations[2].paint(game.graphics);
            game.animations[2].update(game.frameTime);
        } else {
            game.animations[1].setX(0);
            game.animations[1].setY(0);
            game.animations[1].setFrame(0);
            game.animations[1].paint(game.graphics);
            game.animations[1].update(game.frameTime);
        }
        if (game.profile.isAlternate) {
            if (SCREEN == 12) {
                // Only screen 12 raises animationFinished. Screen 26 shows the result at the same
                // 1150 threshold without flagging completion.
                if (game.animations[2].getElapsedTime() >= 1150) {
                    game.animationFinished = true;
                }
            }
            if (SCREEN == 12 || SCREEN == 26) {
                if (game.animations[2].getElapsedTime() >= 1150) {
                    // The sprite is centred horizontally. A 240-wide screen and a 60-wide frame
                    // give x 90, placed 40 below mid-height.
                    game.sprites[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.sprites[8].getFrameWidth(0) >> 1), (getScreenHeight() >> 1) + 40, 0);
                    // The result text is prefixed with a space. StringBuffer.append turns a null
                    // resultText into "null".
                    drawWrappedText(new StringBuffer(" ").append(game.profile.resultText).toString(), (getScreenWidth() >> 1) + 10, getScreenWidth() - 50, 3, getScreenHeight() >> 1, 20, 0, 6);
                }
            }
        } else {
            if (SCREEN == 12) {
                if (game.animations[1].getElapsedTime() >= 1150) {
                    game.animationFinished = true;
                }
            }
            if (SCREEN == 12 || SCREEN == 26) {
                if (game.animations[1].getElapsedTime() >= 1150) {
                    game.sprites[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.sprites[8].getFrameWidth(0) >> 1), (getScreenHeight() >> 1) + 40, 0);
                    drawWrappedText(new StringBuffer(" ").append(game.profile.resultText).toString(), (getScreenWidth() >> 1) + 10, getScreenWidth() - 50, 3, getScreenHeight() >> 1, 20, 0, 6);
                }
            }
        }
    }

    public void drawFooter2() {
        drawBackground();
        drawOptionRange(106, 108, 17, actionState);
    }

    public void drawCursor(int sprite) {
        switch (sprite) {
            case 270:
                background2.drawFrame(game.graphics, 15, 4, getScreenHeight() / 2 + 28, 0);
                break;
            case 271:
                {
                    // Blinks in 4-frame steps. frameCounter 0 to 3 draws the box and 4 to 7 skips
                    // it.
                    if ((frameCounter >> 2) % 2 == 0) {
                        // The colour is 0xFFD700 as packed RGB.
                        game.graphics.setColor(16766720);
                        for (int j = 0; j < 3; j++) {
                            // Three rectangles, each inset by one pixel on every side, form a
                            // 3-pixel-thick border.
                            game.graphics.drawRect(10 + j, 110 + j, 103 - j * 2, 127 - j * 2);
                        }
                    }
                    optionButtons[0].setX(50);
                    optionButtons[0].setY(237);
                    optionButtons[0].setFrame(0);
                    optionButtons[0].update(game.frameTime);
                    optionButtons[0].paint(game.graphics);
                    break;
                }
            case 272:
                {
                    if ((frameCounter >> 2) % 2 == 0) {
                        game.graphics.setColor(16766720);
                        for (int j = 0; j < 3; j++) {
                            // On a 240-pixel-wide screen this gives x 108 + j and width 127 - 2j,
                            // the right-hand counterpart of the box at x 10.
                            game.graphics.drawRect(getScreenWidth() / 2 + 5 + j - 17, 110 + j, 110 - j * 2 + 17, 127 - j * 2);
                        }
                    }
                    optionButtons[0].setX(190);
                    optionButtons[0].setY(237);
                    optionButtons[0].setFrame(0);
                    optionButtons[0].update(game.frameTime);
                    optionButtons[0].paint(game.graphics);
                    break;
                }
        }
    }

    public void drawItemList() {
        drawBackground();
        if (game.gameMode == 1) {
            if (game.specialMode) {
                // The background frame is a base chosen by gameMode and specialMode plus the tab
                // index, so each tab's frames must be consecutive.
                background2.drawFrame(game.graphics, 157 + game.currentTab, 0, 0, 0);
            } else {
                background2.drawFrame(game.graphics, 122 + game.currentTab, 0, 0, 0);
            }
        } else if (game.specialMode) {
            background2.drawFrame(game.graphics, 153 + game.currentTab, 0, 0, 0);
        } else {
            background2.drawFrame(game.graphics, 22 + game.currentTab, 0, 0, 0);
        }
        int sel = this.selectedIndex;
        int base = 2 + this.selectedIndex;
        int first;
        if (this.selectedIndex < 2) {
            first = 0;
        } else {
            // Scrolling window: the selected row is kept as the lower of two visible rows once it
            // passes index 1. For example, selectedIndex 4 gives first 3 and last 5, so rows 3 and
            // 4 are drawn.
            first = this.selectedIndex - 2 + 1;
        }
        // last is exclusive in the row loops below, so first + 2 means at most two rows are on
        // screen at once.
        int last = first + 2;
        if (game.currentTab == 0) {
            visibleCount = game.primaryUnlocked;
            if (game.primaryCount < 3) {
                first = 0;
                // With fewer than three items the window starts at 0 and ends at count - 1.
                // Because the loop bound is exclusive, a count of 2 draws only row 0, and a count
                // of 0 gives last -1, so no rows are drawn.
                last = game.primaryCount - 1;
            }
        } else if (game.currentTab == 1) {
            if (game.gameMode == 1) {
                visibleCount = game.altSecondaryUnlocked;
                // In gameMode 1 this tab never shows more than maxVisible unlocked rows. The same
                // cap is applied to limit when the rows are drawn.
                if (visibleCount > maxVisible) {
                    visibleCount = maxVisible;
                }
            } else {
                visibleCount = game.secondaryUnlocked;
            }
            if (game.gameMode == 1) {
                last = first + 2;
            } else {
                last = first + 2;
            }
        } else if (game.currentTab == 2) {
            visibleCount = game.tertiaryUnlocked;
            if (game.tertiaryCount < 3) {
                first = 0;
                last = game.tertiaryCount - 1;
            }
        } else if (game.currentTab == game.shopTab) {
            if (game.shopItemCount < 3) {
                first = 0;
                last = game.shopItemCount - 1;
                if (game.variant.equals("Tequila")) {
                    // In the "Tequila" variant the bound becomes the item count itself, so every
                    // shop item is drawn when there are fewer than three.
                    last = game.shopItemCount;
                }
            }
        }
        if (game.currentTab == game.shopTab && !game.specialMode) {
            for (int row = first; row < last; row++) {
                // Rows are stacked 102 pixels apart from y 89, measured from the window start. The
                // first visible row is at 89 and the second at 191.
                int rowY = 89 + (row - first) * 102;
                background2.drawFrame(game.graphics, 17, 4, rowY, 0);
                if (row == this.selectedIndex) {
                    background2.drawFrame(game.graphics, 14, 4, rowY, 0);
                    int labelX = 171;
                    int yPos = rowY + 5;
                    cursorSprites[1].setX(131);
                    cursorSprites[1].setY(yPos + 10);
                    cursorSprites[1].setFrame(0);
                    cursorSprites[1].update(game.frameTime);
                    cursorSprites[1].paint(game.graphics);
                    if (phase2 == 1) {
                        optionButtons[4].setX(131);
                        optionButtons[4].setY(yPos + 10);
                        optionButtons[4].setFrame(0);
                        optionButtons[4].update(game.frameTime);
                        optionButtons[4].paint(game.graphics);
                    }
                    // The check runs after the paint, so the frame that reaches 400 is still
                    // shown. Phase 2 then hides the button until phase2 is set back to 1.
                    if (optionButtons[4].getElapsedTime() >= 400 && phase2 == 1) {
                        phase2 = 2;
                    }
                }
                // The frame offset uses first + row, not the on-screen position, and is capped at
                // 3, so only frames 18 to 21 are used. For example, first 1 and row 2 gives 3,
                // which is frame 21.
                background2.drawFrame(game.graphics, 18 + (first + row < 4 ? first + row : 3), 4, rowY, 0);
                // String.valueOf shows a missing text 457 as "null". The amount and price come
                // from the same row index, so both arrays must cover every drawn row.
                drawCenteredText(new StringBuffer(String.valueOf(game.getText(457))).append(game.shopItemAmounts[row]).append(" ").append(game.getText(458)).toString(), 10, rowY + 40 + 20, 20, 0);
                if (game.variant.equals("Tequila")) {
                    drawCenteredText(null, 100, rowY + 20, 17, 2);
                    drawCenteredText(game.shopItemPrices[row], 100, rowY + 20 + 15, 17, 2);
                } else {
                    drawCenteredText(new StringBuffer("RS ").append(game.shopItemPrices[row]).toString(), 100, rowY + 20 + 10, 17, 2);
                }
            }
        } else {
            for (int row = first; row < last; row++) {
                int rowY = 89 + (row - first) * 102;
                background2.drawFrame(game.graphics, 11, 4, rowY, 0);
                if (row == this.selectedIndex) {
                    background2.drawFrame(game.graphics, 14, 4, rowY, 0);
                }
                if (game.currentTab == 0) {
                    // itemId is stored in the field and read again by case 0 below for this same
                    // row.
                    itemId = game.primaryOrder[row];
                    if (row < game.primaryUnlocked) {
                        if (game.gameMode == 1) {
                            // The alternate image is chosen by row 0 here, while the alternate
                            // stats below are chosen by item id 0.
                            if (row == 0) {
                                // The clip limits the icon to a 43 by 40 box 6 pixels below the
                                // row top.
                                game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                game.graphics.drawImage(game.primaryAltImages[itemId], 22, rowY - 3 + 9, 20);
                                // The full 240 by 320 clip must be restored, or later rows and the
                                // footer would be cut to the icon box.
                                game.graphics.setClip(0, 0, 240, 320);
                            } else {
                                // The highlight image is used for info[2] values "1", "2" or "3",
                                // but only when one exists. Otherwise the plain image is drawn.
                                if (game.primaryHighlightImages[itemId] != null && (game.primaryInfo[itemId][2].equals("1") || game.primaryInfo[itemId][2].equals("2") || game.primaryInfo[itemId][2].equals("3"))) {
                                    game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                    game.graphics.drawImage(game.primaryHighlightImages[itemId], 22, rowY - 3 + 9, 20);
                                    game.graphics.setClip(0, 0, 240, 320);
                                } else {
                                    game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                    game.graphics.drawImage(game.primaryImages[itemId], 22, rowY - 3 + 9, 20);
                                    game.graphics.setClip(0, 0, 240, 320);
                                }
                                // The badge needs a non-empty info[0] and info[2] of "0" or "2". A
                                // value of "2" therefore gets both the highlight image and the
                                // badge.
                                if (game.primaryInfo[itemId][0] != null && !game.primaryInfo[itemId][0].equals("") && (game.primaryInfo[itemId][2].equals("0") || game.primaryInfo[itemId][2].equals("2"))) {
                                    game.badges[0].setX(22);
                                    game.badges[0].setY(rowY - 3 + 9);
                                    game.badges[0].setFrame(0);
                                    game.badges[0].paint(game.graphics);
                                    game.badges[0].update(game.frameTime);
                                }
                            }
                        } else {
                            if (game.primaryHighlightImages[itemId] != null && (game.primaryInfo[itemId][2].equals("1") || game.primaryInfo[itemId][2].equals("2") || game.primaryInfo[itemId][2].equals("3"))) {
                                game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                game.graphics.drawImage(game.primaryHighlightImages[itemId], 22, rowY - 3 + 9, 20);
                                game.graphics.setClip(0, 0, 240, 320);
                            } else {
                                game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                game.graphics.drawImage(game.primaryImages[itemId], 22, rowY - 3 + 9, 20);
                                game.graphics.setClip(0, 0, 240, 320);
                            }
                            if (game.primaryInfo[itemId][0] != null && !game.primaryInfo[itemId][0].equals("") && (game.primaryInfo[itemId][2].equals("0") || game.primaryInfo[itemId][2].equals("2"))) {
                                game.badges[0].setX(22);
                                game.badges[0].setY(rowY - 3 + 9);
                                game.badges[0].setFrame(0);
                                game.badges[0].paint(game.graphics);
                                game.badges[0].update(game.frameTime);
                            }
                        }
                    }
                } else if (game.currentTab == 1) {
                    int labelX = 0;
                    int labelY = 0;
                    int idx;
                    int limit;
                    if (game.gameMode == 1) {
                        // Order entries are one-based and are turned into zero-based indexes here.
                        // An entry of 0 gives -1, so every entry for a drawn row must be at least
                        // 1.
                        idx = game.altSecondaryOrder[row] - 1;
                        limit = game.altSecondaryUnlocked;
                        if (limit > maxVisible) {
                            limit = maxVisible;
                        }
                    } else {
                        idx = game.secondaryOrder[row] - 1;
                        limit = game.secondaryUnlocked;
                    }
                    if (row < limit) {
                        if (game.gameMode == 1) {
                            if (game.altSecondaryHighlightImages[idx] != null && (game.altSecondaryInfo[idx][2].equals("1") || game.altSecondaryInfo[idx][2].equals("2") || game.altSecondaryInfo[idx][2].equals("3"))) {
                                game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                game.graphics.drawImage(game.altSecondaryHighlightImages[idx], 22, rowY - 3 + 9, 20);
                                game.graphics.setClip(0, 0, 240, 320);
                            } else {
                                game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                if (game.gameMode == 1) {
                                    game.graphics.drawImage(game.altSecondaryImages[idx], 22, rowY - 3 + 9, 20);
                                } else {
                                    game.graphics.drawImage(game.secondaryImages[idx], 22, rowY - 3 + 9, 20);
                                }
                                game.graphics.setClip(0, 0, 240, 320);
                            }
                        } else {
                            if (game.secondaryHighlightImages[idx] != null && (game.secondaryInfo[idx][2].equals("1") || game.secondaryInfo[idx][2].equals("2") || game.secondaryInfo[idx][2].equals("3"))) {
                                game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                game.graphics.drawImage(game.secondaryHighlightImages[idx], 22, rowY - 3 + 9, 20);
                                game.graphics.setClip(0, 0, 240, 320);
                            } else {
                                game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                                if (game.gameMode == 1) {
                                    game.graphics.drawImage(game.altSecondaryImages[idx], 22, rowY - 3 + 9, 20);
                                } else {
                                    game.graphics.drawImage(game.secondaryImages[idx], 22, rowY - 3 + 9, 20);
                                }
                                game.graphics.setClip(0, 0, 240, 320);
                            }
                        }
                        if (game.gameMode == 1) {
                            if (game.altSecondaryInfo[idx][0] != null && !game.altSecondaryInfo[idx][0].equals("") && (game.altSecondaryInfo[idx][2].equals("0") || game.altSecondaryInfo[idx][2].equals("2"))) {
                                game.badges[0].setX(22);
                                game.badges[0].setY(rowY - 9);
                                game.badges[0].setFrame(0);
                                game.badges[0].paint(game.graphics);
                                game.badges[0].update(game.frameTime);
                            }
                        } else if (game.secondaryInfo[idx][0] != null && !game.secondaryInfo[idx][0].equals("") && (game.secondaryInfo[idx][2].equals("0") || game.secondaryInfo[idx][2].equals("2"))) {
                            game.badges[0].setX(22);
                            game.badges[0].setY(rowY - 9);
                            game.badges[0].setFrame(0);
                            game.badges[0].paint(game.graphics);
                            game.badges[0].update(game.frameTime);
                        }
                    }
                }
                if (game.currentTab == 2) {
                    int labelX = 0;
                    if (row < game.tertiaryUnlocked) {
                        game.graphics.setClip(22, rowY - 3 + 9, 43, 40);
                        game.graphics.drawImage(game.tertiaryImages[row], 22, rowY - 3 + 9, 20);
                        game.graphics.setClip(0, 0, 240, 320);
                        if (game.tertiaryInfo[row][0] != null && !game.tertiaryInfo[row][0].equals("") && (game.tertiaryInfo[row][2].equals("0") || game.tertiaryInfo[row][2].equals("2"))) {
                            game.badges[0].setX(22);
                            game.badges[0].setY(rowY - 3 + 9);
                            game.badges[0].setFrame(0);
                            game.badges[0].paint(game.graphics);
                            game.badges[0].update(game.frameTime);
                        }
                    }
                }
                // Rows at or past visibleCount are drawn locked, with frame 15 over them. The
                // unlock-level caption appears only in gameMode 0.
                if (row >= visibleCount) {
                    background2.drawFrame(game.graphics, 15, 4, rowY, 0);
                    if (game.gameMode == 0) {
                        if (game.currentTab == 0) {
                            // The stored unlock level is shown plus two, so a stored 0 reads as 2.
                            drawCenteredText(new StringBuffer(String.valueOf(game.getText(460))).append(" ").append(game.primaryUnlockLevels[row] + 1 + 1).toString(), 120, rowY + 40 + 20, 17, 0);
                        } else if (game.currentTab == 1) {
                            drawCenteredText(new StringBuffer(String.valueOf(game.getText(460))).append(" ").append(game.secondaryUnlockLevels[row] + 1 + 1).toString(), 120, rowY + 40 + 20, 17, 0);
                        } else if (game.currentTab == 2) {
                            drawCenteredText(new StringBuffer(String.valueOf(game.getText(460))).append(" ").append(game.tertiaryUnlockLevels[row] + 1 + 1).toString(), 120, rowY + 40 + 20, 17, 0);
                        }
                    }
                } else {
                    int labelX = 171;
                    int labelY = rowY + 5;
                    switch (game.currentTab) {
                        case 0:
                            {
                                // Index 3 of the stats row decides the layout. A value of 0 draws
                                // the slot, level and marker, while any other value shows only
                                // text 118.
                                int idx = game.primaryStats[itemId][3];
                                int level = game.primaryStats[itemId][2];
                                if (game.gameMode == 1) {
                                    if (itemId == 0) {
                                        idx = game.altPrimaryStats[itemId][3];
                                        level = game.altPrimaryStats[itemId][2];
                                    }
                                }
                                if (idx == 0) {
                                    background2.drawFrame(game.graphics, 12, 4, rowY, 0);
                                    drawItemSlot(itemId, game.graphics, this.selectedIndex, 171, labelY + 10);
                                    if (game.gameMode == 1) {
                                        if (itemId == 0) {
                                            // Item 0 in gameMode 1 takes its stats from
                                            // altPrimaryStats and shows its level plus 12, so a
                                            // stored 0 reads as 12. Other items show their level
                                            // plus 2.
                                            drawCenteredText(new StringBuffer().append(game.getText(119)).append(" ").append(level + 1 + 1 + 10).toString(), 52, labelY + 40 + 32, 65, 0);
                                        } else {
                                            drawCenteredText(new StringBuffer().append(game.getText(119)).append(" ").append(level + 1 + 1).toString(), 52, labelY + 40 + 32, 65, 0);
                                        }
                                    } else {
                                        drawCenteredText(new StringBuffer().append(game.getText(119)).append(" ").append(level + 1 + 1).toString(), 52, labelY + 40 + 32, 65, 0);
                                    }
                                    if (game.gameMode == 1) {
                                        if (itemId == 0) {
                                            // Frame 128 marks info[2] values "1" and "3". Item 0
                                            // in gameMode 1 reads altPrimaryInfo instead of
                                            // primaryInfo.
                                            if (game.altPrimaryInfo[itemId][2].equals("1") || game.altPrimaryInfo[itemId][2].equals("3")) {
                                                background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                            }
                                        } else if (game.primaryInfo[itemId][2].equals("1") || game.primaryInfo[itemId][2].equals("3")) {
                                            background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                        }
                                    } else if (game.primaryInfo[itemId][2].equals("1") || game.primaryInfo[itemId][2].equals("3")) {
                                        background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                    }
                                } else {
                                    drawCenteredText(game.getText(118), 120, labelY + 10 + 30, 65, 0);
                                }
                                break;
                            }
                        case 1:
                            {
                                int idx = 0;
                                int level;
                                if (game.gameMode == 1) {
                                    level = game.altSecondaryOrder[row] - 1;
                                } else {
                                    level = game.secondaryOrder[row] - 1;
                                }
                                if (game.gameMode == 1) {
                                    if (game.altSecondaryStats[level][3] == 0) {
                                        background2.drawFrame(game.graphics, 12, 4, rowY, 0);
                                        drawItemSlot(level, game.graphics, this.selectedIndex, 171, labelY + 10);
                                        drawCenteredText(new StringBuffer().append(game.getText(119)).append(" ").append(game.altSecondaryStats[level][2] + 1 + 1).toString(), 52, labelY + 40 + 32, 65, 0);
                                    } else {
                                        drawCenteredText(game.getText(118), 120, labelY + 10 + 30, 65, 0);
                                    }
                                } else if (game.secondaryStats[level][3] == 0) {
                                    background2.drawFrame(game.graphics, 12, 4, rowY, 0);
                                    drawItemSlot(level, game.graphics, this.selectedIndex, 171, labelY + 10);
                                    drawCenteredText(new StringBuffer().append(game.getText(119)).append(" ").append(game.secondaryStats[level][2] + 1 + 1).toString(), 52, labelY + 40 + 32, 65, 0);
                                } else {
                                    drawCenteredText(game.getText(118), 120, labelY + 10 + 30, 65, 0);
                                }
                                if (game.gameMode == 1) {
                                    if (game.altSecondaryInfo[level][2].equals("1") || game.altSecondaryInfo[level][2].equals("3")) {
                                        if (level < 5) {
                                            background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                        } else if (game.altSecondaryStats[level][2] == 0) {
                                            background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                        } else {
                                            background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                        }
                                    }
                                } else if (game.secondaryInfo[level][2].equals("1") || game.secondaryInfo[level][2].equals("3")) {
                                    if (level < 5) {
                                        background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                    } else if (game.secondaryStats[level][2] == 0) {
                                        background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                    } else {
                                        background2.drawFrame(game.graphics, 128, 22, rowY - 3 + 9, 0);
                                    }
                                }
                                break;
                            }
                        case 2:
                            if (game.tertiaryStats[row][3] == 0) {
                                background2.drawFrame(game.graphics, 12, 4, rowY, 0);
                                drawItemSlot(row, game.graphics, this.selectedIndex, 171, labelY + 10);
                                // The tertiary tab indexes its stats, info and images directly by
                                // row, with no order table.
                                drawCenteredText(new StringBuffer().append(game.getText(119)).append(" ").append(game.tertiaryStats[row][2] + 1 + 1).toString(), 52, labelY + 40 + 32, 65, 0);
                            } else {
                                drawCenteredText(game.getText(118), 120, labelY + 10 + 30, 65, 0);
                            }
                            break;
                    }
                }
            }
        }
        // The balance is always drawn, whatever the tab or mode.
        drawCenteredText(new StringBuffer().append(game.balance).toString(), 170, 9, 20, 6);
        if (!isFlashing) {
            // Frame 270 draws the panel at half screen height plus 28.
            drawCursor(270);
        } else if (!game.variant.equals("Tequila") && !game.variant.equals("IndiaNew") && !game.variant.equals("WAP") && !game.specialMode) {
            // When flashing, the hint text is skipped for the listed variants and in specialMode.
            drawWrappedText(game.getText(297), getScreenWidth() >> 1, getScreenWidth() - 20, 3, getScreenHeight() - 32, 17, 0, 3);
        }
        if (isBlinking) {
            drawInfoBox();
        }
        if (isFlashing) {
            handleKey(3, (getScreenWidth() >> 1) + 10 - 2, getScreenHeight() - 20);
            handleKey(2, (getScreenWidth() >> 1) - 10 - 2, getScreenHeight() - 20);
            // The left hint is shown only when a lower tab exists, and the right hint only below
            // shopTab, so shopTab acts as the last tab.
            if (game.currentTab > 0) {
                handleKey(4, (getScreenWidth() >> 1) - 30, getScreenHeight() - 20);
            }
            if (game.currentTab < game.shopTab) {
                handleKey(5, (getScreenWidth() >> 1) + 30, getScreenHeight() - 20);
            }
        }
        // The overlay is drawn last so it covers the list, the footer and the info box.
        if (overlayVisible) {
            overlaySprites[0].setX(0);
            overlaySprites[0].setY(0);
            overlaySprites[0].setFrame(0);
            overlaySprites[0].update(game.frameTime);
            overlaySprites[0].paint(game.graphics);
        }
    }

}
