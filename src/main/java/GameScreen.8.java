public class GameScreen implements Screen{

    GameMain game;
    public int SCREEN =  1;
    byte actionState = 0;
    Painter background2;
    //Extra stuff for fonts.
    public Animation animFrames[][]		 = new Animation[9][];
    static int charWidth,lineHeight;
    int lineHeight2=20,itemSpacing=10,lineSpacing=18;

    // first visible line of the wrapped text
    public int paintFlags = 0;
    int ii;
    int lastLineIndex = -1;
    public static int baseY;
    int COLOR = 0x000000;
    // for connection
    String tdid;
    boolean display, status, trialover;
    int CONN_TIMEOUT = 300;
    /**
     * CONN_TIMEOUT is the number of points this reward adds.
     */
    boolean  initial    = true; // the first successful response has not been rewarded yet
    String message="";
    String[][][] stringint;
    int leaderboardTab = 2;
    int ct,cpy1,cid;
    boolean reqd;
    int ctTotal,cpy1Total,cidTotal;
    boolean leaderboardMode,weeklyMode;

    public void drawWrappedText(String s1, int s11, int anc, int chars, int startY, int color, int msgNum, int fontType) {

        COLOR = 0x000000;
        charWidth = 0;
        switch (fontType) {
            case 0:
                ((BaseCanvas) game).setFont(animFrames[0]);
                break;
            case 1:
                ((BaseCanvas) game).setFont(animFrames[1]);
                break;
            case 2:
                ((BaseCanvas) game).setFont(animFrames[2]);
                break;
            case 3:
                ((BaseCanvas) game).setFont(animFrames[3]);
                break;
            case 4:
                ((BaseCanvas) game).setFont(animFrames[4]);
                break;
            case 5:
                ((BaseCanvas) game).setFont(animFrames[5]);
                break;
            case 6:
                ((BaseCanvas) game).setFont(animFrames[6]);
                break;
            case 7:
                ((BaseCanvas) game).setFont(animFrames[7]);
                break;
            case 8:
                ((BaseCanvas) game).setFont(animFrames[8]);
                break;
        }
        lineHeight = game.font.getBaselinePosition();
        lineHeight = ((BaseCanvas) game).getFontHeight();


        // lineSpacing is a field, so fonts not listed here keep the spacing from the previous
        // call. For font 7 the later check wins, leaving 14, and screen 85 uses 14 with any font.
        if (fontType == 2 || fontType == 0) {
            lineSpacing =18;
        }
        if (fontType == 3) {
            lineSpacing = 14;
        }

        if (fontType == 4 && SCREEN == 32) {
            lineSpacing = 13;
        }

        if (fontType == 7) {
            lineSpacing = 9;
        }
        if (fontType == 7 || SCREEN == 85) {
            lineSpacing = 14;
        }
        baseY = lineHeight;
        int lastLine = -1;
        char[] textChars = s1.toCharArray();
        int length = s1.length();
        // lineEnds[k] and lineEnds[k + 1] bound line k of the text
        int[] lineEnds = new int[length * 7 / anc + 150];
        int[] lineWidths = new int[lineEnds.length - 1];
        // The -1 start lets every line be cut as substring(lineEnds[k] + 1, lineEnds[k + 1]), so
        // line 0 starts at index 0 and each later line skips the separator that ended the previous
        // one.
        lineEnds[0] = -1;
        int wordWidth = 0;
        int x;

        // break the text into lines at spaces; '^' forces a line break
        for (x = 0; x < length; ++x) {
            charWidth = ((BaseCanvas) game).getCharWidth(textChars[x]);
            if (textChars[x] != 32 && textChars[x] != 94) {
                wordWidth += charWidth;
            }

            if (x == length - 1 || textChars[x] == 32 || textChars[x] == 94) {
                // A word joins the current line only if the line, the separator and the word
                // together fit in anc. The first word always opens line 0, and a word wider than
                // anc still gets a line of its own, never split.
                if (lastLine != -1 && lineWidths[lastLine] + wordWidth + charWidth <= anc) {
                    lineWidths[lastLine] += charWidth;
                } else {
                    ++lastLine;
                }

                lineWidths[lastLine] += wordWidth;
                // Stores the separator's index, which the substring end excludes. At the last
                // character it stores x + 1 so that character is kept.
                lineEnds[lastLine + 1] = x == length - 1 ? x + 1 : x;
                wordWidth = 0;
                // '^' closes the line at once. The next word then starts on the new line at width
                // 0, and lineEnds[lastLine] already points at this '^'. Only the local char array
                // is changed; s1 keeps the '^'.
                if (textChars[x] == 94) {
                    textChars[x] = 32;
                    ++lastLine;
                }
            }
        }

        lastLineIndex = lastLine;
        StringBuffer line = new StringBuffer(0);
        if (this.paintFlags < 0) {
            this.paintFlags = 0;
        }

        // Clamps the scroll offset so the window of chars + 1 lines never runs past the last line.
        // For example, 10 lines (lastLine 9) with chars 3 give a maximum offset of 6, showing
        // lines 6 to 9. Text that fits always starts at line 0.
        if (lastLine >= chars) {
            if (this.paintFlags >= lastLine - chars) {
                this.paintFlags = lastLine - chars;
            }
        } else {
            this.paintFlags = 0;
        }

        lineHeight2 = 20;
        itemSpacing = s11;

        // Inclusive bound: chars + 1 lines are drawn. Rows outside 0..lastLine are skipped below.
        for (x = this.paintFlags; x <= this.paintFlags + chars; ++x) {
            if (color == -1) {
                lineHeight2 = 20;
            }

            if (color == 17) {
                lineHeight2 = 17;
                lineHeight2 = 65;
            }

            if (color == 20) {
                lineHeight2 = 20;

            }
            if (x < lastLine + 1 && x >= 0) {
                line.setLength(0);
                line.insert(0, s1.substring(lineEnds[x] + 1, lineEnds[x + 1]));
                if (line.length() > 0) {
                    // A leading '~' marks a heading line. It is drawn in font 2 with anchor 17.
                    // fontType stays changed for the rest of the loop, and only screens 9, 6 and 8
                    // switch back to font 0 for plain lines.
                    if (line.charAt(0) == '~') {
                        line = line.deleteCharAt(0);
                        COLOR = 200;
                        lineHeight2 = 17;
                        fontType = 2;

                        ((BaseCanvas) game).setFont(animFrames[2]);
                    } else {
                        COLOR = 0;
                        if (SCREEN == 9) {
                            fontType = 0;
                            ((BaseCanvas) game).setFont(animFrames[0]);
                            lineSpacing = 18;
                        } else if (SCREEN == 6 || SCREEN == 8) {
                            fontType = 0;
                            ((BaseCanvas) game).setFont(animFrames[0]);
                            lineSpacing = 18;
                        }
                    }
                    if (color == 17) {
                        lineHeight2 = 17;
                        lineHeight2 = 65;
                    }
                    if (color == 20) {
                        lineHeight2 = 20;
                    }
                    // Each '#' block removes one '#' and appends its value at the end of the line,
                    // not at the mark. On screen 8 a line needs two '#' to get both versionCode
                    // and version.
                    if (SCREEN == 8) {
                        int versionReplacement = line.toString().indexOf('#');
                        if (versionReplacement >= 0) {
                            line = line.deleteCharAt(versionReplacement);
                            line.append(game.versionCode);
                        }
                    }
                    // Only the first '(', ')', '+' and '*' are handled. Each is removed from the
                    // text and its medal sprite is drawn at a fixed x on this row. The row is
                    // counted from the scroll offset, so the sprites scroll with the text.
                    if (SCREEN == 12 || SCREEN == 41) {
                        int goldPos = line.toString().indexOf('(');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.medalSprites[1].setX(90);
                            game.medalSprites[1].setY(startY + (x - this.paintFlags) * lineSpacing + 3);
                            game.medalSprites[1].setFrame(0);
                            game.medalSprites[1].paint(game.graphics);
                            game.medalSprites[1].update(game.frameCounter);
                        }
                        goldPos = line.toString().indexOf(')');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.medalSprites[2].setX(120);
                            game.medalSprites[2].setY(startY + (x - this.paintFlags) * lineSpacing + 3);
                            game.medalSprites[2].setFrame(0);
                            game.medalSprites[2].paint(game.graphics);
                            game.medalSprites[2].update(game.frameCounter);
                        }
                        goldPos = line.toString().indexOf('+');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.medalSprites[3].setX(87);
                            game.medalSprites[3].setY(startY + (x - this.paintFlags) * lineSpacing + 3);
                            game.medalSprites[3].setFrame(0);
                            game.medalSprites[3].paint(game.graphics);
                            game.medalSprites[3].update(game.frameCounter);
                        }
                        goldPos = line.toString().indexOf('*');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.medalSprites[4].setX(73);
                            game.medalSprites[4].setY(startY + (x - this.paintFlags) * lineSpacing + 3);
                            game.medalSprites[4].setFrame(0);
                            game.medalSprites[4].paint(game.graphics);
                            game.medalSprites[4].update(game.frameCounter);
                        }
                    }

                    if (SCREEN == 51 && game.selectedOption == 7) {
                        int goldPos = line.toString().indexOf('(');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            background2.drawFrame(game.graphics, 77, 185, startY + (x - this.paintFlags) * lineSpacing + 3 - 14, 0);
                        }
                    }
                    if (SCREEN == 6 || SCREEN == 8) {
                        int goldPos = line.toString().indexOf('%');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.titleSprite.drawFrame(game.graphics, 3, 120, startY + (x - this.paintFlags) * lineSpacing + 3 - 17, 0);
                        }


                        if (SCREEN == 8) {
                            int versionReplacement = line.toString().indexOf('#');
                            if (versionReplacement >= 0) {
                                line = line.deleteCharAt(versionReplacement);
                                line.append(game.version);
                            }
                        }
                    }
                }
                // Links are found by exact text, after all marker characters are removed. On
                // screen 99 only the focused link gets font 8 and the other gets font 7. On other
                // screens both links always use font 8.
                if (line.toString().equals("Privacy Policy") || line.toString().equals("Visit Here")) {
                    if (SCREEN == 99) {
                        if (game.linkFocused) {
                            if (line.toString().equals("Visit Here") && game.focusedLink == 0) {
                                fontType = 8;
                                ((BaseCanvas) game).setFont(animFrames[8]);
                            } else if (line.toString().equals("Privacy Policy") && game.focusedLink == 1) {
                                fontType = 8;
                                ((BaseCanvas) game).setFont(animFrames[8]);
                            } else {
                                fontType = 7;
                                ((BaseCanvas) game).setFont(animFrames[7]);
                            }
                        } else {
                            fontType = 7;
                            ((BaseCanvas) game).setFont(animFrames[7]);
                        }
                    } else {
                        fontType = 8;
                        ((BaseCanvas) game).setFont(animFrames[8]);
                    }
                } else {
                    if (SCREEN == 99) {
                        fontType = 0;
                        ((BaseCanvas) game).setFont(animFrames[0]);
                    }
                }
                // A caller passing fontType -1 gets plain drawString in 0xFF00 instead of the
                // bitmap font, unless a heading or link line changed fontType earlier in the loop.
                if (fontType != -1) {

                    if (line.toString().equals("Privacy Policy")) {
                        ((BaseCanvas) game).drawText(game.graphics, "  ___________      ", itemSpacing, startY + (x - this.paintFlags) * lineSpacing + 5, lineHeight2);
                    }
                    if (line.toString().equals("Visit Here")) {
                        ((BaseCanvas) game).drawText(game.graphics, "  _______      ", itemSpacing, startY + (x - this.paintFlags) * lineSpacing + 5, lineHeight2);
                    }
                    ((BaseCanvas) game).drawText(game.graphics, line.toString(), itemSpacing, startY + (x - this.paintFlags) * lineSpacing + 3, lineHeight2);

                } else {

                    game.graphics.setColor(0xFF00);
                    game.graphics.drawString(line.toString(), itemSpacing, startY + (x - this.paintFlags) * lineSpacing + 3, lineHeight2);
                }


            }
        }

        // Arrows only appear when the text has more lines than the window. The clip is reset to
        // the full 240x320 area first.
        if (lastLine > chars) {
            game.graphics.setClip(0, 0, 240, 320);
            game.graphics.setColor(16777215);
            int arrowX;
            // handleKey gets 3 while lines remain below the window and 2 once the window has
            // scrolled past the top. Screen 23 draws both arrows at y 125.
            if (this.paintFlags < lastLine - chars) {
                arrowX = 107;
                int arrowY = 300;
                if (SCREEN == 23) {
                    arrowY = 125;
                }

                handleKey(3, arrowX, arrowY);
            }

            if (this.paintFlags > 0) {
                arrowX = 120;
                int arrowY = 300;
                if (SCREEN == 23) {
                    arrowY = 125;
                }

                handleKey(2, arrowX, arrowY);
            }

        }
    }

    public boolean hasFlag10() {
        return ((BaseCanvas) game).hasFlag((byte) 10);
    }

    public boolean hasFlag3() {
        return ((BaseCanvas) game).hasFlag((byte) 3);
    }

    public boolean hasFlag17() {
        return ((BaseCanvas) game).hasFlag((byte) 17);
    }

    public boolean hasFlag19() {
        return ((BaseCanvas) game).hasFlag((byte) 19);
    }

    public boolean hasFlag20() {
        return ((BaseCanvas) game).hasFlag((byte) 20);
    }

    public boolean hasFlag21() {
        return ((BaseCanvas) game).hasFlag((byte) 21);
    }

    public boolean hasFlag22() {
        return ((BaseCanvas) game).hasFlag((byte) 22);
    }

    public boolean hasFlag23() {
        return ((BaseCanvas) game).hasFlag((byte) 23);
    }

    public boolean hasFlag24() {
        return ((BaseCanvas) game).hasFlag((byte) 24);
    }

    public boolean hasFlag25() {
        return ((BaseCanvas) game).hasFlag((byte) 25);
    }

    public boolean hasFlag16() {
        return ((BaseCanvas) game).hasFlag((byte) 16);
    }

    public boolean hasFlag1() {
        return ((BaseCanvas) game).hasFlag((byte) 1);
    }

    public boolean hasFlag6() {
        return ((BaseCanvas) game).hasFlag((byte) 6);
    }

    public boolean hasFlag2() {
        return ((BaseCanvas) game).hasFlag((byte) 2);
    }

    public boolean hasFlag5() {
        return ((BaseCanvas) game).hasFlag((byte) 5);
    }

    public boolean hasFlag27() {
        return ((BaseCanvas) game).hasFlag((byte) 27);
    }

    public boolean hasFlag14Or13() {
        if (!((BaseCanvas) game).hasFlag((byte) 14) && !((BaseCanvas) game).hasFlag((byte) 13)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasFlag29() {
        return ((BaseCanvas) game).hasFlag((byte) 29);
    }

    public boolean hasFlag8Or21() {
        if (!((BaseCanvas) game).hasFlag((byte) 8) && !((BaseCanvas) game).hasFlag((byte) 21)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasFlag8() {
        return ((BaseCanvas) game).hasFlag((byte) 8);
    }

    public final void drawCenteredText(String s1, int x, int y, int anchor, int fontType) {
        // Text is always drawn upper-cased. fontType 8 or any other value outside 0..7 keeps
        // whatever font was last set.
        String upper = s1.toUpperCase();
        switch (fontType) {
            case 0:
                ((BaseCanvas) game).setFont(animFrames[0]);
                break;
            case 1:
                ((BaseCanvas) game).setFont(animFrames[1]);
                break;
            case 2:
                ((BaseCanvas) game).setFont(animFrames[2]);
                break;
            case 3:
                ((BaseCanvas) game).setFont(animFrames[3]);
                break;
            case 4:
                ((BaseCanvas) game).setFont(animFrames[4]);
                break;
            case 5:
                ((BaseCanvas) game).setFont(animFrames[5]);
                break;
            case 6:
                ((BaseCanvas) game).setFont(animFrames[6]);
                break;
            case 7:
                ((BaseCanvas) game).setFont(animFrames[7]);
                break;
        }

        baseY = ((BaseCanvas) game).getFontHeight();
        ((BaseCanvas) game).drawText(game.graphics, upper, x, y, anchor);
    }

    public void drawTitleMessage() {
        drawBackground();

        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(266)).toString(), getScreenWidth() >> 1, getScreenWidth() - 20, 2, (getScreenHeight() >> 1), 17, 0, 1);
    }

    public void drawBlackScreenText() {


        game.graphics.setColor(0);
        game.graphics.fillRect(0, 0, 240, 320);
        drawWrappedText(game.getString(374), (getScreenWidth() >> 1), getScreenWidth() - 20, 3, (getScreenHeight() >> 1), 17, 0, 0);
    }

    /**
     * Floor of the base-2 logarithm, found by binary narrowing. For example, 1000 goes to 1000 >>
     * 8 = 3 with result 8, and 3 >= 2 adds 1, giving 9. Zero returns -1. Negative values pass no
     * test and return 0.
     */
    public int log2(int value) {
        int result = 0;
        if (value >= 65536) {
            value >>= 16;
            result += 16;
        }

        if (value >= 256) {
            value >>= 8;
            result += 8;
        }

        if (value >= 16) {
            value >>= 4;
            result += 4;
        }

        if (value >= 4) {
            value >>= 2;
            result += 2;
        }

        if (value >= 2) {
            result += 1;
        }

        if (value == 0) {
            return -1;
        }

        return result;
    }

    /**
     * status is replaced by the result of platformRequest. responseUrl is cleared first so a stale
     * link is not shown.
     */
    public void openWebPage() {
        String ts = new StringBuffer(String.valueOf(game.serverUrl)).append("pqr").append(".php?").append("gameid=").append(game.gameId).append("&uid=").append(tdid).toString();
        status = true;
        display = false;
        game.responseUrl = null;
        status = ((BaseCanvas) game).platformRequest(ts);
    }

    /**
     * Sets display so drawConnectingScreen shows the waiting state until parseResponse or the tick
     * limit ends it.
     */
    void requestFacebookId() {
        status = false;
        display = true;
        trialover = false;
        game.requestType = 0x0;
        ((BaseCanvas) game).sendRequest(new StringBuffer(String.valueOf(game.serverUrl)).append("getFBuid").append(".php?").append("gameid=").append(game.gameId).append("&uid=").append(tdid).append("&from=0").append("&to=0").toString(), null);
    }

    /**
     * Expects "…~text~url~". For example, "OK~hi~u~" gives responseText "hi" and responseUrl "u".
     * The url is null when no '~' follows it within reach. Any reply starting with "Error" or
     * "NOK" ends the trial state instead.
     */
    void parseResponse(String s) {
        if (!s.startsWith("Error") && !s.startsWith("NOK")) {
            int st, en;
            // Adds CONN_TIMEOUT to game.points once for this screen's lifetime, on the first reply
            // that is not an error.
            if (initial) {
                game.points += CONN_TIMEOUT;
                initial = false;
            }
            en = s.indexOf("~", 0);
            if (en != -1) {
                st = en + 1;
                en = s.indexOf("~", st + 1);
                game.responseText = s.substring(st, en);//response
                st = en + 1;
                en = s.indexOf("~", st + 1);
                String url = null;
                if (en > st) {
                    url = s.substring(st, en);
                }
                game.responseUrl = url;
                trialover = false;
            }

        } else {
            trialover = true;
            display = false;
            game.responseUrl = null;
        }
    }

    void drawConnectingScreen() {
        drawBackground();
        drawHeader(383);

        game.rowSpacing = 80;
        game.rowStart = 50;
        game.rowCount = 3;
        game.rowHeight = 60;
        for (int row = 0; row <= 2; ++row) {
            background2.drawFrame(game.graphics, 73, 10, game.rowStart + row * game.rowSpacing, 0);
        }
        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(384)).toString(), 140, 150, 3, 75, 17, 0, 7);
        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(385)).toString(), 140, 150, 3, 155, 17, 0, 7);
        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(386)).toString(), 140, 150, 3, 227, 17, 0, 7);
        // While display is set, each call counts a tick. After 800 ticks trialover is set and
        // waitTicks goes back to 0, which also stops the counting.
        if (display) {
            resetKeyMapping();
            game.icons.drawFrame(game.graphics, 29, 120, 120, 0);
            if (game.responseUrl != null && !game.responseUrl.equals("") && !game.responseUrl.equals(null) && game.online) {
                drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(328)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, getScreenHeight() >> 1, 17, 0, 1);
            } else {
                drawWrappedText(new StringBuffer().append("Connecting..").toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, getScreenHeight() >> 1, 17, 0, 1);
            }
            if (!trialover) {
                game.waitTicks++;
            }
            if (game.waitTicks > 800) {
                game.waitTicks = 0;
                trialover = true;

            }
        } else if (trialover) {
            setKeyMapping(3);
            game.icons.drawFrame(game.graphics, 29, 120, 120, 0);
            drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(329)).toString(), getScreenWidth() >> 1, getScreenWidth() - 50, 10, (getScreenHeight() >> 1) - 5, 17, 0, 1);
        } else {
            setKeyMapping(3);

        }
    }


    public void enterMessageScreen() {
        SCREEN = 121;
        game.setGameState(61);
        this.message = game.getString(492);
    }

    public void clearConnection() {
        game.responseUrl = null;
        game.responseText = null;
    }

    public void drawMessage2() {
        drawBackground();
        drawWrappedText(new StringBuffer().append(message).toString(), getScreenWidth() >> 1, getScreenWidth() - 50, 10, (getScreenHeight() >> 1) - 5, 17, 0, 1);
    }

    public void drawStatusText() {
        drawBackground();

        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(491)).toString(), getScreenWidth() >> 1, getScreenWidth() - 50, 10, (getScreenHeight() >> 1) - 5, 17, 0, 1);
    }

    public void drawInfoText() {
        drawBackground();

        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(493)).toString(), getScreenWidth() >> 1, getScreenWidth() - 20, 10, (getScreenHeight() >> 1) - 5, 17, 0, 0);
    }

    public void drawFooter3() {
        drawResultBackdrop();
        drawWrappedText(game.getString(48), getScreenWidth() >> 1, getScreenWidth() - 20, 3, getScreenHeight() - 40, 17, 0, 0);
    }

    void drawLoadingText() {
        drawBackground();
        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(333)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, (getScreenHeight() >> 1), 17, 0, 1);
    }

    void drawWaitingText() {
        drawBackground();
        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(332)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, (getScreenHeight() >> 1), 17, 0, 1);
    }

    void drawSplash() {
        if (game.loadProgress < 25) {
            drawConfirmPrompt();
            game.graphics.setColor(3, 15, 37);
            ((BaseCanvas) game).fillTransparentRect(game.graphics, 0, 0, 240, 320, 175);
            game.icons.drawFrame(game.graphics, 29, 120, 130, 0);
            game.buttons[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.buttons[8].getFrameWidth(0) >> 1), (getScreenHeight() >> 1) + 70, 0);
            drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getText(511)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, (getScreenHeight() >> 1) + 20, 17, 0, 0);
        } else {
            drawBackground();
            drawHeader(16);
            drawOptionRange(343, 344, 17, (actionState));

        }
    }

    void resetLeaderboard() {
        ct = 0;
        cpy1 = 0;
        cid = 0;
        ii = 0;
        stringint = null;
    }

    /**
     * reqd blocks any new page while set, and it is not cleared in this method. v is a local copy,
     * so the tab's counter field is left unchanged here.
     */
    void requestLeaderboardPage(int dir) {
        if (reqd) {
            return;
        }
        ii = 0;
        int v = 0, max = 0;
        switch (leaderboardTab) {
            case 0:
                v = ct;
                max = ctTotal;
                break;
            case 1:
                v = cpy1;
                max = cpy1Total;
                break;
            case 2:
                v = cid;
                max = cidTotal;
                break;
        }
        if (dir == 0) {
            ++v;
        } else {
            if (v != 0) {
                --v;
            }
        }
        // Nothing is requested for lists of 5 or fewer or when v is 0. For example, cid 0 moving
        // forward gives v 1 and asks for rows 5 to 9 if max is above 5. A tab index outside 0..2
        // leaves max at 0, so no request is sent.
        if (max > 5 && v != 0) {
            int f = v + ((dir == 0) ? 4 : -4);
            if (f < 0) {
                f = 0;
            }
            if (f < max) {
                int t = f + 4;
                reqd = true;
                game.dataReady = false;
                game.waitTicks = 0;
                game.requestType = 0x32;
                // ii keeps the first requested row. It stays 0 when no request goes out.
                ii = f;

                ((BaseCanvas) game).sendRequest(new StringBuffer(String.valueOf(game.serverUrl)).append("leaderboard").append(".php?").append("uid=").append(tdid).append("&ldr=").append(leaderboardMode ? 1 : 0).append("&wkl=").append(weeklyMode ? 1 : 0).append("&from=").append(f).append("&to=").append(t).toString(), null);
            }
        }
    }
}
