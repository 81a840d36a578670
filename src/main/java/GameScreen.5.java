public class GameScreen implements Screen {

    GameMain game;
    public int menuIndex;

    public boolean isFlashing;
    Painter background2;
    int selectedIndex;
    int maxLevel;
    int cost;

    /**
     * Draws the upgrade-details screen for the current selection. Category 1 uses maxLevel as the
     * weapon index, category 0 uses cost as the unit index, and any other category value falls to
     * the item branches indexed by selectedIndex. Each index must be in range for its arrays, and
     * the info entries in column 2 must be non-null because equals is called on them.
     */
    public void paintDetails() {

        drawBackground();

        if (this.game.category == 1) {
            if (this.game.gameMode == 1) {
                // Column 2 of the info row chooses the alternate icon set when it is "1" or "3".
                // Units in category 0 also accept "2".
                if (this.game.specialWeaponInfo[this.maxLevel][2].equals("1") ||
                        this.game.specialWeaponInfo[this.maxLevel][2].equals("3")) {
                    this.background2.drawFrame(this.game.graphics, 33, 0, 0, 0);
                    this.game.graphics.setClip(getScreenWidth() - 65, 45, 43, 40);
                    // The image is drawn 86 px left of the clip box, so only the 43x40 window
                    // starting 86 px into the image shows. With the clip at width-65, the image
                    // origin is width-151.
                    this.game.graphics.drawImage(this.game.specialWeaponAltIcons[this.maxLevel], getScreenWidth() - 65 - 86, 45, 20);
                    // The clip stays on the Graphics object until reset. Without this line the
                    // following text would be cut to the icon box. The reset is a fixed 240x320
                    // rectangle, not the getScreenWidth/getScreenHeight size.
                    this.game.graphics.setClip(0, 0, 240, 320);
                    drawWrappedText(this.game.getText(257), 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);
                    drawWrappedText(this.game.getText(258), getScreenWidth() - 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);
                } else {
                    this.background2.drawFrame(this.game.graphics, 34, 0, 0, 0);
                }
            } else if (this.game.weaponInfo[this.maxLevel][2].equals("1") ||
                    this.game.weaponInfo[this.maxLevel][2].equals("3")) {
                // Only indices below 5 draw the icon window beside the header. Higher ones get
                // frame 34 with no icon.
                if (this.maxLevel < 5) {
                    this.background2.drawFrame(this.game.graphics, 33, 0, 0, 0);
                    this.game.graphics.setClip(getScreenWidth() - 65, 45, 43, 40);
                    this.game.graphics.drawImage(this.game.weaponAltIcons[this.maxLevel], getScreenWidth() - 65 - 86, 45, 20);
                    this.game.graphics.setClip(0, 0, 240, 320);
                    drawWrappedText(this.game.getText(257), 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);
                    drawWrappedText(this.game.getText(258), getScreenWidth() - 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);
                } else {
                    this.background2.drawFrame(this.game.graphics, 34, 0, 0, 0);
                    drawWrappedText(this.game.getText(257), 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);
                    drawWrappedText(this.game.getText(258), getScreenWidth() - 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);
                }
            } else {
                this.background2.drawFrame(this.game.graphics, 34, 0, 0, 0);
            }
        } else {
            // All non-weapon categories use header frame 34 with no icon window.
            this.background2.drawFrame(this.game.graphics, 34, 0, 0, 0);
        }
        drawWrappedText(this.game.getText(257), 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);
        drawWrappedText(this.game.getText(258), getScreenWidth() - 50, getScreenWidth() - 20, 3, (getScreenHeight() >> 2) + 25, 17, 0, 3);

        int slotpos_x = 150, slotpos_y = 30, slotpos_w = 128, slotpos_h = 40;

        // Slot index for the current category; computed but not used further
        switch (this.game.category) {
            case 0: {
                int slotIndex = 0 + this.cost;
                break;
            }
            case 1: {
                int slotIndex = 1 + this.maxLevel;
                break;
            }
            case 2: {
                int slotIndex = 2 + this.selectedIndex;
                break;
            }
            default:
                break;
        }

        if (this.game.category == 1) {
            if (this.game.gameMode == 1) {
                if (this.game.specialWeaponInfo[this.maxLevel][2].equals("1") ||
                        this.game.specialWeaponInfo[this.maxLevel][2].equals("3")) {
                    // The clip box and the image share their origin: x = 128 - 29 = 99 and y = 30
                    // + 16 = 46. Only the top-left 43x40 of the image is visible.
                    this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                    // The anchor 20 is TOP | LEFT in the MIDP Graphics constants, so x and y are
                    // the image's top-left corner.
                    this.game.graphics.drawImage(this.game.specialWeaponAltIcons[this.maxLevel], slotpos_w - 29, slotpos_y + 16, 20);
                    this.game.graphics.setClip(0, 0, 240, 320);
                } else {
                    this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                    this.game.graphics.drawImage(this.game.specialWeaponIcons[this.maxLevel], slotpos_w - 29, slotpos_y + 16, 20);
                    this.game.graphics.setClip(0, 0, 240, 320);
                }
            } else if (this.game.weaponInfo[this.maxLevel][2].equals("1") ||
                    this.game.weaponInfo[this.maxLevel][2].equals("3")) {
                this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                this.game.graphics.drawImage(this.game.weaponAltIcons[this.maxLevel], slotpos_w - 29, slotpos_y + 16, 20);
                this.game.graphics.setClip(0, 0, 240, 320);
            } else {
                this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                this.game.graphics.drawImage(this.game.weaponIcons[this.maxLevel], slotpos_w - 29, slotpos_y + 16, 20);
                this.game.graphics.setClip(0, 0, 240, 320);
            }
        } else if (this.game.category == 0) {
            if (this.game.gameMode == 1) {
                // In gameMode 1, unit index 0 reads from the special unit arrays. Every other
                // index reads from the ordinary unit arrays.
                if (this.cost == 0) {
                    this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                    this.game.graphics.drawImage(this.game.specialUnitIcons[this.cost], slotpos_w - 29, slotpos_y + 16, 20);
                    this.game.graphics.setClip(0, 0, 240, 320);
                } else if (this.game.unitInfo[this.cost][2].equals("1") ||
                        this.game.unitInfo[this.cost][2].equals("3") ||
                        this.game.unitInfo[this.cost][2].equals("2")) {
                    this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                    this.game.graphics.drawImage(this.game.unitAltIcons[this.cost], slotpos_w - 29, slotpos_y + 16, 20);
                    this.game.graphics.setClip(0, 0, 240, 320);
                } else {
                    this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                    this.game.graphics.drawImage(this.game.unitIcons[this.cost], slotpos_w - 29, slotpos_y + 16, 20);
                    this.game.graphics.setClip(0, 0, 240, 320);
                }
            } else if (this.game.unitInfo[this.cost][2].equals("1") ||
                    this.game.unitInfo[this.cost][2].equals("3") ||
                    this.game.unitInfo[this.cost][2].equals("2")) {
                this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                this.game.graphics.drawImage(this.game.unitAltIcons[this.cost], slotpos_w - 29, slotpos_y + 16, 20);
                this.game.graphics.setClip(0, 0, 240, 320);
            } else {
                this.game.graphics.setClip(slotpos_w - 29, slotpos_y + 16, 43, 40);
                this.game.graphics.drawImage(this.game.unitIcons[this.cost], slotpos_w - 29, slotpos_y + 16, 20);
                this.game.graphics.setClip(0, 0, 240, 320);
            }
        } else {
            // Item icons are drawn with no clip set, so the whole image appears.
            this.game.graphics.drawImage(this.game.itemIcons[this.selectedIndex], slotpos_w - 29, slotpos_y + 16, 20);
        }

        if (this.game.category == 0) {
            if (this.selectedIndex == 0) {
                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(10, 148, 98, 22);
                this.background2.drawFrame(this.game.graphics, 6, 6, 148, 0);
                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(10, 178, 98, 22);
                this.background2.drawFrame(this.game.graphics, 7, 6, 178, 0);
                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(10, 208, 98, 22);
                this.background2.drawFrame(this.game.graphics, 8, 6, 208, 0);
                drawCenteredText("   " + this.game.currentStat1, 42, 163, 65, 3);
                drawCenteredText("   " + this.game.currentStat2, 42, 193, 65, 3);
                drawCenteredText("   " + this.game.currentStat3, 42, 223, 65, 3);

                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(113, 148, 115, 22);
                this.background2.drawFrame(this.game.graphics, 6, 109, 148, 0);
                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(113, 178, 115, 22);
                this.background2.drawFrame(this.game.graphics, 7, 109, 178, 0);
                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(113, 208, 115, 22);
                this.background2.drawFrame(this.game.graphics, 8, 109, 208, 0);
                drawCenteredText("   " + this.game.nextStat1, 145, 163, 65, 3);
                drawCenteredText("   " + this.game.nextStat2, 145, 193, 65, 3);
                drawCenteredText("   " + this.game.nextStat3, 145, 223, 65, 3);

                // The bracketed figure is next minus current. For example, 12 and 15 show "(+3)".
                drawCenteredText("   (+" + (this.game.nextStat1 - this.game.currentStat1) + ")", 190, 163, 65, 5);
                drawCenteredText("   (+" + (this.game.nextStat2 - this.game.currentStat2) + ")", 190, 193, 65, 5);
                drawCenteredText("   (+" + (this.game.nextStat3 - this.game.currentStat3) + ")", 190, 223, 65, 5);
                // While isFlashing is set, the menu-specific hints are suppressed and text 233 is
                // shown instead.
                if (!this.isFlashing && this.menuIndex == 1) {
                    drawWrappedText(this.game.getText(271), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() - 55, 17, 0, 3);
                } else if (!this.isFlashing && this.menuIndex == 2) {
                    drawWrappedText(this.game.getText(272), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() - 55, 17, 0, 3);
                } else if (!this.isFlashing && this.menuIndex == 3) {
                    drawWrappedText(this.game.getText(273), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() - 55, 17, 0, 3);
                } else {
                    drawWrappedText(this.game.getText(233), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() - 55, 17, 0, 0);
                }
            } else {
                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(10, 168, 98, 22);
                // The expression evaluates to 1, so frame 7 is drawn only for selectedIndex 1 and
                // frame 8 for every other nonzero value.
                if (this.selectedIndex == (false ? 1 : 0) + (true ? 1 : 0)) {
                    this.background2.drawFrame(this.game.graphics, 7, 6, 168, 0);
                } else {
                    this.background2.drawFrame(this.game.graphics, 8, 6, 168, 0);
                }
                drawCenteredText(this.game.currentStat1 + "", 43, 183, 65, 3);

                this.game.graphics.setColor(6710886);
                this.game.graphics.drawRect(113, 168, 115, 22);
                if (this.selectedIndex == (false ? 1 : 0) + (true ? 1 : 0)) {
                    this.background2.drawFrame(this.game.graphics, 7, 109, 168, 0);
                } else {
                    this.background2.drawFrame(this.game.graphics, 8, 109, 168, 0);
                }
                drawCenteredText(this.game.nextStat1 + "", 150, 183, 65, 3);

                drawCenteredText("(+" + (this.game.nextStat1 - this.game.currentStat1) + ")", 195, 183, 65, 5);
                drawWrappedText(this.game.getText(234), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() - 55, 17, 0, 3);
            }
        } else if (this.game.category == 1) {
            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(10, 148, 98, 22);
            this.background2.drawFrame(this.game.graphics, 6, 6, 148, 0);
            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(10, 178, 98, 22);
            // Both tests are the same comparison, so frame 9 is drawn in the second row only when
            // maxLevel is 3.
            if (this.maxLevel == 3 || this.maxLevel == 3) {
                this.background2.drawFrame(this.game.graphics, 9, 6, 178, 0);
            } else {
                this.background2.drawFrame(this.game.graphics, 8, 6, 178, 0);
            }
            drawCenteredText("   " + this.game.currentStat1, 42, 163, 65, 3);
            drawCenteredText("   " + this.game.currentStat2, 42, 193, 65, 3);

            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(113, 148, 115, 22);
            this.background2.drawFrame(this.game.graphics, 6, 109, 148, 0);
            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(113, 178, 115, 22);
            if (this.maxLevel == 3 || this.maxLevel == 3) {
                this.background2.drawFrame(this.game.graphics, 9, 109, 178, 0);
            } else {
                this.background2.drawFrame(this.game.graphics, 8, 109, 178, 0);
            }
            drawCenteredText("   " + this.game.nextStat1, 145, 163, 65, 3);
            drawCenteredText("   " + this.game.nextStat2, 145, 193, 65, 3);

            drawCenteredText("   (+" + (this.game.nextStat1 - this.game.currentStat1) + ")", 200, 163, 65, 5);
            drawCenteredText("   (+" + (this.game.nextStat2 - this.game.currentStat2) + ")", 200, 193, 65, 5);
            // The expression evaluates to 3. Every selectedIndex except 3 shows text 233, and 3
            // shows text 235.
            if (this.selectedIndex != (true ? 1 : 0) + (true ? 1 : 0) + (true ? 1 : 0)) {
                drawWrappedText(this.game.getText(233), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() - 60, 17, 0, 3);
            } else {
                drawWrappedText(this.game.getText(235), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() - 60, 17, 0, 3);
            }
        } else if (this.selectedIndex == (true ? 1 : 0) + (false ? 1 : 0) + (true ? 1 : 0)) {
            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(10, 168, 98, 22);

            drawCenteredText(this.game.getText(463) + "", 45, 183, 65, 3);

            // The stored level is zero-based. Current shows level+1 and next shows level+2, so a
            // stored 0 shows X1 and X2.
            drawCenteredText(" X" + (this.game.itemLevels[this.selectedIndex][2] + 1), 72, 183, 65, 5);

            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(113, 168, 115, 22);
            drawCenteredText(this.game.getText(463) + "", 148, 183, 65, 0);
            drawCenteredText(" X" + (this.game.itemLevels[this.selectedIndex][2] + 2), 192, 183, 65, 5);
        } else {
            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(10, 168, 98, 22);
            // Item index 0 gets no row frame on either side.
            if (this.selectedIndex != 0) {
                this.background2.drawFrame(this.game.graphics, 8, 6, 168, 0);
            }
            drawCenteredText(this.game.currentStat1 + "", 45, 183, 65, 3);

            this.game.graphics.setColor(6710886);
            this.game.graphics.drawRect(113, 168, 115, 22);
            if (this.selectedIndex != 0) {
                this.background2.drawFrame(this.game.graphics, 8, 109, 168, 0);
            }
            drawCenteredText(this.game.nextStat1 + "", 148, 183, 65, 3);

            drawCenteredText("(+" + (this.game.nextStat1 - this.game.currentStat1) + ")", 200, 183, 65, 5);
        }

        if (this.game.category == 0) {
            if (this.game.gameMode == 1) {
                if (this.cost == 0) {
                    // Stored levels are zero-based. This special unit is also shifted by 10, so a
                    // stored 0 reads LEVEL 11 now and LEVEL 12 next.
                    drawCenteredText("LEVEL " + (this.game.specialUnitLevels[this.cost][2] + 1 + 10), 45, 133, 65, 2);
                    drawCenteredText("LEVEL " + (this.game.specialUnitLevels[this.cost][2] + 2 + 10), 185, 133, 65, 2);
                } else {
                    // The current level is stored+1 and the next level is stored+2, so a stored 2
                    // shows LEVEL 3 and LEVEL 4.
                    drawCenteredText("LEVEL " + (this.game.unitLevels[this.cost][2] + 1), 45, 133, 65, 2);
                    drawCenteredText("LEVEL " + (this.game.unitLevels[this.cost][2] + 2), 185, 133, 65, 2);
                }
            } else {
                drawCenteredText("LEVEL " + (this.game.unitLevels[this.cost][2] + 1), 45, 133, 65, 2);
                drawCenteredText("LEVEL " + (this.game.unitLevels[this.cost][2] + 2), 185, 133, 65, 2);
            }
        } else if (this.game.category == 1) {
            if (this.game.gameMode == 1) {
                drawCenteredText("LEVEL " + (this.game.specialWeaponLevels[this.maxLevel][2] + 1), 45, 133, 65, 2);
                drawCenteredText("LEVEL " + (this.game.specialWeaponLevels[this.maxLevel][2] + 2), 185, 133, 65, 2);
            } else {
                drawCenteredText("LEVEL " + (this.game.weaponLevels[this.maxLevel][2] + 1), 45, 133, 65, 2);
                drawCenteredText("LEVEL " + (this.game.weaponLevels[this.maxLevel][2] + 2), 185, 133, 65, 2);
            }
        } else {
            drawCenteredText("LEVEL " + (this.game.itemLevels[this.selectedIndex][2] + 1), 45, 133, 65, 2);
            drawCenteredText("LEVEL " + (this.game.itemLevels[this.selectedIndex][2] + 2), 185, 133, 65, 2);
        }

        int x = 120;
        // When money is short, only the price shows while flashing or at menuIndex 3 and above.
        // Otherwise frame 30 and text 274 replace it.
        if (this.game.money < this.game.upgradePrice) {
            if (this.isFlashing || this.menuIndex >= 3) {
                drawCenteredText(" " + this.game.upgradePrice, x + 5, 295, 20, 6);
            } else {
                this.background2.drawFrame(this.game.graphics, 30, x, 303, 0);
                drawCenteredText(this.game.getText(274), x, 295, 17, 2);
            }
        } else if (this.isFlashing || this.menuIndex >= 3) {
            int labelX;
            int priceX;
            // When not flashing, the label sits at 120 and the price at 155. When flashing, they
            // shift to 90 and 125.
            if (!this.isFlashing) {
                labelX = x;
                priceX = x + 35;
            } else {
                labelX = x - 30;
                priceX = x + 5;
            }
            drawCenteredText(this.game.getText(179), labelX, 295, 20, 0);
            drawCenteredText(" " + this.game.upgradePrice, priceX, 295, 20, 6);
        } else if (!this.isFlashing && this.menuIndex < 3) {
            this.background2.drawFrame(this.game.graphics, 30, x, 303, 0);
            drawCenteredText(this.game.getText(274), x, 295, 17, 2);
        }
        // While flashing, text 179 is drawn at x-30 in every money branch, including the one where
        // money is short.
        if (this.isFlashing) {
            drawCenteredText(this.game.getText(179), x - 30, 295, 20, 0);
        }
        drawCenteredText(this.game.money + "", 190, 22, 65, 6);
        // No cursor is drawn while isFlashing is set.
        if (this.isFlashing) {
            return;
        }
        // Only menuIndex 1 and 2 get a cursor. Any other value draws none.
        switch (this.menuIndex) {
            case 1:
                drawCursor(271);
                return;
            case 2:
                drawCursor(272);
                return;
        }
    }
}
