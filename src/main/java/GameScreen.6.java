import javax.microedition.lcdui.Graphics;

/**
 * Draws the item detail, pack list, title, notice, warning, result and energy HUD screens onto
 * game.graphics, using the shared GameMain state.
 */
public class GameScreen implements Screen {

    GameMain game;
    public int SCREEN = 1;
    public static final int itemSelect = 69,
            batteryLine_X = 100, batteryLine_Y = 124, heartLine_x = 137, heartLine_y = 210;
    Painter background2;
    MenuItem[] gauges;
    MenuItem[] cursorSprites;
    int menuState = 0;
    int phase2;

    /**
     * The three selection indices are 1-based, and 0 means nothing is selected. Entry k is read
     * from row k - 1 of its table.
     */
    int selectedItemIndex;
    int selectedItemId;
    int selectedSlotIndex;
    int selectedValue;
    int selectedRowIndex;
    int attempts;
    boolean needsBackdrop = true;
    int coinBalance = 2000;
    int credits = 10;


    // energy bar state
    public int barWidth;
    int barStep;
    int barTicksPerStep = 60;
    int barFill;
    int barTickCounter;
    int barMax = 44;
    boolean barPaused;
    int animTickCounter = 0;

    public int beatPhase;
    int fillThreshold = 40;
    boolean firstFullNotice = true;

    /**
     * Draws the detail panel for one entry. The category comes from selectedValue: 1 is items, 0
     * is basics, 2 is extras and 3 is alt items. Outside itemSelect, categories 0, 1 and 2 always
     * show entry 0, while category 3 still uses selectedItemId.
     */
    public void drawDetail() {
        int level = game.level;
        if (SCREEN == itemSelect) {
            // Index priority is the item index first, then the row index when itemMode is 1, then
            // the slot index. When the chosen index is 0, selectedValue and selectedItemId keep
            // their previous values.
            if (selectedItemIndex > 0) {
                selectedValue = game.itemEntries[selectedItemIndex - 1][1];
                selectedItemId = game.itemEntries[selectedItemIndex - 1][0];

            } else if (game.itemMode == 1) {
                if (selectedRowIndex > 0) {
                    selectedValue = game.rowEntries[selectedRowIndex - 1][1];
                    selectedItemId = game.rowEntries[selectedRowIndex - 1][0];
                }

            } else {
                if (selectedSlotIndex > 0) {
                    selectedValue = game.slotEntries[selectedSlotIndex - 1][1];
                    selectedItemId = game.slotEntries[selectedSlotIndex - 1][0];

                }

            }
        }
        String str1;
        String str2;
        if (SCREEN == itemSelect) {
            game.graphics.setColor(7, 34, 60);
            game.graphics.fillRect(17, 45, 201, 227);
            game.panelSprites.drawFrame(game.graphics, 6, 0, 0, 0);

        } else {
            drawBackground();
            game.graphics.setColor(7, 34, 60);
            game.graphics.fillRect(17, 45, 201, 227);
            game.panelSprites.drawFrame(game.graphics, 6, 0, 0, 0);
            drawHeader(232);

        }

        // the item category is forced to 1 in game mode 1
        int item;
        if (game.gameMode == 1) {
            item = 1;
        } else {
            item = selectedValue;
        }

        // Frame 54 is drawn for every non-item category, including 3, which then draws frame 55
        // over it.
        if (item != 1) {
            background2.drawFrame(game.graphics, 54, 120, 100, 0);
        }
        if (item == 1) {
            int itemId = 0;
            if (SCREEN == itemSelect) {
                itemId = selectedItemId;
            }
            str1 = game.itemTexts[itemId][0];
            str2 = game.itemTexts[itemId][1];
            background2.drawFrame(game.graphics, 55, 120, 100, 0);

            // The icon is drawn at x = -30 inside a 43-wide clip at x = 56, so only image columns
            // 86..128 show.
            game.graphics.setClip(56, 83, 43, 40);
            game.graphics.drawImage(game.itemIcons[itemId], -30, 83, Graphics.TOP | Graphics.LEFT);
            game.graphics.setClip(batteryLine_X, batteryLine_Y, 43, 43);
            if (game.itemMode != 1) {
                // Column 2 of itemStates must be non-null: "1" or "2" selects the active icon, and
                // any other value selects the plain one.
                if (game.itemStates[itemId][2].equals("1") || game.itemStates[itemId][2].equals("2")) {
                    game.graphics.drawImage(game.itemIconsActive[itemId], batteryLine_X, batteryLine_Y, Graphics.TOP | Graphics.LEFT);
                } else {
                    game.graphics.drawImage(game.itemIcons[itemId], batteryLine_X, batteryLine_Y, Graphics.TOP | Graphics.LEFT);
                }
                // The effect sprite plays only when column 0 is non-empty and the state is "0".
                // update() runs after paint(), so the new frame shows on the next draw.
                if (game.itemStates[itemId][0] != null && !game.itemStates[itemId][0].equals("") && game.itemStates[itemId][2].equals("0")) {
                    game.effectSprites[0].setX(batteryLine_X);
                    game.effectSprites[0].setY(batteryLine_Y);
                    game.effectSprites[0].setFrame(0);
                    game.effectSprites[0].paint(game.graphics);
                    game.effectSprites[0].update(game.tick);
                }

            } else {
                if (game.altItemStates[itemId][2].equals("1") || game.altItemStates[itemId][2].equals("2")) {
                    game.graphics.drawImage(game.altItemIconsActive[itemId], batteryLine_X, batteryLine_Y, Graphics.TOP | Graphics.LEFT);
                } else {
                    game.graphics.drawImage(game.altItemIcons[itemId], batteryLine_X, batteryLine_Y, Graphics.TOP | Graphics.LEFT);
                }
            }
            // Restores the full 240x320 clip. Without it, the text below would be cut to the 43x43
            // icon box.
            game.graphics.setClip(0, 0, 240, 320);
            drawLabel(121);

            drawWrappedText(str1, getScreenWidth() >> 1, getScreenWidth() - 20, 3, 188, 17, 0, 0);
            drawWrappedText(str2, getScreenWidth() >> 1, getScreenWidth() - 60, 3, 250, 17, 0, 3);
            // Stat type 1 and stat type 2 both show two value boxes, from values[5] and values[6].
            // Type 1 uses frame 9 for itemId 3 and frame 8 otherwise. Type 2 always uses frame 7.
            // Any other type draws no boxes.
            if (game.itemStats[itemId][0] == 1) {
                game.graphics.setColor(107374185);
                game.graphics.drawRect(39, 210, 66, 22);
                background2.drawFrame(game.graphics, 6, 40, 212, 0);
                game.graphics.drawRect(heartLine_x, heartLine_y, 66, 22);

                if (itemId == 3) {
                    background2.drawFrame(game.graphics, 9, 140, 212, 0);
                } else {
                    background2.drawFrame(game.graphics, 8, 140, 212, 0);
                }

                drawCenteredText(game.itemValues[itemId][5] + "", 77, 226, 65, 3);
                drawCenteredText(game.itemValues[itemId][6] + "", 174, 226, 65, 3);

            } else if (game.itemStats[itemId][0] == 2) {
                game.graphics.setColor(107374185);
                game.graphics.drawRect(39, 210, 66, 22);
                background2.drawFrame(game.graphics, 6, 40, 212, 0);
                game.graphics.drawRect(heartLine_x, heartLine_y, 66, 22);
                background2.drawFrame(game.graphics, 7, 140, 212, 0);
                drawCenteredText(game.itemValues[itemId][5] + "", 77, 226, 65, 3);
                drawCenteredText(game.itemValues[itemId][6] + "", 174, 226, 65, 3);
            }

        } else if (item == 0) {
            int itemId = 0;
            if (SCREEN == itemSelect) {
                itemId = selectedItemId;
            }
            str1 = game.basicTexts[itemId][0];
            str2 = game.basicTexts[itemId][1];
            game.graphics.setColor(107374185);
            game.graphics.drawRect(90, 210, 66, 22);
            background2.drawFrame(game.graphics, 8, 93, 212, 0);
            drawCenteredText(game.basicValues[itemId][5] + "", 131, 226, 65, 3);
            game.graphics.setClip((getScreenWidth() >> 1) - 21, 118, 43, 40);
            game.graphics.drawImage(game.basicIcons[itemId],
                    (getScreenWidth() >> 1) - 21, 118, Graphics.TOP
                            | Graphics.LEFT);
            game.graphics.setClip(0, 0, 240, 320);
            drawWrappedText(str1, getScreenWidth() >> 1, getScreenWidth() - 20, 3, 188, 17, 0, 0);
            drawWrappedText(str2, getScreenWidth() >> 1, getScreenWidth() - 60, 3, 250, 17, 0, 3);
            drawLabel(122);

        } else if (item == 2) {
            int itemId = 0, height = 0;
            if (SCREEN == itemSelect) {
                itemId = selectedItemId;
            }
            str1 = game.extraTexts[itemId][0];
            str2 = game.extraTexts[itemId][1];
            // Extra 2 has no value box, so its description moves up from y = 250 to y = 220.
            if (itemId != 2) {
                game.graphics.setColor(107374185);
                game.graphics.drawRect(90, 210, 66, 22);
                background2.drawFrame(game.graphics, 8, 93, 212, 0);
                drawCenteredText(game.extraValues[itemId][5] + "", 127, 226, 65, 1);
            }
            game.graphics.setClip((getScreenWidth() >> 1) - 21, 118, 43, 40);
            game.graphics.drawImage(game.extraIcons[itemId],
                    (getScreenWidth() >> 1) - 21, 118, Graphics.TOP
                            | Graphics.LEFT);
            game.graphics.setClip(0, 0, 240, 320);
            height = 250;
            if (itemId == 2) {
                height = 220;
            }
            drawWrappedText(str1, getScreenWidth() >> 1, getScreenWidth() - 20, 3, 188, 17, 0, 0);
            drawWrappedText(str2, getScreenWidth() >> 1, getScreenWidth() - 60, 3, height, 17, 0, 3);
            drawLabel(123);

        } else if (item == 3) {
            int itemId = 0;
            itemId = selectedItemId;
            str1 = game.altItemTexts[itemId][0];
            str2 = game.altItemTexts[itemId][1];
            background2.drawFrame(game.graphics, 55, 120, 100, 0);
            game.graphics.setClip(batteryLine_X, 115, 43, 40);
            // x = 14 against a clip at x = 100 shows image columns 86..128, the same slice as the
            // item view.
            game.graphics.drawImage(game.itemIcons[itemId], 14, 115,
                    Graphics.TOP | Graphics.LEFT);

            game.graphics.setClip(56, 83, 43, 40);
            if (game.altItemStates[itemId][2].equals("1") || game.altItemStates[itemId][2].equals("2")) {
                game.graphics.drawImage(game.altItemIconsActive[itemId], 13, 83, Graphics.TOP | Graphics.LEFT);
            } else {
                game.graphics.drawImage(game.altItemIcons[itemId], 13, 83, Graphics.TOP | Graphics.LEFT);
            }
            game.graphics.setClip(0, 0, 240, 320);
            if (SCREEN == itemSelect) {
                drawLabel(256);
            } else {
                drawLabel(121);
            }

            drawWrappedText(str1, getScreenWidth() >> 1, getScreenWidth() - 20, 3, 188, 17, 0, 0);
            drawWrappedText(str2, getScreenWidth() >> 1, getScreenWidth() - 60, 3, 250, 17, 0, 3);

            // For alt items, type 0 pairs values[5] with values[7], and type 1 pairs values[5]
            // with values[6].
            if (game.altItemStats[itemId][0] == 0) {
                game.graphics.setColor(107374185);
                game.graphics.drawRect(39, 210, 66, 22);
                background2.drawFrame(game.graphics, 6, 40, 212, 0);
                game.graphics.drawRect(heartLine_x, heartLine_y, 66, 22);

                if (itemId == 3) {
                    background2.drawFrame(game.graphics, 9, 140, 212, 0);

                } else {
                    background2.drawFrame(game.graphics, 8, 140, 212, 0);
                }
                drawCenteredText(game.altItemValues[itemId][5] + "", 74, 226, 65, 3);
                drawCenteredText(game.altItemValues[itemId][7] + "", 174, 226, 65, 3);

            } else if (game.altItemStats[itemId][0] == 1) {
                game.graphics.setColor(107374185);
                game.graphics.drawRect(39, 210, 66, 22);
                background2.drawFrame(game.graphics, 6, 40, 212, 0);
                game.graphics.drawRect(137, 210, 66, 22);
                background2.drawFrame(game.graphics, 7, 140, 212, 0);
                drawCenteredText(game.altItemValues[itemId][5] + "", 74, 226, 65, 3);
                drawCenteredText(game.altItemValues[itemId][6] + "", 174, 226, 65, 3);
            }
        }
        if (SCREEN == itemSelect) {
            game.labelSprites[0].draw(game.graphics, 10, 0 + 266, 0);
        }
    }

    /**
     * Lists purchasable packs, showing at most two rows at a time, and highlights the row equal to
     * attempts.
     */
    public void drawList() {
        drawBackground();
        background2.drawFrame(game.graphics, 25, 0, 0, 0);
        int startIdx = attempts;
        int maxVisible = game.packCount + attempts;
        int oldValue = game.packCount;
        // The window starts one row before the selection once attempts reaches 2. For example,
        // attempts = 3 gives minChars = 2 and shows rows 2 and 3.
        int minChars = (attempts < 2) ? 0 : (attempts - 2 + 1);
        int maxChars = minChars + 2;

        // With fewer than 3 packs, rows 0..packCount-2 are shown. The "Tequila" variant shows all
        // packCount rows.
        if (oldValue < 3) {
            minChars = 0;
            maxChars = oldValue - 1;
            if (game.variant.equals("Tequila"))
                maxChars = oldValue;
        }

        for (int visibleIndex = minChars; visibleIndex < maxChars; visibleIndex++) {

            // Rows are 102 px apart, starting at y = 89, no matter which rows are visible.
            int rowY = 0 + 89 + (visibleIndex - minChars) * 102;

            background2.drawFrame(game.graphics, 17, 0 + 4, rowY, 0);

            if (visibleIndex == attempts) {
                background2.drawFrame(game.graphics, 14, 0 + 4, rowY, 0);
                int tampa = 7;
                int thumbY = rowY;

                thumbY += 5;
                cursorSprites[1].setX(124 + tampa);
                cursorSprites[1].setY(thumbY + 10);
                cursorSprites[1].setFrame(0);
                cursorSprites[1].update(game.tick);
                cursorSprites[1].paint(game.graphics);

                // gauges[4] animates only while phase2 is 1. Once it has run 400 time units,
                // phase2 moves to 2 and the gauge stops being drawn.
                if (phase2 == 1) {
                    gauges[4].setX(124 + tampa);
                    gauges[4].setY(thumbY + 10);
                    gauges[4].setFrame(0);
                    gauges[4].update(game.tick);
                    gauges[4].paint(game.graphics);
                }

                if (gauges[4].getTime() >= 400 && phase2 == 1) {
                    phase2 = 2;
                }
            }
            // The row frame is 18 + listIndex, with listIndex capped at 3. For example, minChars 2
            // and visibleIndex 3 give 5, which is capped to 3, so frame 21 is used.
            int listIndex = minChars + visibleIndex < 4 ? minChars + visibleIndex : 3;
            background2.drawFrame(game.graphics, 18 + listIndex, 0 + 4, rowY, 0);
            // packAmounts and packPrices must hold at least maxChars entries.
            drawCenteredText(game.getText(457) + game.packAmounts[visibleIndex] + " " + game.getText(458), 10, rowY + 45 + 20, 20, 0);
            if (game.variant.equals("Tequila")) {
                drawCenteredText(null, 100, rowY + 20, 17, 2);
                drawCenteredText(game.packPrices[visibleIndex], 100, rowY + 20 + 12, 17, 2);
            } else {
                drawCenteredText("RS " + game.packPrices[visibleIndex], 100, rowY + 20 + 10, 17, 2);
            }
        }

        drawCenteredText(game.balance + "", 0 + 188, 0 + 22, 65, 6);
        handleKey(3, (getScreenWidth() >> 1) + 10, getScreenHeight() - 20);
        handleKey(2, (getScreenWidth() >> 1) - 10, getScreenHeight() - 20);
    }


    /**
     * Frame 29 and text 518 are shown when game.ready is true, and frame 28 and text 459
     * otherwise.
     */
    public void drawTitle() {

        // the translucent backdrop is drawn only once
        if (needsBackdrop) {
            // Set needsBackdrop back to true before this popup is shown again, or it appears
            // without the dark overlay.
            needsBackdrop = false;
            game.graphics.setColor(0);
            ((BaseCanvas) game).drawOverlay(game.graphics, 0, 0, 240, 320, 150);

        }
        int flash;
        if (!game.ready) {
            flash = 28;
            game.popupSprites.drawFrame(game.graphics, flash, 120, 120, 0);
        } else {
            flash = 29;
            game.popupSprites.drawFrame(game.graphics, flash, 120, 120, 0);
        }

        if (game.ready) {

            drawWrappedText(game.getText(518), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 80, 10, 0 + (getScreenHeight() >> 1), 17, 0, 0);
            game.labelSprites[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.labelSprites[8].getFrameWidth(0) >> 1), (getScreenHeight() >> 1) + 55, 0);
        } else {
            drawWrappedText(game.getText(459), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 80, 10, 0 + (getScreenHeight() >> 1), 17, 0, 0);
        }

    }

    public void drawNotice() {
        drawBackground();
        drawWrappedText(game.getText(469), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 80, 10, 0 + (getScreenHeight() >> 1), 17, 0, 0);
    }

    public void drawWarning() {
        drawBackground();
        drawWrappedText(game.getText(470), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 80, 10, 0 + (getScreenHeight() >> 1), 17, 0, 0);
    }

    /**
     * menuState 0 shows credits and coinBalance. Any other state shows the price and amount of
     * pack number attempts, which must be a valid index into packPrices and packAmounts.
     */
    public void drawResult() {
        int offsetX;
        int offsetY;
        drawBackground();
        if (menuState == 0) {
            game.titleSprites.drawFrame(game.graphics, 2, getScreenWidth() >> 1, 50, 0);
            game.popupSprites.drawFrame(game.graphics, 30, 120, 180, 0);
            // Text 496 is left out for the "IndiaNew" and "WAP" variants.
            if (!game.variant.equals("IndiaNew") && !game.variant.equals("WAP")) {
                offsetX = 0;
                offsetY = 3;
                drawWrappedText(game.getText(496), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 20, 10, 0 + (getScreenHeight() >> 1) + 85, 17, offsetX, offsetY);
            }
            game.titleSprites.drawFrame(game.graphics, 3, 135, 170, 0);
            background2.drawFrame(game.graphics, 77, 40, 170, 0);
            drawWrappedText(credits + "", 163, getScreenWidth() - 20, 2, 0 + (getScreenHeight() >> 1) + 20, 17, 0, 0);
            drawWrappedText(coinBalance + "", 93, getScreenWidth() - 20, 2, 0 + (getScreenHeight() >> 1) + 20, 17, 0, 0);
            drawHeader(506);

        } else {
            game.popupSprites.drawFrame(game.graphics, 30, 120, 180, 0);
            game.titleSprites.drawFrame(game.graphics, 3, 135, 170, 0);
            background2.drawFrame(game.graphics, 77, 40, 170, 0);
            drawWrappedText(game.packPrices[attempts] + "", 163, getScreenWidth() - 20, 2, 0 + (getScreenHeight() >> 1) + 20, 17, 0, 0);
            drawWrappedText(game.packAmounts[attempts] + "", 93, getScreenWidth() - 20, 2, 0 + (getScreenHeight() >> 1) + 20, 17, 0, 0);
            if (!game.variant.equals("IndiaNew") && !game.variant.equals("WAP")) {
                offsetX = 0;
                offsetY = 3;
                drawWrappedText(game.getText(496), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 20, 10, 0 + (getScreenHeight() >> 1) + 85, 17, offsetX, offsetY);
            }
            drawHeader(362);
        }

        drawWrappedText(game.getText(363), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 20, 10, getScreenHeight() - 40, 17, 0, 3);

    }

    /**
     * Sets the bar's capacity and step but leaves barFill as it is.
     */
    public void resetBar() {
        barPaused = false;
        barWidth = barMax;
        barStep = 1;
    }

    /**
     * Draws the energy bar, the selected item slots with their cost and cooldown overlays, and the
     * basic slots with their fill overlays.
     */
    public void drawEnergyBar() {

        if (game.selectedItemCount > 0) {
            game.graphics.setColor(68, 117, 146);
            game.graphics.drawRect(59, 253, barWidth + 2, 14);
            game.graphics.setColor(12516352);
            game.graphics.fillRect(62, 255, barFill, 11);

            // the bar grows by barStep every barTicksPerStep frames
            if (barFill < barWidth) {
                // In game mode 1, a running tutorial fills the bar only while tutorialFillEnabled
                // is set. Every other case fills unconditionally.
                if (game.gameMode == 1) {
                    if (game.tutorial) {
                        if (game.tutorialFillEnabled) {
                            barTickCounter++;
                            // With 60 ticks per step and barStep 1, filling from 0 to barMax 44
                            // takes 44 * 60 = 2640 calls.
                            if (barTickCounter % barTicksPerStep == 0) {
                                barTickCounter = 0;
                                barFill += barStep;
                            }
                        }
                    } else {
                        barTickCounter++;
                        if (barTickCounter % barTicksPerStep == 0) {
                            barTickCounter = 0;
                            barFill += barStep;
                        }
                    }
                } else {
                    barTickCounter++;
                    if (barTickCounter % barTicksPerStep == 0) {
                        barTickCounter = 0;
                        barFill += barStep;
                    }
                }
            }

            // This is an exact equality test, so barFill must land exactly on barMax. With barStep
            // 1 and barWidth equal to barMax it does. The banner then redraws every frame until
            // barPaused is set.
            if (barFill == barMax && !barPaused) {
                // The "full" event is logged once per GameScreen instance, not once per fill.
                if (firstFullNotice) {
                    firstFullNotice = false;
                    game.logEvent("ENERGY BAR GOT FULL", null);

                }
                if (game.tutorialStep == 10 && game.gameMode == 1)
                    game.tutorialEnergyFull = true;

                game.graphics.setColor(16777215);
                game.graphics.drawRect(0, 228, 130, 15);
                game.graphics.setColor(0);
                game.graphics.fillRect(1, 229, 128, 13);
                int toPad = 20;
                drawCenteredText(game.getText(373), 0 + 2, 0 + 230, toPad, 3);
            }
            game.hudSprites.drawFrame(game.graphics, 7, 0 + 1, 0 + 271, 0);
        }

        for (int i = 0; i < game.selectedItemCount; i++) {
            int j = game.selectedItems[i];
            // Slot frames step 48 px while icons step 46 px.
            game.hudSprites.drawFrame(game.graphics, 6, 0 + 1 + i * 48, 0 + 271, 0);
            game.graphics.setClip(0 + 3 + i * 46, 0 + 273, 43, 40);
            if (game.itemMode == 1)
                game.graphics.drawImage(game.altItemIcons[j], 0 + 3 + i * 46 - 43, 0 + 273, Graphics.TOP | Graphics.LEFT);
            else
                game.graphics.drawImage(game.itemIcons[j], 0 + 3 + i * 46 - 43, 0 + 273, Graphics.TOP | Graphics.LEFT);
            game.graphics.setClip(0, 0, 240, 320);
            game.hudSprites.drawFrame(game.graphics, 8, 0 + 3 + i * 46, 0 + 273, 0);

            if (game.itemMode == 1) {
                // The cost is printed only when it is below costLimit.
                if (game.altItemStats[j][3] < game.costLimit) {
                    drawCenteredText(game.altItemStats[j][3] + "", i * 46 + 12, 0 + 285, 65, 0);
                }
            } else {
                if (game.itemStats[j][3] < game.costLimit) {
                    drawCenteredText(game.itemStats[j][3] + "", i * 46 + 12, 0 + 285, 65, 0);
                }
            }

            // Stats columns: 3 is the cost, 4 is the cooldown progress (0..43), 5 is set to 1
            // while cooling, and 6 is the ticks per progress step, which must be non-zero.
            // animTickCounter is shared by all slots.
            if (game.itemMode == 1) {
                if (game.altItemStats[j][5] == 1) {
                    animTickCounter++;
                    if (animTickCounter % game.altItemStats[j][6] == 0) {
                        game.altItemStats[j][4]++;
                    }
                    game.graphics.setColor(0);
                    // The black cover starts lower as progress grows: its height is 43 - progress,
                    // and it vanishes at 43, when the cooldown is cleared.
                    game.graphics.fillRect(0 + 3 + i * 46, 0 + 273 + game.altItemStats[j][4], 42, 43 - game.altItemStats[j][4]);
                    if (game.altItemStats[j][4] >= 43) {
                        game.altItemStats[j][4] = 0;
                        game.altItemStats[j][5] = 0;
                        animTickCounter = 0;
                    }
                }

                // A slot the bar cannot afford gets frame 45 + i. An affordable slot that is idle
                // blinks between frame 132 (beatPhase under 20) and frame 103 + i (20..39), and
                // draws nothing from 40 on. A cooling slot shows frame 103 + i.
                if (barFill < game.altItemStats[j][3]) {

                    background2.drawFrame(game.graphics, 45 + i, 0 + 1 + i * 46, 0 + 271, 0);

                } else if (game.altItemStats[j][5] != 1) {
                    if (beatPhase < 20) {
                        background2.drawFrame(game.graphics, 132, 0 + 1 + i * 46, 0 + 271, 0);
                    } else if (beatPhase >= 20 && beatPhase < 40) {

                        background2.drawFrame(game.graphics, 103 + i, 0 + 1 + i * 46, 0 + 271, 0);
                    }
                } else {
                    background2.drawFrame(game.graphics, 103 + i, 0 + 1 + i * 46, 0 + 271, 0);
                }

            } else {
                if (game.itemStats[j][5] == 1) {
                    animTickCounter++;
                    if (animTickCounter % game.itemStats[j][6] == 0) {
                        game.itemStats[j][4]++;
                    }
                    game.graphics.setColor(0);
                    game.graphics.fillRect(0 + 3 + i * 46, 0 + 273 + game.itemStats[j][4], 41, 43 - game.itemStats[j][4]);
                    if (game.itemStats[j][4] >= 43) {
                        game.itemStats[j][4] = 0;
                        game.itemStats[j][5] = 0;
                        animTickCounter = 0;
                    }
                }

                if (barFill < game.itemStats[j][3]) {

                    background2.drawFrame(game.graphics, 45 + i, 0 + 1 + i * 46, 0 + 271, 0);
                } else if (game.itemStats[j][5] != 1) {
                    if (beatPhase < 20) {
                        background2.drawFrame(game.graphics, 132, 0 + 1 + i * 46, 0 + 271, 0);
                    } else if (beatPhase >= 20 && beatPhase < 40) {

                        background2.drawFrame(game.graphics, 103 + i, 0 + 1 + i * 46, 0 + 271, 0);
                    }
                } else {
                    background2.drawFrame(game.graphics, 103 + i, 0 + 1 + i * 46, 0 + 271, 0);
                }
            }
        }

        if (game.selectedItemCount > 0) {
            drawCenteredText(barFill + "", 39, 0 + 262, 65, 0);
        }

        // Basics columns: 2 is the ticks per fill step, which must be non-zero; 3 is the tick
        // counter; 4 is the fill, capped at fillThreshold.
        for (int i = 0; i < game.selectedBasicCount; i++) {

            int j = game.selectedBasics[i];
            game.graphics.setClip(0 + 142 + i * 43, 0 + 258, 43, 40);
            game.graphics.setColor(1912118);
            game.graphics.fillRect(0 + 142 + i * 43, 0 + 258, 43, 40);
            game.graphics.setClip(0 + 142 + i * 43, 0 + 258, 43, 40);
            game.graphics.drawImage(game.basicIcons[j], 0 + 142 + i * 43 - 43, 0 + 258, Graphics.TOP | Graphics.LEFT);
            game.graphics.setClip(0, 0, 240, 320);
            // The overlay is clipped to start fill px lower, so it uncovers the icon from the top.
            // At fill 40 the 40 px cell is fully uncovered.
            game.graphics.setClip(0 + 142 + i * 43, 0 + 258 + game.basicStats[j][4], 43, 258 - game.basicStats[j][4]);

            background2.drawFrame(game.graphics, 49 + i, 0 + 142 + i * 43, 0 + 258, 0);
            game.graphics.setClip(0, 0, 240, 320);

            if (game.gameMode == 0) {
                // In the game-mode-0 tutorial, the fill rate is fixed at 8 ticks per step. A full
                // slot blinks only after tutorialStep 4.
                if (game.tutorial) {
                    if (game.basicStats[j][4] < fillThreshold) {
                        game.basicStats[j][3]++;
                        if (game.basicStats[j][3] % 8 == 0) {
                            game.basicStats[j][3] = 0;
                            game.basicStats[j][4]++;
                        }
                    } else if (game.tutorialStep > 4) {
                        if (beatPhase < 20) {
                            background2.drawFrame(game.graphics, 133, 0 + 142 + i * 43, 0 + 258, 0);
                        } else if (beatPhase >= 20 && beatPhase < 40) {

                            background2.drawFrame(game.graphics, 106 + i, 0 + 142 + i * 43, 0 + 258, 0);
                        }
                    }
                } else if (game.basicStats[j][4] < fillThreshold) {
                    game.basicStats[j][3]++;
                    if (game.basicStats[j][3] % game.basicStats[j][2] == 0) {
                        game.basicStats[j][3] = 0;
                        game.basicStats[j][4]++;
                    }

                } else {
                    if (beatPhase < 20) {
                        background2.drawFrame(game.graphics, 133, 0 + 142 + i * 43, 0 + 258, 0);
                    } else if (beatPhase >= 20 && beatPhase < 40) {

                        background2.drawFrame(game.graphics, 106 + i, 0 + 142 + i * 43, 0 + 258, 0);
                    }

                }

            } else {
                if (game.basicStats[j][4] < fillThreshold) {
                    game.basicStats[j][3]++;
                    if (game.basicStats[j][3] % game.basicStats[j][2] == 0) {
                        game.basicStats[j][3] = 0;
                        game.basicStats[j][4]++;
                    }

                } else {

                    if (beatPhase < 20) {
                        background2.drawFrame(game.graphics, 133, 0 + 142 + i * 43, 0 + 258, 0);
                    } else if (beatPhase >= 20 && beatPhase < 40) {

                        background2.drawFrame(game.graphics, 106 + i, 0 + 142 + i * 43, 0 + 258, 0);
                    }

                }
            }
        }
    }

}
