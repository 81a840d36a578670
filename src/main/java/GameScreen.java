import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.pim.PIM;

/**
 * Screen that draws the menu, notice and store pages and reads and writes the settings and profile
 * records. Every draw method paints into game.graphics and expects game to be a BaseCanvas.
 */
public class GameScreen implements Screen {
    GameMain game;
    public int SCREEN = 1;
    public Image background;
    public boolean needsRedraw = true;
    public Animation[][] animFrames = new Animation[9][];
    public Animation[] frameSet;
    Painter sprites;
    MenuItem[] buttons;
    public int frameCounter;
    public int menuIndex;
    public boolean isFlashing;
    public boolean isBlinking;
    public int blinkCounter;
    public int fadeStep;
    public int fadeTarget;
    public boolean isFading;
    public boolean isPaused;
    public int selectedWave;
    int pendingKey = -1;
    String messageA = "";
    String messageB = "";
    /**
     * Icon indexes set by setKeyMapping; resetKeyMapping sets -1. drawPanel indexes game.icons
     * with keyLeft, so it needs a mapping with a left icon.
     */
    int keyLeft = -1;
    int keyRight = -1;
    String playerName = "";
    int scratchA;
    boolean hintActive;
    int hintIndex;
    boolean promptActive;
    boolean hasBackground = true;
    String noticeText = "";
    boolean confirmFlag;
    int confirmCount;
    boolean showHelp = false;
    boolean overlayPending = true;
    boolean helpShown;
    int helpIndex;
    boolean helpDone;
    int helpTimeout;
    String infoText;
    boolean skipLoad;
    int loadIndex;
    String loadText;
    boolean loadFlag;
    boolean loadDone;
    int loadCount;
    String loadName;
    boolean modeFlag;
    String kindCode = "ee";
    String kindName;
    int kindIndex;
    boolean kindFlag;
    String kindCodeB = "yy";
    boolean kindEnabled;
    int kindLevel;
    /**
     * Indexed by game.packIndex in drawTrialExpired, so packIndex must stay within 0 to 2. For
     * example, pack 1 shows "Rs. 50".
     */
    int[] packPrices = {10, 50, 100};
    int priceY = 232;
    int offerY = 121;
    int offerYLarge = 107;
    int smallPackCoins = 250;
    int mediumPackCoins = 1500;
    int largePackCoins = 5000;
    /**
     * Holds the same numbers as the three coin fields above. drawTrialExpired reads those fields,
     * not this array, so a changed amount must be changed in both.
     */
    int[] packCoins = {250, 1500, 5000};
    int offerSpacing = 55;
    int offerSpacingLarge = 42;
    boolean soundFlag;
    int titleY = 33;
    boolean progressShown;
    int progressTimer;
    String inputText = "";
    boolean inputActive;
    int inputIndex;
    public int selectedItem = -1;
    int listTop = 25;
    int listRowHeight = 60;
    int listHeight = 80;
    int listOffset = 0;
    public boolean listOpen = false;
    String[] lines = new String[19];
    int lineCount = 0;
    byte actionState = 0;
    public int actionIndex = 0;
    byte actionMode;
    boolean actionLocked = false;
    Animation[] panelFrames;
    Painter panelSheet;
    MenuItem[] panelButtons;
    MenuItem[] packButtons;
    MenuItem[] optionButtons;
    MenuItem[] confirmButtons;
    Animation[] helpFrames;
    Painter helpSheet;
    MenuItem[] helpButtons;
    Animation[] mapFrames;
    Painter mapSheet;
    MenuItem[] mapButtons;
    Animation[] hudFrames;
    Painter hudSheet;
    MenuItem[] hudButtons;
    Animation[] enemyFrames;
    Painter enemySheet;
    Animation[] effectFrames;
    Painter effectSheet;
    Animation[] bossFrames;
    Painter bossSheet;
    String nameInput = "";
    boolean nameActive;
    int nameCursor;
    String codeInput = "";
    boolean codeActive;
    int codeCursor;
    String mailInput = "";
    boolean mailActive;
    int mailCursor;
    boolean savePending;
    boolean vibrationOn;
    public int scrollOffset;
    public boolean scrollActive;
    public int scrollIndex = 0;
    public boolean slideOpen;
    public int slideOffset;
    public int slideTarget = 0;
    public int slideStep;
    public boolean slideDone;
    public int slideDelay;
    String statusText = "";
    boolean statusShown;
    int statusTimer = 0;
    int statusType;
    int[][] grid;
    int gridIndex = 0;
    boolean gridReady;
    int gridRow;
    int gridCol;
    int gridSize = 5;
    boolean menuLocked;
    int menuState = 0;
    int menuCursor;
    int menuTop;
    int menuCount;
    boolean menuScrolling;
    int menuScroll;
    int cellWidth = 64;
    int cellHeight = 21;
    int cellOffset = 0;
    int columns = 3;
    int rows = 1;
    int pages = 1;
    int pageIndex;
    int cursorX;
    int cursorY;
    int targetX;
    int targetY;
    int moveX;
    int moveY;
    boolean cursorVisible = true;
    boolean cursorMoving;
    int timerLimit = 2000;
    int timerStep = 10;
    public int timer;
    int waitFrames = 60;
    int waitCounter;
    int delayFrames = 60;
    int delayCounter;
    int barValue;
    int barX = 44;
    int barY = 62;
    boolean barActive;
    int barStart = 0;
    public int barProgress;
    int barWidth = 40;
    boolean barVisible = true;
    int barFrame = 0;
    int barTimer;
    boolean barDone;
    int barCount = 0;
    static int lastKey;
    static int lastKeyTime;
    public static int keyState;
    public int viewOffset = 0;
    int lineHeight = 20;
    int margin = 10;
    int fontHeight = 18;
    int textOffset = 0;
    int COLOR = 0;
    int textColor = -1;
    int padding = 8;
    int textX;
    int textY;
    int textWidth;
    String userId;
    String serverText;
    String replyText;
    String errorText;
    String resultText;
    boolean requestPending;
    public int charIndex = 0;
    public int charRow;
    public int charCol;
    public String keyChars = "_!,#+()$&@\"'*?,.|01ABCabc2DEFdef3GHIghi4JKLjkl5MNOmno6PQRSpqrs7TUVtuv8WXYZwxyz9";
    public StringBuffer editBuffer;
    public StringBuffer nameBuffer;
    public StringBuffer codeBuffer;
    public byte editMode = 0;
    byte editState = 0;
    byte lastEditKey = -2;
    byte keyPressCount = 0;
    boolean capsOn;
    boolean numericOn;
    boolean cursorOn;
    boolean editDone = false;
    int cursorBlink = 300;
    boolean editEnabled = true;
    boolean editChanged;
    String editText = "";
    boolean editLocked;
    String[][][] helpPages;
    String[][][] infoPages;
    int pageLimit = 2;
    int pageNumber;
    boolean pageChanged;
    int listStart;
    int listEnd;
    int listSize;
    int listCursor;
    boolean listDirty;
    int itemX;
    int itemY;
    int itemW;
    boolean itemSelected;
    boolean itemLocked;
    int itemCount;
    int itemPage = 0;
    boolean itemReady;
    String[][] texts;
    Image[] images;
    boolean contactsLoaded;
    int contactIndex;
    int contactCount;
    int contactTop;
    Handler handler;
    PIM pim;
    String[][] contacts;
    boolean contactsOpen;
    int contactCursor;
    Vector contactNames;
    Vector contactNumbers;
    boolean sending = false;
    boolean sent = false;
    String recipients = "";
    int sendIndex = 0;
    int sendCount = 0;
    boolean sendFailed;
    boolean sendDone;
    boolean sendCancelled;
    String[][] contactSlots = new String[4][2];
    int slotIndex;
    boolean slotsFull;
    boolean slotsChanged;

    /**
     * The cast requires game to be a BaseCanvas instance; any other GameMain fails here with a
     * ClassCastException.
     */
    public int getScreenWidth() {
        return ((BaseCanvas) game).getCanvasWidth();
    }

    public int getScreenHeight() {
        return ((BaseCanvas) game).getCanvasHeight();
    }

    public GameScreen(GameMain game) {
        this.game = game;
        frameCounter = 0;
        menuIndex = 1;
        isFlashing = false;
        isBlinking = false;
        blinkCounter = 0;
        fadeStep = 1;
        fadeTarget = 1;
        isFading = false;
        scrollOffset = 0;
        scrollActive = false;
        slideOpen = false;
        slideOffset = 0;
        slideDone = false;
        isPaused = false;
        selectedWave = 0;
    }

    // chooses the soft-key icons shown for the given screen
    void setKeyMapping(int key) {

        // A non-negative pendingKey first clears both soft keys before the new mapping is chosen.
        if (pendingKey >= 0) {
            resetKeyMapping();
        }

        // Key 13 clears both icons. Any key value not listed leaves keyLeft and keyRight as they
        // were, apart from the reset above.
        if (key == 13) {
            keyLeft = -1;
            keyRight = -1;
        } else if (key == 0) {
            keyLeft = -1;
            keyRight = 3;
        } else if (key == 1) {
            keyLeft = 0;
            keyRight = -1;
        } else if (key == 2) {
            keyLeft = 0;
            keyRight = 1;
        } else if (key == 3) {
            keyLeft = 0;
            keyRight = 2;
        } else if (key == 4) {
            keyLeft = 0;
            keyRight = -1;
        } else if (key == 7) {
            keyLeft = 0;
            keyRight = 1;
        } else if (key == 5) {
            keyLeft = 0;
            keyRight = 1;
        } else if (key == 6) {
            keyLeft = -1;
            keyRight = 1;
        } else if (key == 8) {
            keyLeft = 0;
            keyRight = 2;
        } else if (key == 9) {
            keyLeft = 0;
            keyRight = 1;
        } else if (key == 10) {
            keyLeft = 0;
            keyRight = 2;
        } else if (key == 11) {
            keyLeft = 0;
            keyRight = -1;
        } else if (key == 12) {
            keyLeft = 0;
            keyRight = 3;
        } else if (key == 14) {
            keyLeft = 0;
            keyRight = 3;
        } else if (key == 15) {
            keyLeft = 0;
            keyRight = 6;
        } else if (key == 16) {
            keyLeft = -1;
            keyRight = 1;
        } else if (key == 17) {
            keyLeft = 4;
            keyRight = 1;
        } else if (key == 18) {
            keyLeft = 7;
            keyRight = 1;
        } else if (key == 19) {
            keyLeft = 1;
            keyRight = 4;
        } else if (key == 20) {
            keyLeft = 9;
            keyRight = 1;
        } else if (key == 21) {
            keyLeft = -1;
            keyRight = 6;
        } else if (key == 22) {
            keyLeft = -1;
            keyRight = 2;
        } else if (key == 23) {
            keyLeft = 11;
            keyRight = 2;
        }
    }

    void resetKeyMapping() {
        keyLeft = -1;
        keyRight = -1;
    }

    // 0 stores the settings record, 1 loads it
    public void persistState(final int op) {
        switch (op) {
            // store
            case 0:
                // Settings record layout. Case 1 reads these fields back in exactly this order, so
                // a field added, removed or reordered here must change there too. The buffer has a
                // fixed size of 256 bytes.
                BaseCanvas.writeBuffer = new byte[256];
                BaseCanvas.writeOffset = 0;
                BaseCanvas.writeInt(game.language);
                BaseCanvas.writeBoolean(game.soundOn);
                BaseCanvas.writeString(game.savedName);
                BaseCanvas.writeBoolean(vibrationOn);
                BaseCanvas.writeBoolean(game.tutorialSeen);
                BaseCanvas.writeInt(game.volume);
                BaseCanvas.writeInt(menuState);
                BaseCanvas.writeBoolean(game.purchaseFlag);
                BaseCanvas.writeBoolean(soundFlag);
                BaseCanvas.writeBoolean(game.trialFlag);

                // The account pair is written only when an id is set, is not empty and is not the
                // literal text "null". The same test decides the save menu options in
                // drawSaveMenu.
                if (game.accountId != null && !game.accountId.equals("") && !game.accountId.equals("null")) {
                    BaseCanvas.writeString(game.accountId);
                    BaseCanvas.writeString(game.accountKey);
                }

                ((BaseCanvas) game).saveRecord(2, BaseCanvas.writeBuffer);
                // Drops the reference to the shared static buffer once the record is saved.
                BaseCanvas.writeBuffer = null;
                break;
            // load
            case 1:
                BaseCanvas.readBuffer = ((BaseCanvas) game).loadRecord(2);
                // Reading always starts from the first byte of the loaded record.
                BaseCanvas.readOffset = 0;
                // With no stored record every setting keeps its current value.
                if (BaseCanvas.readBuffer != null) {
                    game.language = BaseCanvas.readInt();
                    game.soundOn = BaseCanvas.readBoolean();
                    game.savedName = BaseCanvas.readString();
                    vibrationOn = BaseCanvas.readBoolean();
                    game.tutorialSeen = BaseCanvas.readBoolean();
                    game.volume = BaseCanvas.readInt();
                    menuState = BaseCanvas.readInt();
                    game.purchaseFlag = BaseCanvas.readBoolean();
                    soundFlag = BaseCanvas.readBoolean();
                    game.trialFlag = BaseCanvas.readBoolean();
                    game.accountId = BaseCanvas.readString();
                    game.accountKey = BaseCanvas.readString();
                }
                break;
        }
    }

    // 1 loads the profile from the given record, 0 stores it there
    public void persistSection(final byte section, final int slot) {
        // Only sections 1 (load) and 0 (store) do anything; any other value leaves both the record
        // and the fields untouched.
        if (section == 1) {
            BaseCanvas.readBuffer = ((BaseCanvas) game).loadRecord(slot);
            BaseCanvas.readOffset = 0;
            if (BaseCanvas.readBuffer != null) {
                game.profileName = BaseCanvas.readString();
                game.profileLevel = BaseCanvas.readInt();
                game.waveCount = BaseCanvas.readInt();
                game.coins = BaseCanvas.readInt();
                game.stamina = BaseCanvas.readInt();
                game.score = BaseCanvas.readInt();
                game.bestScore = BaseCanvas.readInt();
                game.profileTag = BaseCanvas.readString();
                game.profileFlags = BaseCanvas.readInt();
                game.lastPlayTime = BaseCanvas.readLong();
                game.profileCode = BaseCanvas.readString();
                // userId is a field of this screen, not of game. The store branch writes it at the
                // same position.
                userId = BaseCanvas.readString();
                game.profileToken = BaseCanvas.readString();
                game.lifeCount = BaseCanvas.readInt();
                game.bonusCount = BaseCanvas.readInt();
                game.trialStart = BaseCanvas.readLong();
                game.staminaTime = BaseCanvas.readLong();
                game.profileVersion = BaseCanvas.readInt();
            }
        } else if (section == 0) {
            // Profile record layout. The load branch above reads these fields in exactly this
            // order, so both lists must change together. The buffer has a fixed size of 1024
            // bytes.
            BaseCanvas.writeBuffer = new byte[1024];
            BaseCanvas.writeOffset = 0;
            BaseCanvas.writeString(game.profileName);
            BaseCanvas.writeInt(game.profileLevel);
            BaseCanvas.writeInt(game.waveCount);
            BaseCanvas.writeInt(game.coins);
            BaseCanvas.writeInt(game.stamina);
            BaseCanvas.writeInt(game.score);
            BaseCanvas.writeInt(game.bestScore);
            BaseCanvas.writeString(game.profileTag);
            BaseCanvas.writeInt(game.profileFlags);
            BaseCanvas.writeLong(game.lastPlayTime);
            BaseCanvas.writeString(game.profileCode);
            BaseCanvas.writeString(userId);
            BaseCanvas.writeString(game.profileToken);
            BaseCanvas.writeInt(game.lifeCount);
            BaseCanvas.writeInt(game.bonusCount);
            BaseCanvas.writeLong(game.trialStart);
            BaseCanvas.writeLong(game.staminaTime);
            BaseCanvas.writeInt(game.profileVersion);
            ((BaseCanvas) game).saveRecord(slot, BaseCanvas.writeBuffer);
            BaseCanvas.writeBuffer = null;
        }
    }

    /**
     * The slot argument is unused; flushRecords is called the same way for any slot.
     */
    public void flushStorage(int slot) {
        ((BaseCanvas) game).flushRecords();
    }

    public void drawBackground() {
        game.backgroundSheet.drawFrame(game.graphics, 0, 0, 0, 0);
    }

    public void drawResultBackdrop() {
        game.graphics.setColor(0);
        // Fills a fixed 240 by 320 area, not the reported canvas size.
        game.graphics.fillRect(0, 0, 240, 320);
        game.characters[0].setX(100);
        game.characters[0].setY(180);
        game.characters[0].setAction(0);
        game.characters[0].paint(game.graphics);
        // Paint comes before update, so each frame shows the character as it was at the end of the
        // previous tick.
        game.characters[0].update(game.tickCount);
        // The tip text id is 239 + tipIndex; tipIndex 2 shows text 241.
        drawWrappedText(game.getText(239 + game.tipIndex), getScreenWidth() >> 1, getScreenWidth() - 20, 3, (getScreenHeight() >> 1) - 40, 17, 0, 0);
    }

    public void fillBlackScreen() {
        game.graphics.setColor(0);
        game.graphics.fillRect(0, 0, 240, 320);
    }

    public void fillBlackBackground() {
        game.graphics.setColor(0);
        game.graphics.fillRect(0, 0, 240, 320);
    }

    public void drawConfirmPrompt() {
        drawBackground();
        GameMain game = this.game;
        drawHeader(99);
        // Four text ranges are chosen by whether userId is set and whether hasBackground is true.
        if (userId == null) {
            if (hasBackground) {
                drawOptionRange(498, 502, 17, actionState);
            } else {
                drawOptionRange(497, 501, 17, actionState);
            }
        } else {
            if (hasBackground) {
                drawOptionRange(390, 395, 17, actionState);
            } else {
                drawOptionRange(389, 394, 17, actionState);
            }
        }
    }

    public void drawSaveMenu() {
        drawBackground();
        drawHeader(5);
        if (userId == null) {
            drawOptionRange(503, 505, 17, actionState);
        } else {
            // A logged-in user gets one of two option sets depending on whether an account id is
            // stored; a user who is not logged in gets a third set.
            if (game.loggedIn) {
                if (game.accountId != null && !game.accountId.equals("") && !game.accountId.equals("null")) {
                    drawOptionRange(396, 401, 17, actionState);
                } else {
                    drawOptionRange(402, 407, 17, actionState);
                }
            } else {
                drawOptionRange(411, 415, 17, actionState);
            }
        }
    }

    public void drawLoadingPrompt() {
        drawBackground();
        drawHeader(2);
        drawOptionRange(408, 410, 17, actionState);
    }

    public void drawWaitNotice() {
        drawBackground();

        // SCREEN 130 takes precedence over onlineMode.
        if (SCREEN == 130) {
            drawWrappedText(game.getText(507), getScreenWidth() >> 1, getScreenWidth() - 20, 3, (getScreenHeight() >> 1) - 40, 17, 0, 0);
        } else if (game.onlineMode) {
            drawWrappedText(game.getText(465), getScreenWidth() >> 1, getScreenWidth() - 20, 3, (getScreenHeight() >> 1) - 40, 17, 0, 0);
        } else {
            drawWrappedText(game.getText(464), getScreenWidth() >> 1, getScreenWidth() - 20, 3, (getScreenHeight() >> 1) - 40, 17, 0, 0);
        }
    }

    public void drawTextMessage() {
        drawBackground();
        drawWrappedText(new StringBuffer().append(noticeText).toString(), getScreenWidth() >> 1, getScreenWidth() - 20, 3, (getScreenHeight() >> 1) - 40, 17, 0, 0);
    }

    public void drawWaveSelect() {
        drawBackground();
        drawHeader(387);
        game.menuSheet.drawFrame(game.graphics, 0, 0, 0, 0);
        // The highlight moves 65 pixels per wave, so wave 2 sits at x 130. A selectedWave outside
        // 0 to 2 draws the highlight but no text.
        game.menuSheet.drawFrame(game.graphics, 4, 0 + selectedWave * 65, 0, 0);
        switch (selectedWave) {
            case 0:
                drawWrappedText(game.getText(423), 115, 198, 3, 238, 17, 0, 3);
                break;
            case 1:
                drawWrappedText(game.getText(425), 115, 198, 3, 238, 17, 0, 3);
                // The second line of text appears only in game mode 0.
                if (game.gameMode == 0)
                    drawWrappedText(game.getText(259), 120, 200, 3, 270, 17, 0, 3);
                break;
            case 2:
                drawWrappedText(game.getText(424), 115, 198, 3, 238, 17, 0, 3);
                if (game.gameMode == 0)
                    drawWrappedText(game.getText(260), 120, 200, 3, 270, 17, 0, 3);
                break;
        }
    }

    public void drawPanel() {
        game.graphics.setColor(7, 34, 60);
        game.graphics.fillRect(17, 45, 201, 227);
        game.backgroundSheet.drawFrame(game.graphics, 6, 0, 0, 0);
        drawWrappedText(game.getText(382), getScreenWidth() >> 1, getScreenWidth() - 50, 10, 100, 17, 0, 0);
        // keyLeft must be a valid index into game.icons here. Mappings that set it to -1 (keys 0,
        // 6, 13, 16, 21, 22) cannot be shown with this panel.
        game.icons[keyLeft].draw(game.graphics, 16, getScreenHeight() - 70, 0);
    }

    public void drawMenuChoice() {
        drawBackground();
        drawHeader(387);
        // From unlockedLevel 49 on, the selection is forced to the second option on every draw and
        // the other sheet frame is used, so actionState cannot stay 0.
        if (game.unlockedLevel >= 49) {
            actionState = 1;
            game.menuSheet.drawFrame(game.graphics, 2, 0, 0, 0);
            // The highlight moves 66 pixels per option: option 0 at x 63, option 1 at x 129.
            game.menuSheet.drawFrame(game.graphics, 4, 63 + actionState * 66, 0, 0);
        } else {
            game.menuSheet.drawFrame(game.graphics, 1, 0, 0, 0);
            game.menuSheet.drawFrame(game.graphics, 4, 63 + actionState * 66, 0, 0);
        }

        switch (actionState) {
            case 0:
                drawWrappedText(game.getText(425), 115, 198, 3, 238, 17, 0, 3);
                drawWrappedText(game.getText(381), 120, 200, 3, 270, 17, 0, 3);
                break;
            case 1:
                drawWrappedText(game.getText(424), 115, 198, 3, 238, 17, 0, 3);
                drawWrappedText(game.getText(380), 120, 200, 3, 270, 17, 0, 3);
                break;
        }

        // While isPaused is false the choice screen is dimmed at alpha 125 and the panel is drawn
        // over it.
        if (!isPaused) {
            game.graphics.setColor(0x000000);
            ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 320, 125);
            drawPanel();
        }
    }

    public void drawBlankMenu() {
        drawBackground();
        drawHeader(387);
    }

    public void drawLoadingText() {
        drawBackground();
        drawWrappedText(game.getText(210), getScreenWidth() >> 1, getScreenWidth(), 7, (getScreenHeight() >> 2) + 30, 17, 0, 0);
    }

    public void drawOverlayNotice() {
        // dim the screen underneath only on the first draw
        if (overlayPending) {
            // The translucent fill does not repaint what is underneath, so repeating it each frame
            // would darken the screen further. Set overlayPending back to true to dim once more.
            overlayPending = false;
            game.graphics.setColor(0);
            ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 320, 150);
        }
        game.uiSheet.drawFrame(game.graphics, 28, 120, 120, 0);
        drawWrappedText(game.getText(451), getScreenWidth() >> 1, getScreenWidth() - 40, 3, (getScreenHeight() >> 1) - 10, 17, 0, 0);
    }

    public void drawCenterMessage() {
        drawBackground();
        drawWrappedText(game.getText(267), getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() >> 1, 17, 0, 1);
    }

    public void drawResultMessage() {
        drawResultBackdrop();
        GameMain game = this.game;
        drawWrappedText(this.game.getText(48), getScreenWidth() >> 1, getScreenWidth() - 20, 3, getScreenHeight() - 40, 17, 0, 0);
    }

    public void drawInfoText() {
        drawBackground();
        drawWrappedText(infoText, getScreenWidth() >> 1, getScreenWidth(), 3, getScreenHeight() >> 1, 17, 0, 1);
    }

    public void drawStatusScreen() {
        drawBackground();
        drawWrappedText(game.getText(509), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawInfoScreen() {
        drawBackground();
        drawWrappedText(game.getText(509), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawNoticeScreen() {
        drawBackground();
        drawWrappedText(game.getText(509), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawAlertScreen() {
        drawBackground();
        drawWrappedText(game.getText(509), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawReminderScreen() {
        drawBackground();
        drawWrappedText(game.getText(509), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawTrialExpired() {
        drawBackground();
        // On the wave that equals trialWaveLimit the frame is 146 + packIndex - 1, so pack 1 uses
        // frame 146. Otherwise it is 142 + packIndex, so pack 1 uses frame 143.
        if (game.waveCount == game.trialWaveLimit) {
            panelSheet.drawFrame(game.graphics, 146 + (game.packIndex - 1), 0, 0, 0);
        } else {
            panelSheet.drawFrame(game.graphics, 142 + game.packIndex, 0, 0, 0);
        }
        drawCenteredText(new StringBuffer("Rs. ").append(packPrices[game.packIndex]).toString(), 120, priceY, 65, 2);
        switch (game.packIndex) {
            case 0:
                drawCenteredText(new StringBuffer("+").append(game.bonusWaves).append(" Waves").toString(), 120, offerY, 65, 0);
                drawCenteredText(new StringBuffer("+").append(smallPackCoins).append(" Coins").toString(), 120, offerY + offerSpacing, 65, 0);
                break;
            case 1:
                drawCenteredText("+Full Game Unlock ", 120, offerY, 65, 0);
                drawCenteredText(new StringBuffer("+").append(mediumPackCoins).append(" Coins").toString(), 120, offerY + offerSpacing, 65, 0);
                break;
            case 2:
                // The largest pack has three lines, so it uses the tighter layout: rows at 107,
                // 149 and 191.
                drawCenteredText("+Full Game Unlock ", 120, offerYLarge, 65, 0);
                drawCenteredText(new StringBuffer("+").append(largePackCoins).append(" Coins").toString(), 120, offerYLarge + offerSpacingLarge * 1, 65, 0);
                drawCenteredText("+Unlimited Stamina", 120, offerYLarge + offerSpacingLarge * 2, 65, 0);
                break;
        }
        drawCenteredText("TRIAL PERIOD EXPIRED", 120, titleY, 65, 2);
    }

    public void drawMessageText() {
        drawBackground();
        drawWrappedText(new StringBuffer().append(((BaseCanvas) game).getMessage(215)).toString(), getScreenWidth() >> 1, getScreenWidth() - 20, 2, getScreenHeight() >> 1, 17, 0, 1);
    }

    public void drawProgressScreen() {
        drawBackground();
        drawHeader(513);
        // Mode 2 shows no wave counter. A wave count of 0 shows a text instead of a fraction. Mode
        // 1 counts out of 50 and the other modes out of 25.
        if (game.gameMode != 2) {
            panelSheet.drawFrame(game.graphics, 30, 120, 300, 0);
            if (game.waveCount == 0) {
                drawCenteredText(game.getText(514), 120, 290, 17, 2);
            } else if (game.gameMode != 1) {
                drawCenteredText(new StringBuffer(String.valueOf(game.waveCount)).append("/").append(25).toString(), 120, 290, 17, 2);
            } else {
                drawCenteredText(new StringBuffer(String.valueOf(game.waveCount)).append("/").append(50).toString(), 120, 290, 17, 2);
            }
        }
        int waves = game.waveCount;
        // In mode 1 the first 25 waves are already counted, so waveCount 27 shows progress frame
        // 2.
        if (game.gameMode == 1) {
            waves = game.waveCount - 25;
        }
        // With no progress the timer does not advance and frame 0 is drawn steadily.
        if (waves > 0) {
            progressTimer++;
            // progressShown is never cleared in this method, so after the first pass past 30 ticks
            // the frame stays steady while the timer keeps cycling.
            if (progressTimer > 30) {
                progressTimer = 0;
                progressShown = true;
            }
            // the newest frame blinks until the timer first runs past 30 ticks
            if (!progressShown) {
                // Switches every 4 ticks between the current frame and the one before it. Ticks 0
                // to 3 show frame waves, ticks 4 to 7 show frame waves - 1.
                if ((progressTimer >> 2) % 2 == 0) {
                    game.progressSheet.drawFrame(game.graphics, 0 + waves, 120, 160, 0);
                } else {
                    game.progressSheet.drawFrame(game.graphics, 0 + waves - 1, 120, 160, 0);
                }
            } else {
                game.progressSheet.drawFrame(game.graphics, 0 + waves, 120, 160, 0);
            }
        } else {
            game.progressSheet.drawFrame(game.graphics, 0, 120, 160, 0);
        }
    }

    public void drawPromptBox() {
        game.uiSheet.drawFrame(game.graphics, 30, 120, 106, 0);
        drawWrappedText(game.getText(318), getScreenWidth() >> 1, getScreenWidth(), 3, 106, 17, 0, 3);
    }

    public void drawMessageA() {
        drawBackground();
        drawWrappedText(game.getText(509), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawMessageB() {
        drawBackground();
        drawWrappedText(game.getText(510), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawMessageC() {
        drawBackground();
        drawWrappedText(game.getText(515), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawMessageD() {
        drawBackground();
        drawWrappedText(game.getText(210), getScreenWidth() >> 1, getScreenWidth(), 3, 160, 17, 0, 3);
    }

    public void drawFooterText() {
        drawBackground();
        drawWrappedText(game.getText(63), getScreenWidth() >> 1, getScreenWidth() - 60, 3, 97, 17, 0, 1);
    }

    public void drawHeader(int pos) {
        // pos is the text id passed to getText, not a coordinate. The title always sits at y 35.
        int text_y = 35;
        game.backgroundSheet.drawFrame(game.graphics, 1, 0, 44, 0);
        drawCenteredText(game.getText(pos), 5, text_y, 68, 2);
    }
}
