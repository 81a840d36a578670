/*
 * Runs the game on a fixed 240×320 off-screen image. keyPressed only queues key codes; tick, the
 * per-frame step, drains that queue through key, draws the current screen number through draw, and
 * puts the soft-key icons on the image that paint copies to the display. Key handling looks up
 * LEADS and MENUS to pick a target and calls show, which resets shared wait state, runs the
 * screen's enterScreen and then prepare. Records are kept one per record store and are encoded
 * with static write/read helpers that share one cursor each. HTTP requests run on their own
 * threads and return through reply; reply, show and tick all lock the canvas, so a reply is never
 * handled in the middle of a frame.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: records, fonts, translucent fills and requests for the screens, and the loop
 * that shows screen.SCREEN each tick and hands it the keys.
 */
public class BaseCanvas extends GameMain {
    /**
     * TICK is the number of milliseconds each tick adds to frameTime; beatPhase and the tutorial's
     * one-second steps are derived from it.
     */
    static final int WIDTH = 240, HEIGHT = 320, TICK = 50;
    /**
     * key tests these raw codes before any game action and gives them action 0.
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
    // request tags (game.requestId) and the parser each reply goes to
    static final int FACEBOOK = 0, LEADERBOARD = 50, FRIENDS = 51, INVITE = 52, SMS_REPORT = 53, INVITED_NUMBERS = 54;
    // actions that menu options take instead of leading to a screen
    static final int SOUND = -1, SAVE = -2, QUIT = -3, PLAY = -4;

    /**
     * Encoding cursor: a caller sets writeBuffer and writeOffset, then each write stores
     * big-endian bytes at writeOffset and advances it. The buffer never grows, so it must already
     * hold everything written.
     */
    static byte[] writeBuffer;
    static int writeOffset;
    /**
     * Decoding cursor, the counterpart of writeBuffer/writeOffset: each read consumes bytes from
     * readOffset in the order they were written.
     */
    static byte[] readBuffer;
    static int readOffset;

    GameMIDlet midlet;
    /**
     * All drawing goes into this image through the inherited graphics; paint only copies it to the
     * screen.
     */
    Image buffer;
    /**
     * Open record stores keyed by Integer id, so each store is opened once until flushRecords
     * empties the table.
     */
    Hashtable stores = new Hashtable();
    /**
     * Must be set before any text call, because glyph, getFontHeight and drawText index it
     * directly.
     */
    Animation[] currentFont;
    /**
     * Key codes in arrival order: keyPressed appends them and tick removes them from the front.
     */
    Vector keys = new Vector();

    public BaseCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        buffer = Image.createImage(WIDTH, HEIGHT);
        // graphics belongs to the buffer, not to the display, so the screen code draws off-screen.
        graphics = buffer.getGraphics();
    }

    /**
     * The reported size is the buffer's size, whatever the device screen measures.
     */
    public int getCanvasWidth() {
        return WIDTH;
    }

    public int getCanvasHeight() {
        return HEIGHT;
    }

    // ---- records: one record store per id, its record 1 holds the data

    RecordStore store(int id, boolean create) throws Exception {
        // A failed open is not cached, so the next call tries again. With create false, a store
        // that does not exist makes openRecordStore throw, and loadRecord turns that into null.
        RecordStore rs = (RecordStore) stores.get(new Integer(id));
        if (rs == null) {
            rs = RecordStore.openRecordStore("game" + id, create);
            stores.put(new Integer(id), rs);
        }
        return rs;
    }

    public void saveRecord(int id, byte[] data) {
        try {
            RecordStore rs = store(id, true);
            // The first save adds the record, which gets id 1 in a fresh store; later saves
            // overwrite record 1 in place.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            // Failures are only printed; the caller is not told that the data was not saved.
            System.out.println("record " + id + " not saved: " + e);
        }
    }

    // the stored data, or null when nothing is stored
    public byte[] loadRecord(int id) {
        try {
            RecordStore rs = store(id, false);
            // null covers three cases: an empty store, a missing store and a failed read.
            return rs.getNumRecords() == 0 ? null : rs.getRecord(1);
        } catch (Exception e) {
            return null;
        }
    }

    // closes the open record stores, which commits what was written to them
    public void flushRecords() {
        // Each cached store is closed once. A store that fails to close is reported, and the loop
        // goes on.
        for (Enumeration e = stores.elements(); e.hasMoreElements();) {
            try {
                ((RecordStore) e.nextElement()).closeRecordStore();
            } catch (Exception ex) {
                System.out.println("record store not closed: " + ex);
            }
        }
        // Clearing the cache makes the next store() call reopen the store.
        stores.clear();
    }

    static void writeInt(int v) {
        // The most significant byte comes first: 0x01020304 is written as 01 02 03 04.
        for (int i = 24; i >= 0; i -= 8) {
            writeBuffer[writeOffset++] = (byte) (v >> i);
        }
    }

    static void writeLong(long v) {
        // The high word goes first, which is the order readLong expects.
        writeInt((int) (v >> 32));
        writeInt((int) v);
    }

    static void writeBoolean(boolean v) {
        writeBuffer[writeOffset++] = (byte) (v ? 1 : 0);
    }

    // length in two bytes (0xffff for null), then the UTF-8 bytes
    static void writeString(String s) {
        // 0xffff marks null, so "" (00 00) and null read back as different values. "Hi" is written
        // as 00 02 48 69.
        if (s == null) {
            writeBuffer[writeOffset++] = (byte) 0xff;
            writeBuffer[writeOffset++] = (byte) 0xff;
            return;
        }
        try {
            byte[] b = s.getBytes("UTF-8");
            writeBuffer[writeOffset++] = (byte) (b.length >> 8);
            writeBuffer[writeOffset++] = (byte) b.length;
            System.arraycopy(b, 0, writeBuffer, writeOffset, b.length);
            writeOffset += b.length;
        } catch (java.io.UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException("UTF-8");
        }
    }

    static int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            // The & 0xff keeps a negative byte from sign-extending; without it, byte 0xff would OR
            // -1 in and set every upper bit.
            v = (v << 8) | (readBuffer[readOffset++] & 0xff);
        }
        return v;
    }

    static long readLong() {
        long high = readInt();
        // The low word is masked so its sign bit cannot spread: high 0 with low -1 gives
        // 0x00000000ffffffff, not -1.
        return (high << 32) | (readInt() & 0xffffffffL);
    }

    static boolean readBoolean() {
        return readBuffer[readOffset++] != 0;
    }

    static String readString() {
        // The two length bytes are read as an unsigned 16-bit value before the cursor moves past
        // them.
        int n = ((readBuffer[readOffset] & 0xff) << 8) | (readBuffer[readOffset + 1] & 0xff);
        readOffset += 2;
        if (n == 0xffff) {
            return null;
        }
        try {
            // Exactly n bytes are decoded, and the cursor then skips them even if the text is
            // shorter in characters.
            String s = new String(readBuffer, readOffset, n, "UTF-8");
            readOffset += n;
            return s;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8");
        }
    }

    // ---- fonts: an Animation[] of glyphs from ' ' on

    public void setFont(Animation[] font) {
        currentFont = font;
    }

    public int getFontHeight() {
        // Line height is the height of glyph 0, the space; drawText uses this value for vertical
        // anchoring.
        return currentFont[0].height;
    }

    Animation glyph(char c) {
        // Index is the character minus ' ': '!' gives 1. Characters below ' ' or past the table,
        // such as '\n', fall back to glyph 0.
        return c >= ' ' && c - ' ' < currentFont.length ? currentFont[c - ' '] : currentFont[0];
    }

    public int getCharWidth(char c) {
        return glyph(c).width;
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        // The whole width is summed first so the anchor can shift the start: text 30 px wide,
        // centred at x 120, starts at x 105.
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += getCharWidth(text.charAt(i));
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        int h = getFontHeight();
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= h - h / 4;
        }
        // Glyphs are drawn left to right, and each one advances x by its own width, so the font
        // may be proportional.
        for (int i = 0; i < text.length(); i++) {
            Animation a = glyph(text.charAt(i));
            a.draw(g, x, y, 0);
            x += a.width;
        }
    }

    // ---- drawing

    // blends the current colour over the area at the given alpha (0 to 255)
    public void fillTranslucent(Graphics g, int x, int y, int w, int h, int alpha) {
        // A single row of w pixels is built once and drawn h times, so memory grows with w only.
        int[] row = new int[w];
        // Alpha must be 0..255 to fit the top byte. For example, alpha 128 over black gives
        // 0x80000000, a half-dark fill.
        int argb = (alpha << 24) | (g.getColor() & 0xffffff);
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        for (int j = 0; j < h; j++) {
            // processAlpha true makes drawRGB blend each pixel with what is already on the buffer
            // instead of replacing it.
            g.drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }

    static void getRGB(Image image, int[] rgb, int offset, int scan, int x, int y, int w, int h) {
        // Thin static passthroughs to the Image API, so the screen code can call them without an
        // Image at hand.
        image.getRGB(rgb, offset, scan, x, y, w, h);
    }

    static Image createRGBImage(int[] rgb, int w, int h, boolean alpha) {
        return Image.createRGBImage(rgb, w, h, alpha);
    }

    // the flags kept in the profile, one bit each
    public boolean hasFlag(byte flag) {
        // flag picks one bit: flag 3 tests mask 8.
        return (profileFlags & (1 << flag)) != 0;
    }

    public boolean platformRequest(String url) {
        try {
            // In MIDP, a true result means the MIDlet must exit before the platform can handle the
            // request. Exceptions, such as an unsupported URL, are reported as false.
            return midlet.platformRequest(url);
        } catch (Exception e) {
            System.out.println("cannot open " + url);
            return false;
        }
    }

    // ---- requests: an HTTP GET on its own thread; the reply goes to the parser its tag names

    public void sendRequest(final String url, Object unused) {
        // The tag is copied now because requestId is a shared field that a later request may
        // overwrite before this thread replies.
        final int tag = requestId;
        new Thread() {
            public void run() {
                String reply = null;
                try {
                    HttpConnection c = (HttpConnection) Connector.open(url);
                    // statusCode ends up as 0 on success, the HTTP code on any other response, or
                    // -1 when an exception is thrown; the reply stays null unless the code is 200.
                    statusCode = c.getResponseCode();
                    if (statusCode == HttpConnection.HTTP_OK) {
                        reply = new String(Resources.read(c.openInputStream()), "UTF-8");
                        statusCode = 0;
                    }
                    c.close();
                } catch (Exception e) {
                    statusCode = -1;
                }
                // reply is reached on success and failure alike, so every request ends in exactly
                // one reply call.
                reply(tag, reply);
            }
        }.start();
    }

    synchronized void reply(int tag, String reply) {
        // Both online flags follow the latest reply; any failed request marks the game offline.
        online = screen.isOnline = reply != null;
        if (reply == null) {
            requestError = true;
            downloadFailed = true;
            // Failed SMS reports and invited-number lookups leave the player on the current
            // screen; every other failure opens screen 136. The switch below still runs with a
            // null reply.
            if (tag != SMS_REPORT && tag != INVITED_NUMBERS) {
                show(136);
            }
        }
        switch (tag) {
            case FACEBOOK:
                if (reply != null) {
                    screen.parseResponse(reply);
                    // The id is taken from responseText after parsing, and only when the parse did
                    // not set trialover.
                    if (!screen.trialover) {
                        facebookId = responseText;
                        registered = true;
                    }
                }
                break;
            case LEADERBOARD:
                screen.parseFriends(reply);
                break;
            case FRIENDS:
                // A body starting with "Error" counts as a failed download, just like no body at
                // all.
                if (reply != null && !reply.startsWith("Error")) {
                    screen.parseContacts(reply);
                } else {
                    downloadFailed = true;
                }
                break;
            case INVITE:
                // The invite counts only when the body starts with "OK"; friendsLoaded and
                // downloadFailed always end up opposite.
                screen.friendsLoaded = reply != null && reply.startsWith("OK");
                downloadFailed = !screen.friendsLoaded;
                break;
            case INVITED_NUMBERS:
                screen.excludeContacts(reply);
                break;
        }
    }

    // ---- the loop

    synchronized void show(int s) {
        // Every screen except 136 clears downloadFailed and waitTicks. show(136) from reply
        // therefore keeps the downloadFailed it has just set.
        if (s != 136) {
            downloadFailed = false;
            waitTicks = 0;
        }
        // The number is set first so that enterScreen and prepare both see the new screen.
        screen.SCREEN = s;
        screen.enterScreen();
        prepare(s);
    }

    // one frame: the clock advances, keys are handled, the screen is drawn
    public synchronized void tick() {
        // frameTime moves in steps of 50. beatPhase counts ticks modulo 60: frameTime 3050 is tick
        // 61, which gives phase 1.
        frameTime += TICK;
        screen.frameCounter++;
        screen.blinkCounter++;
        screen.tickCount++;
        screen.beatPhase = frameTime / TICK % 60;
        // Keys are handled before drawing, so the frame already shows their effect, including any
        // change of screen.
        while (keys.size() > 0) {
            int key = ((Integer) keys.elementAt(0)).intValue();
            keys.removeElementAt(0);
            key(key);
        }
        draw(screen.SCREEN);
        // The intro, screen 1, draws no soft-key icons. A negative keyLeft or keyRight hides that
        // icon; the icons sit 22 px in from the bottom corners.
        if (screen.SCREEN != 1) {
            if (screen.keyLeft >= 0) {
                icons[screen.keyLeft].draw(graphics, 2, HEIGHT - 22, 0);
            }
            if (screen.keyRight >= 0) {
                icons[screen.keyRight].draw(graphics, WIDTH - 22, HEIGHT - 22, 0);
            }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        // Keys are only queued here. They are handled later in tick, under the canvas lock and in
        // step with drawing.
        keys.addElement(new Integer(keyCode));
    }

    // the screens, by number (the README's table)
    void draw(int s) {
        // A screen number missing from this switch draws nothing, so the buffer keeps whatever it
        // showed last.
        GameScreen gs = screen;
        switch (s) {
            case 1: gs.updateIntro(); break;
            case 2: case 134: gs.updateAnimationScene(); break;
            case 3: gs.drawCredits(); break;
            case 4: gs.drawConfirmPrompt(); break;
            case 5: gs.drawLoadingPrompt(); break;
            case 6: gs.drawStartPrompt(); break;
            case 7: gs.drawWaveSelect(); break;
            case 8: gs.drawVariantNotice(); break;
            case 9: gs.drawScrollingList(); break;
            case 11: gs.drawResultMessage(); break;
            case 12: gs.drawPanels(); gs.drawScorePanel(); break;
            case 13: gs.drawProgressScreen(); break;
            case 14: playTick(); break;
            case 18: gs.drawFlagPanel(); break;
            case 19: gs.drawStatusText(); break;
            case 22: gs.drawHelpScreen(); break;
            case 25: gs.drawResult(); break;
            case 26: gs.drawPanels(); break;
            case 27: gs.drawEnding(); break;
            case 30: gs.drawFooter2(); break;
            case 33: gs.drawScorePanel(); break;
            case 35: gs.drawItemList(); break;
            case 36: gs.drawItemGridA(); break;
            case 37: gs.drawItemGridB(); break;
            case 38: gs.paintDetails(); gs.drawTimedMessage(); break;
            case 39: gs.drawList(); break;
            case 40: gs.drawTrialExpired(); gs.showPendingDialog(); break;
            case 42: gs.drawPackPage(); gs.showPendingDialog(); break;
            case 46: gs.drawMessageB(); break;
            case 62: gs.drawMessageA(); break;
            case 63: gs.drawMessageC(); break;
            case 65: gs.drawLoadingText(); break;
            case 66: gs.drawMenuChoice(); break;
            case 67: gs.drawMessageD(); break;
            case 68: gs.drawFooterText(); break;
            case 69: gs.drawDetail(); break;
            case 70: gs.drawNoticeB(); break;
            case 71: gs.drawMessageText(); break;
            case 72: gs.drawTitleMessage(); break;
            case 73: gs.drawCenterMessage(); break;
            case 76: gs.drawStatusScreen(); break;
            case 77: gs.drawInfoScreen(); break;
            case 78: gs.drawNoticeScreen(); break;
            case 79: gs.drawAlertScreen(); break;
            case 81: gs.drawReminderScreen(); break;
            case 83: gs.drawTextMessage(); break;
            case 84: gs.drawInfoText(); break;
            case 85: gs.drawConnectingScreen(); break;
            case 86: gs.drawMessage(); break;
            case 87: gs.drawMessageAlt(); break;
            case 88:
                // The splash counts up to 25 frames. options() returns null until then, so its
                // menu ignores keys for the first 25 ticks.
                if (loadProgress < 25) {
                    loadProgress++;
                }
                gs.drawSplash();
                break;
            case 89: gs.paintFriends(); break;
            case 90: gs.paintStart(); break;
            case 91: gs.paintContacts(); break;
            case 92: gs.paintInvites(); break;
            case 93: gs.paintStatus(); break;
            case 94: gs.drawNotice(); break;
            case 95: gs.paintMessage(); break;
            case 96: gs.drawWarning(); break;
            case 97: gs.drawBlankMenu(); break;
            case 98: gs.fillBlackScreen(); break;
            case 99: gs.drawNoticeA(); break;
            case 100: gs.fillBlackBackground(); break;
            case 102: gs.drawOnlineInfoText(); break;
            case 103: gs.drawOnlineLoadingText(); break;
            case 105: gs.drawWaitingText(); break;
            case 106: gs.drawSaveMenu(); break;
            case 107: gs.drawOverlayNotice(); break;
            case 109: gs.drawTitle(); break;
            case 110: gs.drawReadyPopup(); break;
            case 117: gs.drawMessageScreen(); break;
            case 121: gs.drawMessage2(); break;
            case 124: gs.drawFooter(); break;
            case 125: gs.drawFooter3(); break;
            case 130: gs.drawWaitNotice(); break;
            case 131: gs.drawBlackScreenText(); break;
            case 136: gs.drawStatus(); break;
            case 137: gs.drawDaySummary(); break;
        }
    }

    // ---- where the keys lead: {screen, FIRE or left soft key, right soft key}; 0 leads nowhere,
    // BACK to the screen before
    static final int BACK = -5;
    /**
     * Rows are found by their first column. {11, 36, 4} means that on screen 11, FIRE or the left
     * soft key leads to 36 and the right soft key to 4. Screens without a row ignore every key.
     */
    static final int[][] LEADS = {
        {3, 4, 4}, {4, 0, 0}, {5, 0, 106}, {6, 30, 30}, {7, 0, 4}, {8, 9, 30}, {9, 30, 30}, {11, 36, 4},
        {12, 13, 13}, {13, 18, 18}, {14, 0, 22}, {18, 125, 125}, {19, 4, 4}, {22, 0, 14}, {25, 13, 13},
        {26, 27, 27}, {27, 4, 4}, {30, 0, 4}, {33, 25, 25}, {35, 0, 4}, {36, 37, 4}, {37, 0, 36}, {38, 0, 35},
        {39, 0, 35}, {40, 0, 4}, {42, 0, 39}, {46, 106, 106}, {65, 14, 37}, {66, 0, 7}, {69, BACK, BACK},
        {85, 0, 106}, {88, 0, 4}, {89, 0, 88}, {90, 0, 0}, {91, 0, 90}, {92, 0, 90}, {93, 91, 91}, {95, 92, 90},
        {99, 0, 106}, {106, 0, 4}, {109, 65, 37}, {110, 0, 37}, {117, 0, 30}, {121, 99, 99}, {124, 13, 13},
        {125, 36, 4}, {131, 66, 66}, {134, 131, 4}, {136, BACK, BACK}, {137, 66, 66},
        // hints and notices, each leading on to the next
        {62, 63, 117}, {63, 67, 117}, {67, 68, 117}, {68, 70, 117}, {70, 71, 117}, {71, 72, 117},
        {72, 73, 117}, {73, 117, 117}, {76, 77, 117}, {77, 78, 117}, {78, 79, 117}, {79, 81, 117},
        {81, 83, 117}, {83, 84, 117}, {84, 86, 117}, {86, 87, 117}, {87, 94, 117}, {94, 96, 117},
        {96, 97, 117}, {97, 98, 117}, {98, 100, 117}, {100, 102, 117}, {102, 103, 117}, {103, 105, 117},
        {105, 130, 117}, {130, 107, 117}, {107, 117, 117}
    };
    // the options of the option lists, {screen * 10 + variant, target of each option}
    static final int[][] MENUS = {
        {40, 7, 35, 88, 106, 30}, {41, 7, 35, 88, 90, 106, 30}, {50, 7, 35, 4}, {220, 14, SOUND, QUIT},
        {300, 6, 8, 117}, {880, 89, 90}, {1060, SOUND, SAVE, 5}, {1061, SOUND, SAVE, 5, 85, 99}, {1170, 62, 76}
    };

    /**
     * Linear search that returns the first row whose column 0 equals key, or null when none does.
     */
    static int[] row(int[][] table, int key) {
        for (int i = 0; i < table.length; i++) {
            if (table[i][0] == key) {
                return table[i];
            }
        }
        return null;
    }

    // the targets of the options the screen draws: the main menu and the options list have a set
    // with and one without a player id
    int[] options() {
        int s = screen.SCREEN;
        // The splash menu stays inactive until loadProgress reaches 25.
        if (s == 88 && loadProgress < 25) {
            return null;
        }
        // MENUS rows are keyed by screen * 10 + variant; variant 1 applies only on screens 4 and
        // 106 when userId is set. Screen 4 with a userId looks up 41, which has six options, the
        // fourth leading to 90. Screen 22 looks up 220.
        return row(MENUS, s * 10 + ((s == 4 || s == 106) && screen.userId != null ? 1 : 0));
    }

    void lead(int target) {
        // Negative targets are actions rather than screens. Zero, and any negative value not
        // matched here, does nothing.
        if (target == BACK) {
            show(screen.prevScreen);
        } else if (target == SOUND) {
            soundOn = !soundOn;
            if (soundOn) {
                sound.start();
            } else {
                sound.stop();
            }
            // The new sound setting is written into storage and then flushed.
            screen.persistState(0);
            screen.flushStorage(2);
        } else if (target == SAVE) {
            // The profile is written and flushed before the save notice, screen 46, is shown.
            screen.persistSection((byte) 0, PROFILE_RECORD);
            screen.flushStorage(PROFILE_RECORD);
            show(46);
        } else if (target == QUIT) {
            show(26);
        } else if (target > 0) {
            show(target);
        }
    }

    static int clamp(int v, int low, int high) {
        // When high < low the result is high; an empty list gives clamp(0, 0, -1) = -1.
        return v < low ? low : v > high ? high : v;
    }

    void key(int keyCode) {
        GameScreen gs = screen;
        int s = gs.SCREEN;
        // The soft keys get action 0 so getGameAction never maps them. The left soft key still
        // counts as FIRE.
        int action = keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT ? 0 : getGameAction(keyCode);
        boolean fire = keyCode == SOFT_LEFT || action == FIRE;
        // UP and LEFT step -1; DOWN and RIGHT step +1; every other action steps 0.
        int step = action == UP || action == LEFT ? -1 : action == DOWN || action == RIGHT ? 1 : 0;
        int[] lead = row(LEADS, s);
        if (s == 1 || lead == null) {
            return;
        }
        // On screen 3, any key at all goes to screen 4.
        if (s == 3) {
            show(4);
            return;
        }
        if (keyCode == SOFT_RIGHT) {
            // The right soft key is handled before option lists, so it works on menu screens too.
            // Screen 90 uses inviteSource instead of its table entry.
            lead(s == 90 ? gs.inviteSource : lead[2]);
            return;
        }
        int[] options = options();
        // On option screens, options[0] is the lookup key, so the cursor ranges over 0..length-2
        // and FIRE follows options[actionState + 1]. Other keys do nothing there.
        if (options != null) {
            if (action == UP || action == DOWN) {
                gs.actionState = (byte) clamp(gs.actionState + step, 0, options.length - 2);
            } else if (fire) {
                lead(options[gs.actionState + 1]);
            }
            return;
        }
        switch (s) {
            case 2:
                if (fire && cutsceneId >= 2) {
                    show(66);
                }
                return;
            case 6:
            case 8:
                // break rather than return, so FIRE still follows LEADS column 1 after the
                // adjustment.
                gs.paintFlags += action == UP ? -1 : action == DOWN ? 1 : 0;
                break;
            case 7:
                if (action == LEFT || action == RIGHT) {
                    gs.selectedWave = clamp(gs.selectedWave + step, 0, 2);
                } else if (fire) {
                    gameMode = gs.selectedWave;
                    itemMode = gameMode;
                    // Mode 1 opens 134, mode 0 opens 2, and mode 2 opens 66; the item tables
                    // follow the same mode.
                    show(gameMode == 1 ? 134 : gameMode == 0 ? 2 : 66);
                }
                return;
            case 12:
                if (fire) {
                    show(gameMode == 1 ? 124 : 13);
                }
                return;
            case 14:
                // KEY_NUM1 to KEY_NUM3 are consecutive codes, so they map to slots 0 to 2.
                if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM3) {
                    useSlot(keyCode - KEY_NUM1);
                } else if (fire) {
                    endWave();
                }
                return;
            case 35:
                storeKey(action, step, fire);
                return;
            case 36:
            case 37:
                loadoutKey(keyCode, action, step, fire);
                return;
            case 38:
                if (action == LEFT || action == RIGHT) {
                    // Position 1 buys the upgrade and position 2 returns to the store.
                    gs.menuIndex = clamp(gs.menuIndex + step, 1, 2);
                } else if (fire && gs.menuIndex == 1) {
                    buyUpgrade();
                } else if (fire) {
                    show(35);
                }
                return;
            case 39:
                if (action == UP || action == DOWN) {
                    gs.attempts = clamp(gs.attempts + step, 0, packCount - 1);
                } else if (fire) {
                    gs.menuState = 1;
                    show(42);
                }
                return;
            case 40:
            case 42:
                packKey(action, step, fire);
                return;
            case 66:
                if (action == LEFT || action == RIGHT) {
                    // The first FIRE only pauses. A second FIRE starts, choosing the tutorial when
                    // position 0 is selected.
                    gs.actionState = (byte) clamp(gs.actionState + step, 0, 1);
                } else if (fire && !gs.isPaused) {
                    gs.isPaused = true;
                } else if (fire) {
                    tutorial = gs.actionState == 0;
                    gs.isPaused = false;
                    show(11);
                }
                return;
            case 85:
                if (fire && responseUrl != null) {
                    platformRequest(responseUrl);
                }
                return;
            case 88:
                if (fire) {
                    show(4);
                }
                return;
            case 89:
                if (action == LEFT || action == RIGHT) {
                    gs.boardType = clamp(gs.boardType + step, 0, 2);
                } else if (action == UP || action == DOWN) {
                    gs.requestLeaderboardPage(action == UP ? 1 : 0);
                }
                return;
            case 90:
                // An unregistered player cannot move the choice, so FIRE then always leads to 92.
                if (registered && (action == LEFT || action == RIGHT)) {
                    gs.actionState = (byte) clamp(gs.actionState + step, 0, 1);
                } else if (fire) {
                    show(registered && gs.actionState == 0 ? 91 : 92);
                }
                return;
            case 91:
                friendsKey(keyCode, action, fire);
                return;
            case 92:
                contactsKey(keyCode, action, step, fire);
                return;
            case 99:
                if (action == UP || action == DOWN) {
                    focusedLink = clamp(focusedLink + step, 0, 1);
                } else if (fire) {
                    gs.openWebPage();
                    gs.enterMessageScreen();
                }
                return;
            case 110:
                if (fire) {
                    // ready was set by prepare(110) from the equipped counts.
                    show(ready ? 109 : 37);
                }
                return;
        }
        if (fire) {
            // Screens that fall out of the switch follow column 1 on FIRE; a 0 there leads
            // nowhere.
            lead(lead[1]);
        }
    }

    // ---- the store

    int tabCount(int tab) {
        // Tabs 0 to 2 are the upgrade lists, and any other value is the shop. Tab 1 uses its own
        // order in mode 1.
        if (tab == 0) {
            return primaryCount;
        }
        if (tab == 1) {
            return gameMode == 1 ? altSecondaryOrder.length : secondaryOrder.length;
        }
        return tab == 2 ? tertiaryCount : shopItemCount;
    }

    int tabUnlocked(int tab) {
        if (tab == 0) {
            return primaryUnlocked;
        }
        if (tab == 1) {
            return gameMode == 1 ? altSecondaryUnlocked : secondaryUnlocked;
        }
        // In the shop every item counts as unlocked.
        return tab == 2 ? tertiaryUnlocked : shopItemCount;
    }

    void storeKey(int action, int step, boolean fire) {
        GameScreen gs = screen;
        gs.isBlinking = false;
        if (action == LEFT || action == RIGHT) {
            // The tab cursor is moved by writing the canvas's menuIndex, and the menus are then
            // rebuilt from it. The selection goes back to the top.
            menuIndex = clamp(currentTab + step, 0, shopTab);
            gs.refreshMenus();
            gs.selectedIndex = 0;
        } else if (action == UP || action == DOWN) {
            // An empty tab clamps the selection to -1.
            gs.selectedIndex = clamp(gs.selectedIndex + step, 0, tabCount(currentTab) - 1);
        } else if (fire && currentTab == shopTab) {
            // In the shop, FIRE opens the pack page 39 with the highlighted row as its cursor.
            gs.attempts = clamp(gs.selectedIndex, 0, packCount - 1);
            show(39);
        } else if (fire && gs.selectedIndex < tabUnlocked(currentTab)) {
            category = currentTab;
            gs.updateMaxLevel();
            gs.updateCost();
            refreshUpgrades();
            gs.menuIndex = 1;
            show(38);
        } else if (fire) {
            gs.isBlinking = true;
        }
    }

    // ---- packs: billing decides; unpaid brings nothing

    void packKey(int action, int step, boolean fire) {
        GameScreen gs = screen;
        // A failure or warning on screen is dismissed first, and that key does nothing else.
        if (gs.state == 2 || gs.showWarning) {
            gs.state = 0;
            gs.showWarning = false;
        } else if (gs.SCREEN == 40 && (action == LEFT || action == RIGHT)) {
            // Screen 40 chooses among packs 0..2 with LEFT/RIGHT; screen 42 toggles menuState
            // between 0 and 1.
            packIndex = clamp(packIndex + step, 0, 2);
        } else if (action == LEFT || action == RIGHT) {
            gs.menuState = gs.menuState == 0 ? 1 : 0;
        } else if (fire && gs.SCREEN == 40) {
            // Pack 0 adds bonusWaves, while the others unlock the game. The warning appears when
            // the purchase fails.
            gs.showWarning = !buyPack("pack" + packIndex, gs.packPrices[packIndex], gs.packCoins[packIndex], packIndex > 0, packIndex == 0 ? bonusWaves : 0);
        } else if (fire) {
            int i = gs.attempts;
            // Screen 42 takes its price from the canvas's packPrices strings rather than the
            // screen's arrays; state 2 marks a failure.
            gs.state = buyPack("coins" + i, Integer.parseInt(packPrices[i]), packAmounts[i], false, 0) ? 0 : 2;
        }
    }

    // a paid pack brings its coins, the game unlocked or waves added to those the trial allows
    boolean buyPack(String item, int price, int amount, boolean unlock, int waves) {
        // A refused purchase returns before anything changes.
        if (!Billing.buy(item, price)) {
            return false;
        }
        coins += amount;
        bonusCount += waves;
        // unlock only ever sets purchaseFlag; a later purchase never clears it.
        purchaseFlag = purchaseFlag || unlock;
        // The purchase is written and flushed at once so it is stored before play goes on.
        screen.persistSection((byte) 0, PROFILE_RECORD);
        screen.persistState(0);
        screen.flushStorage(PROFILE_RECORD);
        return true;
    }

    // ---- the loadout: at most three weapons and three items, as the grids draw them

    static int toggle(int[] equipped, int count, int id) {
        // Present ids are removed and later entries shift left: {4,7,9} with count 3 toggling 7
        // becomes {4,9,9} with count 2. An absent id is appended only if there is room; a full
        // array stays unchanged.
        for (int i = 0; i < count; i++) {
            if (equipped[i] == id) {
                System.arraycopy(equipped, i + 1, equipped, i, count - i - 1);
                return count - 1;
            }
        }
        if (count < equipped.length) {
            equipped[count++] = id;
        }
        return count;
    }

    void loadoutKey(int keyCode, int action, int step, boolean fire) {
        GameScreen gs = screen;
        // The number of owned weapons depends on the mode and bounds the weapon cursor.
        int owned = gameMode == 1 ? altWeaponCount : weaponCount;
        if (gs.SCREEN == 36 && (action == LEFT || action == RIGHT)) {
            gs.cursorRow = clamp(gs.cursorRow + step, 0, owned - 1);
        } else if (action == LEFT || action == RIGHT) {
            // Item positions run from 1 up, so the arrows never reach position 0.
            gs.cursorPos = clamp(gs.cursorPos + step, 1, itemCount - 1);
        } else if (action == DOWN) {
            // DOWN opens the detail screen 69, whose keys lead BACK.
            gs.selectedItemIndex = gs.SCREEN == 37 ? gs.cursorPos : 0;
            gs.selectedRowIndex = gs.cursorRow + 1;
            gs.selectedSlotIndex = gs.cursorRow + 1;
            show(69);
        } else if (gs.SCREEN == 36 && action == FIRE && gs.cursorRow < owned) {
            int[] slots = gameMode == 1 ? altWeaponSlots : weaponSlots;
            // Slot entries are 1-based, and the equipped list stores them minus one: slot 3
            // becomes id 2.
            equippedWeaponCount = toggle(equippedWeapons, equippedWeaponCount, slots[gs.cursorRow] - 1);
            gs.weaponHint = 0;
        } else if (action == FIRE && gs.cursorPos < itemCount) {
            equippedItemCount = toggle(equippedItems, equippedItemCount, shopItems[gs.cursorPos]);
            gs.itemHint = 0;
        } else if (keyCode == SOFT_LEFT && gs.SCREEN == 36) {
            show(37);
        } else if (keyCode == SOFT_LEFT) {
            // the trial ends play at its wave limit, with the waves of paid packs, unless the game is bought
            show(waveCount >= trialWaveLimit + bonusCount && !purchaseFlag ? 40 : 110);
        }
    }

    // ---- play

    void useSlot(int i) {
        // Slots past the number carried into the wave are ignored.
        if (i >= selectedItemCount) {
            return;
        }
        int[] stats = (itemMode == 1 ? altItemStats : itemStats)[selectedItems[i]];
        // An item fires only if the bar covers its cost, stats[3], and it is not already active
        // (stats[5] == 1). A bar of 40 with cost 30 leaves 10.
        if (screen.barFill >= stats[3] && stats[5] != 1) {
            screen.barFill -= stats[3];
            stats[4] = 0;
            stats[5] = 1;
        }
    }

    void playTick() {
        // Layers are drawn back to front: scene, actors, energy bar, then the tutorial prompt.
        scene.draw(graphics);
        drawActors();
        screen.drawEnergyBar();
        // frameTime hits a multiple of 1000 once every 20 ticks, so the step counts seconds of
        // game clock, not seconds since the wave began.
        if (tutorial && frameTime % 1000 == 0) {
            tutorialStep++;
        }
        tutorialFillEnabled = tutorialStep >= 2;
        if (tutorial && tutorialStep < 2) {
            screen.drawPromptBox();
        }
    }

    // the wave is won: score, coins and level, stored with the profile
    void endWave() {
        GameScreen gs = screen;
        // A bar of 20 gives 200 points and 20 coins. A full bar marks the alternate result.
        profile.points = 100 + gs.barFill * 5;
        profile.isAlternate = gs.barFill >= gs.barMax;
        // the result line: a medal mark and the coins won
        profile.resultText = getText(profile.isAlternate ? 12 : 13) + " +" + profile.points / 10;
        score += profile.points;
        coins += profile.points / 10;
        waveCount++;
        profileLevel++;
        if (score > bestScore) {
            bestScore = score;
        }
        // Only the score field of the current mode changes.
        scoreModeOne = gameMode == 0 ? score : scoreModeOne;
        scoreModeTwo = gameMode == 1 ? score : scoreModeTwo;
        scoreModeThree = gameMode == 2 ? score : scoreModeThree;
        tutorialSeen = true;
        lastPlayTime = System.currentTimeMillis();
        gs.persistSection((byte) 0, PROFILE_RECORD);
        gs.persistState(0);
        gs.flushStorage(PROFILE_RECORD);
        // The profile is stored before the result screen opens: 33 for mode 2, 12 otherwise.
        show(gameMode == 2 ? 33 : 12);
    }

    // ---- online lists

    void friendsKey(int keyCode, int action, boolean fire) {
        GameScreen gs = screen;
        if (action == UP || action == DOWN) {
            // scroll gets 0 for DOWN and 1 for UP.
            gs.scroll(action == DOWN ? 0 : 1);
        } else if (keyCode == SOFT_LEFT && gs.invitedCount > 0) {
            show(93);
        } else if (fire && gs.contacts2 != null && gs.contactCursor >= 0 && gs.contactCursor < gs.contacts2.length) {
            String[] c = gs.contacts2[gs.contactCursor];
            boolean marked = c[3].equals("1");
            c[3] = marked ? "0" : "1";
            gs.invitedCount += marked ? -1 : 1;
        }
    }

    void contactsKey(int keyCode, int action, int step, boolean fire) {
        GameScreen gs = screen;
        if (gs.contacts == null) {
            return;
        }
        // contacts[0] sets the list length, and contacts[2] holds each contact's mark.
        int n = gs.contacts[0].length;
        if (action == UP || action == DOWN) {
            gs.contactCursor = clamp(gs.contactCursor + step, 0, n - 1);
            // The list pages by 5: with top 0, moving to cursor 5 sets top to 5.
            if (gs.contactCursor >= gs.contactTop + 5) {
                gs.contactTop += 5;
            } else if (gs.contactCursor < gs.contactTop) {
                gs.contactTop -= 5;
            }
        } else if (keyCode == SOFT_LEFT && gs.recipientCount > 0) {
            gs.sendSms();
        } else if (fire) {
            int i = gs.contactCursor;
            // Unmarking frees a recipient; marking only succeeds while fewer recipients are chosen
            // than there are contactSlots.
            if ("1".equals(gs.contacts[2][i])) {
                gs.contacts[2][i] = "0";
                gs.removeRecipient(i);
            } else if (gs.recipientCount < gs.contactSlots.length) {
                gs.contacts[2][i] = "1";
                gs.addRecipient(i);
            }
        }
    }

    // ---- what a screen needs on entry besides enterScreen
    void prepare(int s) {
        // This runs after enterScreen, so it can override what that set.
        GameScreen gs = screen;
        switch (s) {
            case 2:
                // the day the cutscene leads to, and its reward
                cutsceneId = waveCount;
                day = waveCount + 1;
                rewardType = day % 2;
                rewardAmount = 50;
                if (rewardType == 0) {
                    stamina += rewardAmount;
                } else {
                    coins += rewardAmount;
                }
                gs.loadAnimations();
                break;
            case 134:
                gs.loadAnimations();
                break;
            case 12:
            case 26:
            case 33:
                animations[1].setAnimation(1);
                animations[2].setAnimation(2);
                resultAnims[0].setAnimation(0);
                resultShown = false;
                animationFinished = false;
                endingText = "WAVE " + waveCount + "   SCORE " + score;
                break;
            case 14:
                // All three slots are copied whatever the counts. Both stat tables are reset over
                // itemStats.length, so items used last wave start ready.
                System.arraycopy(equippedItems, 0, selectedItems, 0, 3);
                System.arraycopy(equippedWeapons, 0, selectedBasics, 0, 3);
                selectedItemCount = equippedItemCount;
                selectedBasicCount = equippedWeaponCount;
                for (int i = 0; i < itemStats.length; i++) {
                    itemStats[i][4] = altItemStats[i][4] = 0;
                    itemStats[i][5] = altItemStats[i][5] = 0;
                }
                tutorialStep = 0;
                // trialStart is recorded on the first wave only.
                if (!trialFlag) {
                    trialFlag = true;
                    trialStart = System.currentTimeMillis();
                }
                gs.resetBar();
                break;
            case 18:
                gs.showFlag = true;
                break;
            case 40:
            case 42:
                gs.state = 0;
                gs.showWarning = false;
                break;
            case 25:
                gs.extraText = "WAVE " + waveCount + "   SCORE " + score;
                break;
            case 35:
                menuIndex = 0;
                gs.refreshMenus();
                break;
            case 83:
                gs.noticeText = getText(83);
                break;
            case 84:
                gs.infoText = getText(84);
                break;
            case 85:
                gs.clearConnection();
                gs.requestFacebookId();
                break;
            case 86:
            case 87:
                gs.message2 = getText(86);
                break;
            case 89:
                gs.resetLeaderboard();
                gs.loading = true;
                // requestId is set first because sendRequest captures it as the reply's tag. The
                // query asks for rows 0 to 4.
                requestId = LEADERBOARD;
                sendRequest(serverUrl + "leaderboard.php?uid=" + gs.userId + "&ldr=0&wkl=0&from=0&to=4", null);
                break;
            case 99:
                linkFocused = true;
                break;
            case 107:
                gs.overlayPending = true;
                break;
            case 109:
                gs.title = "WAVE " + (waveCount + 1);
                break;
            case 110:
                // The ready popup checks whether at least one weapon or item is equipped.
                ready = equippedWeaponCount + equippedItemCount > 0;
                break;
        }
    }
}
