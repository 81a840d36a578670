import java.util.Timer;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.pim.PIM;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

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
    public int weaponHint;
    public int itemHint;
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
    public int barWidth;
    boolean barVisible = true;
    int barFrame = 0;
    int barTimer;
    boolean barDone;
    int barCount = 0;
    static int lastKey;
    static int lastKeyTime;
    public static int keyState;
    public int viewOffset = 0;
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
    Handler handler;
    PIM pim;
    String[][] contacts;
    boolean contactsOpen;
    boolean sending = false;
    boolean sent = false;
    String recipients = "";
    int sendIndex = 0;
    int sendCount = 0;
    boolean sendFailed;
    boolean sendDone;
    boolean sendCancelled;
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
        weaponHint = 1;
        itemHint = 1;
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
    public void persistSection(final byte op, final int slot) {
        // Only ops 1 (load) and 0 (store) do anything; any other value leaves both the record
        // and the fields untouched.
        if (op == 1) {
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
        } else if (op == 0) {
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
        game.characters[0].setAnimation(0);
        game.characters[0].paint(game.graphics);
        // Paint comes before update, so each frame shows the character as it was at the end of the
        // previous tick.
        game.characters[0].update(game.frameTime);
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
        drawWrappedText(new StringBuffer().append(game.getText(215)).toString(), getScreenWidth() >> 1, getScreenWidth() - 20, 2, getScreenHeight() >> 1, 17, 0, 1);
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

    public void drawHeader(int textId) {
        // The title always sits at y 35.
        game.backgroundSheet.drawFrame(game.graphics, 1, 0, 44, 0);
        drawCenteredText(game.getText(textId), 5, 35, 68, 2);
    }
	public int tickCount;
	boolean wideLayout = true;
    int creditCount = 25;
    int creditStart = 60;
    int creditSpacing = 80;
	int scrollOffset3 = 0;
    public boolean dialogOpen = false;
    public int stepIndex = 0;
    Animation[] frames;
    Painter background2;
    MenuItem[] gauges;
    MenuItem[] cursorButtons;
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
	public int lastTitleFrame = 0;
	public boolean finished;
	public int slideY;
	public int phase = 0;
	public int curtainOffset;
	public int paintFlags = 0;
	
    public void drawLabel(int textId)
    {
    	game.menuSprites.drawFrame(game.graphics, 5, 120, 62, 0);
    	drawCenteredText(game.getText(textId), 120, 54, 17, 0);
    }
	
    public void drawHelpScreen()
    {
        drawBackground();
        drawHeader(31);
        drawOptionRange(417, 419, 17, actionState);
    }

    public void drawVariantNotice()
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
            if(tickCount % 2 == 0)
                scrollOffset3 += 2;
            // The scroll gains 2 every other tick and stops once it passes 1728, which leaves the
            // last of the 25 entries still on screen. dialogOpen then freezes the list for good.
            if(scrollOffset3 > 1728)
                dialogOpen = true;
        }
        // cycles through the credit icons, one per entry
        int iconIndex = 0;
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
            background2.drawFrame(game.graphics, 98, 2, creditY, 0);
            // Entry i shows text 426 + i, so texts 426 to 450 must exist for the 25 entries.
            drawWrappedText(game.getText(426 + i), 140, 225, 3, -scrollOffset3 + creditStart + i * creditSpacing + 20, 17, 0, 0);
            // iconIndex is advanced before it is used, so the first entry shows icon 1, and the icons
            // run 1..7 and then 0. creditIcons needs at least 8 images.
            if(iconIndex < 7)
                iconIndex++;
            else
                iconIndex = 0;
            // The icon gets a narrower clip, 43 pixels wide, so it cannot spill into the text
            // column.
            game.graphics.setClip(0, 45, 43, getScreenHeight());
            game.graphics.drawImage(game.creditIcons[iconIndex], 3, creditY + 15, 20);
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
            String text = game.getText(id);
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
                text = game.getText(id + 1);
            // The highlight follows actionState, the index of the row counted from first, and not
            // the selected argument.
            if(id - first == actionState)
            {
                game.menuSprites.drawFrame(game.graphics, 3, centerX, top + (id - first) * 40, 0);
                drawCenteredText(text, centerX, top + (id - first) * 40 + 6, alignment, 0);
            } else
            {
                game.menuSprites.drawFrame(game.graphics, 2, centerX, top + (id - first) * 40, 0);
                drawCenteredText(text, centerX, top + (id - first) * 40 + 6, alignment, 1);
            }
            if(SCREEN == 106 && (id == 400 || id == 406))
                game.menuSprites.drawFrame(game.graphics, 15, centerX, top + (id - first) * 40, 0);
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
            case 15:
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

            case 20:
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
        // bgRender and panelSheet draw the frames of background2, and spOverlays are the gauges.
        bgRender = panelSheet = background2;
        gauges = new MenuItem[5];
        spOverlays = gauges;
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
        spMenuCursor = cursorButtons;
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

    // the play field behind the day summary
    void drawSummaryBackdrop()
    {
        game.scene.draw(game.graphics);
        game.drawActors();
    }

    public void drawDaySummary()
    {
        drawSummaryBackdrop();
        game.graphics.setColor(0);
        ((BaseCanvas)(game)).fillTranslucent(game.graphics, 0, 0, 240, 320, 215);
        // rewardType 0 uses reward icon frame 1 and the "Stamina" line. Any other value uses frame
        // 0 and "Coins".
        if(game.rewardType == 0)
            game.rewardIcons.drawFrame(game.graphics, 1, 0, 0, 0);
        else
            game.rewardIcons.drawFrame(game.graphics, 0, 0, 0, 0);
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
            game.hudSprites.drawFrame(game.graphics, 30, 120, 106, 0);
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
        game.panelBackground.drawFrame(game.graphics, 0, 0, 0, 0);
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
	
		case 1:
			if(altText)
				drawWrappedText(game.getText(275), 145, 166, 3, 115, 17, 0, 4);
			else
				drawWrappedText(game.getText(283), 145, 166, 3, 115, 17, 0, 4);
			break;
	
		case 2:
			if(altText)
				drawWrappedText(game.getText(276), 115, 200, 3, 245, 17, 0, 4);
			else
				drawWrappedText(game.getText(284), 115, 200, 3, 245, 17, 0, 4);
			break;
	
		case 3:
			if(altText)
				drawWrappedText(game.getText(277), 145, 166, 3, 115, 17, 0, 4);
			else
				drawWrappedText(game.getText(285), 145, 166, 3, 115, 17, 0, 4);
			break;
	
		case 21:
			if(altText)
				drawWrappedText(game.getText(309), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(313), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 16:
			if(altText)
				drawWrappedText(game.getText(308), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(312), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 11:
			if(altText)
				drawWrappedText(game.getText(307), 145, 160, 3, 120, 17, 0, 4);
			else
				drawWrappedText(game.getText(311), 145, 160, 3, 120, 17, 0, 4);
			break;
	
		case 6:
			if(altText)
				drawWrappedText(game.getText(306), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(310), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 7:
			if(altText)
				drawWrappedText(game.getText(278), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(286), 145, 160, 3, 122, 17, 0, 4);
		 break;
	
		case 8:
			if(altText)
				drawWrappedText(game.getText(279), 95, 165, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(287), 95, 165, 3, 122, 17, 0, 4);
			break;
	
		case 9:
			if(altText)
				drawWrappedText(game.getText(280), 145, 160, 3, 122, 17, 0, 4);
			else
				drawWrappedText(game.getText(288), 145, 160, 3, 122, 17, 0, 4);
			break;
	
		case 10:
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
        case 0:
            (dayButtons[0]).setTransform(0);
            (dayButtons[0]).update(game.frameTime);
            (dayButtons[0]).paint(game.graphics);
            break;

        case 1:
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
        case 0:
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
                sceneSet.drawFrame(game.graphics, 72, 0, 0, 0);
                if(game.cutsceneId == 25)
                {
                    titleSet.drawFrame(game.graphics, 18, 0, 0, 0);
                    drawStateText(484);
                } else
                {
                    daySet.drawFrame(game.graphics, 80, 0, 0, 0);
                    titleSet.drawFrame(game.graphics, 7, 0, 0, 0);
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
                if((titleAnim[0]).getFrame() != lastTitleFrame)
                {
                    if((titleAnim[0]).getFrame() == 6)
                        phase = 1;
                    lastTitleFrame = (titleAnim[0]).getFrame();
                    ready = false;
                    stepCount = 0;
                }
                switch((titleAnim[0]).getFrame())
                {
                case 5:
                    game.graphics.setColor(0);
                    game.graphics.fillRect(0, 0, getScreenWidth(), getScreenHeight());
                    break;

                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                case 9:
                case 10:
                    // A caption shows once the same frame has been seen on more than 5 updates,
                    // meaning from the sixth update on.
                    stepCount++;
                    if(stepCount > 5)
                        ready = true;
                    break;

                case 4:
                case 6:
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

        case 1:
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
                sceneSet.drawFrame(game.graphics, 72, 0, 0, 0);
                game.drawActors();
                game.graphics.setColor(0);
                game.graphics.fillRect(0, 0, getScreenWidth(), 95);
                game.graphics.fillRect(0, 285, getScreenWidth(), 40);
                titleSet.drawFrame(game.graphics, 20, 0, 0, 0);
                scoreSet.drawFrame(game.graphics, 0, 206, 232, 0);
                bonusSet.drawFrame(game.graphics, 9, 211, 245, 0);
                coinSet.drawFrame(game.graphics, 0, 153, 257, 0);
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
            ((BaseCanvas)(game)).fillTranslucent(game.graphics, 0, 0, 240, 320, 175);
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
            game.hudSprites.drawFrame(game.graphics, 30, 120, 40, 0);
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

    MenuItem[] overlaySprites;
    int sparklePhase;
    String title = "";
    int selectedIndex;
    int visibleCount = 0;
    int itemId;
    int maxVisible = 5;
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
            ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 320, 175);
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
                if (game.animations[2].getElapsed() >= 1150) {
                    game.animationFinished = true;
                }
            }
            if (SCREEN == 12 || SCREEN == 26) {
                if (game.animations[2].getElapsed() >= 1150) {
                    // The sprite is centred horizontally. A 240-wide screen and a 60-wide frame
                    // give x 90, placed 40 below mid-height.
                    game.sprites[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.sprites[8].getWidth(0) >> 1), (getScreenHeight() >> 1) + 40, 0);
                    // The result text is prefixed with a space. StringBuffer.append turns a null
                    // resultText into "null".
                    drawWrappedText(new StringBuffer(" ").append(game.profile.resultText).toString(), (getScreenWidth() >> 1) + 10, getScreenWidth() - 50, 3, getScreenHeight() >> 1, 20, 0, 6);
                }
            }
        } else {
            if (SCREEN == 12) {
                if (game.animations[1].getElapsed() >= 1150) {
                    game.animationFinished = true;
                }
            }
            if (SCREEN == 12 || SCREEN == 26) {
                if (game.animations[1].getElapsed() >= 1150) {
                    game.sprites[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.sprites[8].getWidth(0) >> 1), (getScreenHeight() >> 1) + 40, 0);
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
                // With fewer than three items the window starts at 0 and ends at the count, so
                // every item is drawn.
                last = game.primaryCount;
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
                last = game.tertiaryCount;
            }
        } else if (game.currentTab == game.shopTab) {
            if (game.shopItemCount < 3) {
                first = 0;
                last = game.shopItemCount;
                if (game.variant.equals("Tequila")) {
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
                    if (sparklePhase == 1) {
                        gauges[4].setX(131);
                        gauges[4].setY(yPos + 10);
                        gauges[4].setFrame(0);
                        gauges[4].update(game.frameTime);
                        gauges[4].paint(game.graphics);
                    }
                    // The check runs after the paint, so the frame that reaches 400 is still
                    // shown. Phase 2 then hides the button until sparklePhase is set back to 1.
                    if (gauges[4].getElapsed() >= 400 && sparklePhase == 1) {
                        sparklePhase = 2;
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
                                game.badges[0].setY(rowY - 3 + 9);
                                game.badges[0].setFrame(0);
                                game.badges[0].paint(game.graphics);
                                game.badges[0].update(game.frameTime);
                            }
                        } else if (game.secondaryInfo[idx][0] != null && !game.secondaryInfo[idx][0].equals("") && (game.secondaryInfo[idx][2].equals("0") || game.secondaryInfo[idx][2].equals("2"))) {
                            game.badges[0].setX(22);
                            game.badges[0].setY(rowY - 3 + 9);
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
        drawCenteredText(new StringBuffer().append(game.coins).toString(), 170, 9, 20, 6);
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
            drawScrollArrow(3, (getScreenWidth() >> 1) + 10 - 2, getScreenHeight() - 20);
            drawScrollArrow(2, (getScreenWidth() >> 1) - 10 - 2, getScreenHeight() - 20);
            // The left hint is shown only when a lower tab exists, and the right hint only below
            // shopTab, so shopTab acts as the last tab.
            if (game.currentTab > 0) {
                drawScrollArrow(4, (getScreenWidth() >> 1) - 30, getScreenHeight() - 20);
            }
            if (game.currentTab < game.shopTab) {
                drawScrollArrow(5, (getScreenWidth() >> 1) + 30, getScreenHeight() - 20);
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
    MenuItem[] spMenuCursor;
    Painter bgRender;
    MenuItem[] spOverlays;
    int timer2;
    int state;
    int maxLevel;
    int cost;
    int[][] gridCells;
    int cursorRow = 0;
    int pageSize = 3;
    int cursorPos = 1;
    int costIndex;
    int coinBalance = 2000;
    boolean showWarning;

    public void drawTimedMessage()
    {
        if (game.messageVisible)
        {
            // This runs once per frame while the message is visible. The count starts again at
            // zero when the message closes, so each message stays up for 41 frames.
            game.messageTicks++;
            game.graphics.setColor(0x000000);
            ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 320, 200);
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
        ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 40, 215);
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
        spOverlays[0].setTransform(1);
        spOverlays[0].update(game.frameTime);
        spOverlays[0].paint(game.graphics);
        ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 80, 240, 240, 150);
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
            ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 320, 215);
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
                spMenuCursor[0].setTransform(0);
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
                spMenuCursor[0].setTransform(0);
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
                spMenuCursor[0].setTransform(0);
                spMenuCursor[0].update(game.frameTime);
                spMenuCursor[0].paint(game.graphics);
            }
        }
        ///////////////////////////////////////////////////////// items image update
        if (menu_yloc == itemType)
        {
            // The animation plays on the row matching itemType only while sparklePhase is 1. When it
            // reaches 400 its time, sparklePhase moves to 2 and the animation stops drawing.
            if (sparklePhase == 1)
            {
                spOverlays[4].setX(x - 40);
                spOverlays[4].setY(y);
                spOverlays[4].setTransform(0);
                spOverlays[4].update(game.frameTime);
                spOverlays[4].paint(game.graphics);
            }
            if (spOverlays[4].getElapsed() >= 400)
            {
                if (sparklePhase == 1)
                    sparklePhase = 2;
            }
        }
    }

    public void drawItemGridA()
    {
        game.background.draw(game.graphics);
        game.prepareFrame();
        game.graphics.setColor(0x000000);
        ((BaseCanvas) game).fillTranslucent(game.graphics, 3, 10, 234, 300, 125);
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
                if ((game.stage <= 2) && (weaponHint == 1))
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
            if (weaponHint == 1)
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
            spOverlays[2].setTransform(0);
            spOverlays[2].update(game.frameTime);
            spOverlays[2].paint(game.graphics);
        }
        ////////////////////////Equipped weapon images
        for (int m = 0; m < game.equippedWeaponCount; m++)
        {
            int pid = game.equippedWeapons[m];
            game.slotPainter.drawFrame(game.graphics, 6, 1 + m * 48, 238, 0);
            game.graphics.setClip(3 + m * 46, 240, 43, 40);
            if (weaponHint != 1)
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
        ((BaseCanvas) game).fillTranslucent(game.graphics, 3, 10, 234, 300, 125);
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
            k = cursorPos - pageSize + 1;// at end
            min = cursorPos - pageSize + 1;
        }
        max = min + pageSize;
        ////////////////////////////////////////////starts from index 1
        for (int i = min; i < (max); i++)
        {
            // shopItems maps a list position to an item id, which the equipped check below compares.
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
                    if (itemId == game.equippedItems[j])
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
                if ((game.stage <= 2) && (itemHint == 1))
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
            if (itemHint == 1)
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
            spOverlays[3].setTransform(0);
            spOverlays[3].update(game.frameTime);
            spOverlays[3].paint(game.graphics);
        }
    }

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
        if (this.game.coins < this.game.upgradePrice) {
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
        drawCenteredText(this.game.coins + "", 190, 22, 65, 6);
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
    public static final int itemSelect = 69,
            batteryLine_X = 100, batteryLine_Y = 124, heartLine_x = 137, heartLine_y = 210;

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
    int credits = 10;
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
        int level = game.profileLevel;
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
                    game.effectSprites[0].update(game.frameTime);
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
        int packCount = game.packCount;
        // The window starts one row before the selection once attempts reaches 2. For example,
        // attempts = 3 gives topRow = 2 and shows rows 2 and 3.
        int topRow = (attempts < 2) ? 0 : (attempts - 2 + 1);
        int endRow = topRow + 2;

        // With fewer than 3 packs, rows 0..packCount-2 are shown. The "Tequila" variant shows all
        // packCount rows.
        if (packCount < 3) {
            topRow = 0;
            endRow = packCount - 1;
            if (game.variant.equals("Tequila"))
                endRow = packCount;
        }

        for (int visibleIndex = topRow; visibleIndex < endRow; visibleIndex++) {

            // Rows are 102 px apart, starting at y = 89, no matter which rows are visible.
            int rowY = 0 + 89 + (visibleIndex - topRow) * 102;

            background2.drawFrame(game.graphics, 17, 0 + 4, rowY, 0);

            if (visibleIndex == attempts) {
                background2.drawFrame(game.graphics, 14, 0 + 4, rowY, 0);
                int cursorOffsetX = 7;
                int thumbY = rowY;

                thumbY += 5;
                cursorSprites[1].setX(124 + cursorOffsetX);
                cursorSprites[1].setY(thumbY + 10);
                cursorSprites[1].setFrame(0);
                cursorSprites[1].update(game.frameTime);
                cursorSprites[1].paint(game.graphics);

                // gauges[4] animates only while sparklePhase is 1. Once it has run 400 time units,
                // sparklePhase moves to 2 and the gauge stops being drawn.
                if (sparklePhase == 1) {
                    gauges[4].setX(124 + cursorOffsetX);
                    gauges[4].setY(thumbY + 10);
                    gauges[4].setFrame(0);
                    gauges[4].update(game.frameTime);
                    gauges[4].paint(game.graphics);
                }

                if (gauges[4].getElapsed() >= 400 && sparklePhase == 1) {
                    sparklePhase = 2;
                }
            }
            // The row frame is 18 + listIndex, with listIndex capped at 3. For example, topRow 2
            // and visibleIndex 3 give 5, which is capped to 3, so frame 21 is used.
            int listIndex = topRow + visibleIndex < 4 ? topRow + visibleIndex : 3;
            background2.drawFrame(game.graphics, 18 + listIndex, 0 + 4, rowY, 0);
            // packAmounts and packPrices must hold at least endRow entries.
            drawCenteredText(game.getText(457) + game.packAmounts[visibleIndex] + " " + game.getText(458), 10, rowY + 45 + 20, 20, 0);
            if (game.variant.equals("Tequila")) {
                drawCenteredText(null, 100, rowY + 20, 17, 2);
                drawCenteredText(game.packPrices[visibleIndex], 100, rowY + 20 + 12, 17, 2);
            } else {
                drawCenteredText("RS " + game.packPrices[visibleIndex], 100, rowY + 20 + 10, 17, 2);
            }
        }

        drawCenteredText(game.coins + "", 0 + 188, 0 + 22, 65, 6);
        drawScrollArrow(3, (getScreenWidth() >> 1) + 10, getScreenHeight() - 20);
        drawScrollArrow(2, (getScreenWidth() >> 1) - 10, getScreenHeight() - 20);
    }


    /**
     * Frame 29 and text 518 are shown when game.ready is true, and frame 28 and text 459
     * otherwise.
     */
    public void drawReadyPopup() {

        // the translucent backdrop is drawn only once
        if (needsBackdrop) {
            // Set needsBackdrop back to true before this popup is shown again, or it appears
            // without the dark overlay.
            needsBackdrop = false;
            game.graphics.setColor(0);
            ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 320, 150);

        }
        if (!game.ready) {
            game.popupSprites.drawFrame(game.graphics, 28, 120, 120, 0);
        } else {
            game.popupSprites.drawFrame(game.graphics, 29, 120, 120, 0);
        }

        if (game.ready) {

            drawWrappedText(game.getText(518), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 80, 10, 0 + (getScreenHeight() >> 1), 17, 0, 0);
            game.labelSprites[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.labelSprites[8].getWidth(0) >> 1), (getScreenHeight() >> 1) + 55, 0);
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
    public void drawPackPage() {
        drawBackground();
        if (menuState == 0) {
            game.titleSprites.drawFrame(game.graphics, 2, getScreenWidth() >> 1, 50, 0);
            game.popupSprites.drawFrame(game.graphics, 30, 120, 180, 0);
            // Text 496 is left out for the "IndiaNew" and "WAP" variants.
            if (!game.variant.equals("IndiaNew") && !game.variant.equals("WAP")) {
                drawWrappedText(game.getText(496), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 20, 10, 0 + (getScreenHeight() >> 1) + 85, 17, 0, 3);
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
                drawWrappedText(game.getText(496), 0 + (getScreenWidth() >> 1), 0 + getScreenWidth() - 20, 10, 0 + (getScreenHeight() >> 1) + 85, 17, 0, 3);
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
                drawCenteredText(game.getText(373), 0 + 2, 0 + 230, 20, 3);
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
    boolean redrawPending = true;
    int scrollOffset2;
    boolean listActive;
    int listPos;
    boolean gridActive;
    int gridPos;
    int transitionMode = 0;
    int prevScreen;
    int arrowBlinkCount = 0;
    int pageOffset;
    String fallbackName;
    String partnerName;
    public int nameLen;
    public int scrollSpeed;
    public StringBuffer partnerBuffer;
    public StringBuffer displayBuffer;
    public byte cursorState = 0;
    byte cursorLimit = 0;
    byte cursorPrev = -2;
    byte cursorMode = 0;
    boolean confirmOpen;
    boolean pendingConfirm;
    int returnScreen;
    int requestOffset;
    boolean loading;
    boolean isOnline;
    int inviteSource;
    boolean friendsLoaded;
    String[][] contacts2;
    boolean avatarsReady;
    boolean networkError;
    boolean loadPending = false;
    int contactTop = 0;
    int contactCursor = 0;
    boolean loadingRanks;
    boolean inviteReady;
    int recipientCount;
    boolean busy;
    boolean done;

    /**
     * Only status codes above 9, and exactly 2, -1 and 3, get text. Any other code draws just the
     * background. Text wraps to the screen width minus 20 and is centred on the horizontal
     * midpoint; a 240 px screen gives a 220 px wrap width centred at x = 120.
     */
    public void drawStatus() {
        drawBackground();
        if (this.game.statusCode > 9) {
            // Codes above 9 put the numeric code between two text pieces and are drawn 40 px above
            // the vertical midpoint, unlike the single-text cases.
            this.drawWrappedText(new StringBuffer(String.valueOf(this.game.getText(293))).append(" ").append(this.game.statusCode).append(this.game.getText(294)).toString(), this.getScreenWidth() >> 1, this.getScreenWidth() - 20, 10, (this.getScreenHeight() >> 1) - 40, 17, 0, 0);
        }
        else if (this.game.statusCode == 2) {
            this.drawWrappedText(this.game.getText(299), this.getScreenWidth() >> 1, this.getScreenWidth() - 20, 10, this.getScreenHeight() >> 1, 17, 0, 0);
        }
        else if (this.game.statusCode == -1) {
            this.drawWrappedText(this.game.getText(296), this.getScreenWidth() >> 1, this.getScreenWidth() - 20, 10, this.getScreenHeight() >> 1, 17, 0, 0);
        }
        else if (this.game.statusCode == 3) {
            this.drawWrappedText(this.game.getText(295), this.getScreenWidth() >> 1, this.getScreenWidth() - 20, 10, this.getScreenHeight() >> 1, 17, 0, 0);
        }
    }
    
    // Prepares state and key mapping for the screen being entered.
    public void enterScreen() {
        // Must run before the switch. Cases 51, 52, 88 and 90 branch on the caller, and
        // GameMain.lastScreen is overwritten with this screen at the end.
        this.prevScreen = GameMain.lastScreen;
        switch (this.SCREEN) {
            case 1: {
                this.setKeyMapping(3);
                break;
            }
            case 2:
            case 3: {
                this.resetKeyMapping();
                break;
            }
            case 4: {
                // Marks a fresh start that screen 51 checks before it resets the login state.
                this.game.freshStart = true;
                this.game.pendingData = null;
                this.game.reloadNeeded = true;
                this.actionState = 0;
                this.setKeyMapping(1);
                // bestScore only ever rises here; a lower score leaves it unchanged.
                if (this.game.score > this.game.bestScore) {
                    this.game.bestScore = this.game.score;
                }
                break;
            }
            case 5: {
                this.actionState = 0;
                this.setKeyMapping(2);
                this.game.loadData();
                break;
            }
            case 6: {
                this.paintFlags = 0;
                this.setKeyMapping(6);
                break;
            }
            case 7: {
                this.setKeyMapping(2);
                break;
            }
            case 8:
            case 9: {
                this.paintFlags = 0;
                this.dialogOpen = false;
                this.setKeyMapping(6);
                this.scrollOffset3 = 0;
                break;
            }
            case 11: {
                // Past level 1 the tip cycles 0..4. A tip of 4 becomes 5 and wraps to 0. A value
                // left at 5 or 6 from level 1 also wraps to 0.
                if (this.game.profileLevel > 1) {
                    ++this.game.tipIndex;
                    if (this.game.tipIndex > 4) {
                        this.game.tipIndex = 0;
                    }
                }
                else {
                    this.game.tipIndex = this.game.randomRange(5, 6);
                }
                this.resetKeyMapping();
                break;
            }
            case 12: {
                this.game.lastMenuScreen = this.SCREEN;
                this.setKeyMapping(0);
                break;
            }
            case 13: {
                this.setKeyMapping(4);
                break;
            }
            case 14: {
                this.transitionMode = 2;
                this.setKeyMapping(1);
                break;
            }
            case 17: {
                this.paintFlags = 0;
                this.setKeyMapping(2);
                break;
            }
            case 18:
            case 19:
            case 25: {
                this.setKeyMapping(3);
                break;
            }
            case 22: {
                this.setKeyMapping(2);
                break;
            }
            case 23: {
                this.setKeyMapping(4);
                break;
            }
            case 26: {
                this.game.exitRequested = true;
                break;
            }
            case 27: {
                this.game.lastMenuScreen = this.SCREEN;
                this.setKeyMapping(0);
                break;
            }
            case 30: {
                this.setKeyMapping(2);
                break;
            }
            case 32: {
                this.setKeyMapping(4);
                this.game.resetState();
                this.game.resetProgress();
                break;
            }
            case 33: {
                this.game.popupActive = false;
                break;
            }
            case 34: {
                this.setKeyMapping(4);
                this.transitionMode = 3;
                break;
            }
            case 35: {
                this.setKeyMapping(20);
                this.game.errorMsg = null;
                this.game.statusText = "";
                this.game.upgradeIndex = 0;
                this.game.upgradeScroll = 0;
                this.game.loadUpgrades();
                this.game.refreshUpgrades();
                this.game.logEvent("SCREEN_UPGRADES", null);
                // Runs after loadUpgrades() and refreshUpgrades(), so initUpgrades() sees the
                // state those calls leave.
                if (this.game.upgradeState == 0) {
                    this.game.initUpgrades();
                }
                // Shop flags are cleared on every entry so a result from an earlier visit is not
                // shown again.
                this.game.shopBusy = false;
                this.game.shopDone = false;
                this.game.shopMessage = "";
                this.game.shopError = false;
                this.game.shopConfirm = false;
                this.game.shopVisible = false;
                break;
            }
            case 36: {
                this.cursorRow = 0;
                this.cursorPos = 1;
                this.game.prepareList();
                this.setKeyMapping(1);
                break;
            }
            case 37: {
                this.cursorRow = 0;
                this.cursorPos = 1;
                this.setKeyMapping(20);
                break;
            }
            case 38: {
                this.setKeyMapping(18);
                break;
            }
            case 39: {
                this.actionState = 0;
                this.setKeyMapping(16);
                break;
            }
            case 40: {
                this.setKeyMapping(4);
                break;
            }
            case 42: {
                // The first menu state with fewer than 2 attempts gets mapping 15; every other
                // combination falls back to mapping 2.
                if (this.menuState == 0 && this.attempts < 2) {
                    this.setKeyMapping(15);
                }
                else {
                    this.setKeyMapping(2);
                }
                break;
            }
            case 43: {
                this.resetKeyMapping();
                break;
            }
            case 44: {
                // A null, empty or literal "null" error message all count as no error.
                if (this.game.errorMsg != null && !this.game.errorMsg.equals("") && !this.game.errorMsg.equals("null")) {
                    this.setKeyMapping(1);
                }
                else {
                    this.resetKeyMapping();
                }
                break;
            }
            case 46: {
                this.setKeyMapping(1);
                break;
            }
            case 51: {
                this.transitionMode = 2;
                // An existing account switches the transition from mode 2 to mode 1.
                if (this.game.hasAccount) {
                    this.transitionMode = 1;
                }
                this.game.requestId = -1;
                this.pageOffset = -1;
                // The login state is reset only if all three hold: the caller was not screen 52,
                // no login is in state 1, and screen 4 flagged a fresh start. Returning from name
                // entry keeps the login in progress.
                if (this.prevScreen != 52 && this.game.loginState != 1 && this.game.freshStart) {
                    this.game.loginState = 0;
                    System.out.println("8");
                    this.game.loginMode = 0;
                }
                break;
            }
            case 52: {
                this.game.pendingName = null;
                this.game.nameIndex = -1;
                this.scrollSpeed = -1;
                this.nameLen = 0;
                this.nameBuffer = null;
                this.partnerBuffer = null;
                // Ten dashes mark empty slots in the name field. Both buffers are rebuilt before
                // any branch, so neither keeps text from an earlier visit.
                this.nameBuffer = new StringBuffer("----------");
                this.partnerBuffer = new StringBuffer("----------");
                this.cursorState = 0;
                this.cursorLimit = 20;
                this.cursorPrev = -2;
                this.cursorMode = 0;
                this.nameLen = 0;
                this.game.inputCursor = 0;
                // Coming back from screens 54 or 55 clears the name and the confirmation. Coming
                // from 51 or 108 may pre-fill the names. Any other caller keeps the blank buffers.
                if (this.prevScreen != 54 && this.prevScreen != 55) {
                    if (this.prevScreen == 51 || this.prevScreen == 108) {
                        this.nameBuffer = new StringBuffer("----------");
                        this.partnerBuffer = new StringBuffer("----------");
                        // fallbackName must be non-null here. partnerName must also be non-null
                        // whenever this condition holds, since its length is read below.
                        if ((this.game.loginMode == 1 || this.game.loginMode == 5) && !this.fallbackName.equals("-") && this.game.accountType != 3) {
                            this.nameLen = 0;
                            if (this.fallbackName.length() < 10) {
                                // Short names overwrite the leading placeholders. For "Sam" the
                                // insert gives 13 chars, and truncating to 10 keeps "Sam-------".
                                this.nameBuffer.insert(0, this.fallbackName);
                                this.nameBuffer.setLength(10);
                            }
                            else {
                                // Names of 10 or more chars are kept whole with one trailing dash,
                                // so the buffer can exceed 10 chars. A 12-char name gives 13.
                                this.nameBuffer = new StringBuffer(new StringBuffer(String.valueOf(this.fallbackName)).append("-").toString());
                            }

                            this.nameLen = this.fallbackName.length();
                            if (this.partnerName.length() < 10) {
                                this.partnerBuffer.insert(0, this.partnerName);
                                this.partnerBuffer.setLength(10);
                            }
                            else {
                                this.partnerBuffer = new StringBuffer(new StringBuffer(String.valueOf(this.partnerName)).append("-").toString());
                            }
                        }
                    }
                }
                else {
                    this.game.nameConfirmed = false;
                    this.nameBuffer = new StringBuffer("----------");
                }
                this.game.inputCursor = 0;
                // Both names now refer to one StringBuffer object, so edits through displayBuffer
                // change nameBuffer.
                this.displayBuffer = this.nameBuffer;
                this.setKeyMapping(3);
                break;
            }
            case 62: {
                this.game.listScroll = 0;
                this.game.messageTimer = 0;
                this.resetKeyMapping();
                this.game.messageShown = false;
                break;
            }
            case 63: {
                this.resetKeyMapping();
                this.game.messageTimer = 0;
                this.game.messageShown = false;
                break;
            }
            case 65: {
                this.setKeyMapping(1);
                break;
            }
            case 66: {
                this.setKeyMapping(2);
                break;
            }
            case 67: {
                this.game.hintTimer = 0;
                this.resetKeyMapping();
                this.game.hintShown = false;
                break;
            }
            case 68:
            case 71:
            case 72: {
                this.resetKeyMapping();
                this.listActive = false;
                this.listPos = 0;
                break;
            }
            case 69: {
                this.resetKeyMapping();
                break;
            }
            case 70: {
                this.gridActive = false;
                this.gridPos = 0;
                this.resetKeyMapping();
                break;
            }
            case 73: {
                this.resetKeyMapping();
                break;
            }
            case 74: {
                this.actionState = 0;
                this.setKeyMapping(9);
                this.game.loadData();
                break;
            }
            case 76: {
                this.setKeyMapping(1);
                break;
            }
            case 77: {
                this.resetKeyMapping();
                break;
            }
            case 78: {
                this.resetKeyMapping();
                break;
            }
            case 79: {
                this.resetKeyMapping();
                break;
            }
            case 81: {
                this.setKeyMapping(1);
                break;
            }
            case 82: {
                if (this.game.facebookId != null && !this.game.facebookId.equals("") && !this.game.facebookId.equals("null")) {
                    this.setKeyMapping(15);
                }
                else {
                    this.setKeyMapping(1);
                }
                this.game.retryCount = 0;
                this.game.refreshProfile();
                break;
            }
            case 83: {
                this.resetKeyMapping();
                break;
            }
            case 84: {
                this.game.requestError = false;
                this.resetKeyMapping();
                break;
            }
            case 85: {
                this.pendingConfirm = true;
                this.confirmOpen = false;
                this.setKeyMapping(3);
                break;
            }
            case 86: {
                this.setKeyMapping(4);
                break;
            }
            case 87: {
                this.setKeyMapping(4);
                break;
            }
            case 88: {
                this.loading = false;
                this.game.requestError = false;
                // Entering from 89 or 85 keeps the earlier returnScreen, so coming back from those
                // screens still returns to the original caller.
                if (this.prevScreen != 89 && this.prevScreen != 85) {
                    this.returnScreen = this.prevScreen;
                }
                this.prepareInviteScreen();
                this.isOnline = false;
                this.actionState = 0;
                // Below level 25 the default mapping is used. From level 25 on, mapping 7 and
                // transition mode 1 apply.
                if (this.game.profileLevel < 25) {
                    this.resetKeyMapping();
                }
                else {
                    this.setKeyMapping(7);
                    this.transitionMode = 1;
                }
                break;
            }
            case 89: {
                this.game.requestError = false;
                this.game.inviteState = 0;
                this.setKeyMapping(16);
                this.loading = false;
                this.game.requestError = false;
                break;
            }
            case 90: {
                this.setKeyMapping(7);
                // Coming back from 85, 91 or 92 keeps the earlier inviteSource. Only other callers
                // replace it.
                if (this.prevScreen != 85 && this.prevScreen != 91 && this.prevScreen != 92) {
                    this.inviteSource = this.prevScreen;
                }
                // Mapping 7 set above is replaced by 3 when the invite flow was opened from screen
                // 4.
                if (this.inviteSource == 4) {
                    this.setKeyMapping(3);
                }
                // Data is loaded only once; an existing friendData is reused.
                if (this.game.friendData == null) {
                    this.game.loadData();
                }
                this.game.logEvent("INVITE FRIENDS", null);
                break;
            }
            case 91: {
                // Avatars, menu, contacts and counters are cleared before the request so no stale
                // list shows while the reply is pending.
                this.avatarsReady = false;
                // One slot copied from the template, then put in state 0.
                this.game.friendSlots = new FriendSlot[1];
                this.game.friendSlots[0] = new FriendSlot();
                this.game.friendSlots[0].copyFrom(this.game.slotTemplate);
                this.game.friendSlots[0].setState(0);
                this.avatarImages = null;
                this.avatarLoader = null;
                this.contacts2 = null;
                this.game.inviteState = 0;
                this.requestOffset = 0;
                this.baseOffset = 0;
                this.invitedCount = 0;
                this.firstRow = 0;
                this.contactCursor = 0;
                this.game.requestError = false;
                // Tags the reply as the first-page friend request. Casting to BaseCanvas throws
                // ClassCastException if game is any other GameMain.
                this.game.requestId = BaseCanvas.FRIENDS;
                ((BaseCanvas) this.game).sendRequest(new StringBuffer(String.valueOf(this.game.serverUrl)).append("inviteFriends.php?id=").append(this.userId)
                        .append("&gameid=").append(this.game.gameId).append("&fbuid=").append(this.game.facebookId)
                        .append("&flag=0&from=0&to=").append(4).append("&pic=1").toString(), null);
                // The request asks for entries 0 to 4 with pictures (flag=0, from=0, to=4, pic=1).
                this.setKeyMapping(3);
                break;
            }
            case 92: {
                this.game.inviteState = 0;
                this.loadingRanks = false;
                this.contactsLoaded = false;
                this.loadPending = false;
                this.networkError = false;
                this.contacts = null;
                this.contactTop = 0;
                this.contactCursor = 0;
                this.loadContacts();
                // busy, done and recipientCount are cleared after loadContacts() returns, so no
                // value it leaves in them survives entry.
                this.contactSlots = new String[4][3];
                this.busy = false;
                this.done = false;
                this.recipientCount = 0;
                this.networkError = false;
                this.setKeyMapping(3);
                break;
            }
            case 93: {
                this.friendsLoaded = false;
                // Without a loaded list nothing is sent and requestError is raised instead.
                if (this.contacts2 != null) {
                    this.game.requestError = false;
                    // Tags the reply as the invite-send request (flag=1). Names are URL-encoded,
                    // but ids from column 0 are appended as joined.
                    this.game.requestId = BaseCanvas.INVITE;
                    String friendIds = this.joinColumn(this.contacts2, 0);
                    String friendNames = this.joinColumn(this.contacts2, 1);
                    ((BaseCanvas) this.game).sendRequest(new StringBuffer(String.valueOf(this.game.serverUrl)).append("inviteFriends").append(".php?id=")
                            .append(this.userId).append("&fbuid=").append(this.game.facebookId).append("&name=").append(GameMain.urlEncode(this.game.profileName))
                            .append("&of=").append(friendIds).append("&on=").append(GameMain.urlEncode(friendNames)).append("&recs=").append(this.invitedCount)
                            .append("&gameid=").append(this.game.gameId).append("&flag=1").toString(), null);
                    break;
                }
                this.game.requestError = true;
                break;
            }
            case 94: {
                this.inviteReady = true;
                this.game.inviteState = 0;
                this.resetKeyMapping();
                break;
            }
            case 95: {
                this.setKeyMapping(4);
                break;
            }
            case 96: {
                this.setKeyMapping(3);
                break;
            }
            case 97: {
                this.resetKeyMapping();
                break;
            }
            case 98: {
                this.setKeyMapping(6);
                break;
            }
            case 99: {
                this.game.dialogVisible = false;
                this.game.dialogChoice = -1;
                break;
            }
            case 100: {
                this.resetKeyMapping();
                break;
            }
            case 102: {
                this.resetKeyMapping();
                break;
            }
            case 103: {
                this.setKeyMapping(6);
                break;
            }
            case 104: {
                this.actionState = 0;
                this.setKeyMapping(1);
                this.game.loadData();
                break;
            }
            case 105: {
                this.setKeyMapping(6);
                this.game.retryCount = 0;
                break;
            }
            case 106: {
                this.actionState = 0;
                this.setKeyMapping(2);
                break;
            }
            case 107: {
                this.setKeyMapping(1);
                break;
            }
            case 108: {
                this.resetKeyMapping();
                this.redrawPending = true;
                break;
            }
            case 109: {
                this.setKeyMapping(3);
                break;
            }
            case 110: {
                this.resetKeyMapping();
                this.needsBackdrop = true;
                break;
            }
            case 111: {
                this.resetKeyMapping();
                break;
            }
            case 112: {
                this.setKeyMapping(3);
                break;
            }
            case 114: {
                this.resetKeyMapping();
                break;
            }
            case 117: {
                this.setKeyMapping(3);
                break;
            }
            case 118: {
                this.game.listScroll = 0;
                this.resetKeyMapping();
                break;
            }
            case 119: {
                this.setKeyMapping(9);
                this.transitionMode = 1;
                break;
            }
            case 120: {
                this.setKeyMapping(3);
                break;
            }
            case 121: {
                this.resetKeyMapping();
                break;
            }
            case 122: {
                this.setKeyMapping(1);
                break;
            }
            case 123: {
                this.resetKeyMapping();
                break;
            }
            case 124: {
                this.resetKeyMapping();
                break;
            }
            case 125: {
                this.resetKeyMapping();
                if (this.game.profileLevel > 1) {
                    ++this.game.tipIndex;
                    if (this.game.tipIndex > 4) {
                        this.game.tipIndex = 0;
                    }
                }
                else {
                    this.game.tipIndex = this.game.randomRange(5, 6);
                }
                break;
            }
            case 126: {
                this.resetKeyMapping();
                break;
            }
            case 130: {
                this.setKeyMapping(3);
                break;
            }
            case 131: {
                this.resetKeyMapping();
                break;
            }
            case 133: {
                this.setKeyMapping(16);
                break;
            }
            case 134: {
                this.setKeyMapping(23);
                this.game.gameMode = 1;
                this.game.newGame = true;
                this.game.shopBusy = false;
                this.game.shopDone = false;
                this.game.shopMessage = "";
                this.game.shopError = false;
                this.game.shopConfirm = false;
                this.game.shopVisible = false;
                break;
            }
            case 135: {
                this.setKeyMapping(3);
                break;
            }
            case 136: {
                // A pending request error uses mapping 1; otherwise the default mapping applies.
                if (this.game.requestError) {
                    this.setKeyMapping(1);
                }
                else {
                    this.resetKeyMapping();
                }
                break;
            }
            case 137: {
                this.setKeyMapping(4);
                this.scrollActive = false;
                this.scrollOffset2 = 0;
                break;
            }
            case 138: {
                this.setKeyMapping(4);
                break;
            }
            default: {
                break;
            }
        }
        // Every screen but 113 clears the selected option on entry.
        if (this.SCREEN != 113) {
            this.game.selectedOption = -1;
        }
        // Screens 4, 14, 23 and 66 do not have actionState cleared here. Screen 4 zeroes it in its
        // own case, so 14, 23 and 66 keep the value they had before entry.
        if (this.SCREEN != 4 && this.SCREEN != 23 && this.SCREEN != 14 && this.SCREEN != 66) {
            this.actionState = 0;
        }
        // Must stay last. The next entry reads this value as its prevScreen.
        GameMain.lastScreen = this.SCREEN;
    }

    // The online menu loads again, and the invite screens start with no failure shown.
    void prepareInviteScreen() {
        this.game.loadProgress = 0;
        this.game.downloadFailed = false;
        this.game.waitTicks = 0;
    }

    // On the upgrade screens a flagged button blinks for a few frames before drawing normally.
    public void drawScrollArrow(final int arrow, final int x, final int y) {
        // Arrows 2 to 5 normally draw button frames 0 to 3. On screens 35 and 39 a set blink
        // flag draws frames 5 to 8 instead. Other values draw nothing.
        if (arrow == 2) {
            if (this.game.blinkFirst && (this.SCREEN == 35 || this.SCREEN == 39)) {
                // arrowBlinkCount is shared by all four arrows. Calls 1 to 4 draw the blink frame.
                // Call 5 clears the flag and counter and draws nothing, and call 6 draws the
                // normal frame.
                ++this.arrowBlinkCount;
                if (this.arrowBlinkCount < 5) {
                    this.sprites.drawFrame(this.game.graphics, 5, x, y, 0);
                    return;
                }
                this.game.blinkFirst = false;
                this.arrowBlinkCount = 0;
                return;
            }
            else {
                this.sprites.drawFrame(this.game.graphics, 0, x, y, 0);
            }
        }
        else if (arrow == 3) {
            if (this.game.blinkSecond && (this.SCREEN == 35 || this.SCREEN == 39)) {
                ++this.arrowBlinkCount;
                if (this.arrowBlinkCount < 5) {
                    this.sprites.drawFrame(this.game.graphics, 6, x, y, 0);
                    return;
                }
                this.game.blinkSecond = false;
                this.arrowBlinkCount = 0;
                return;
            }
            else {
                this.sprites.drawFrame(this.game.graphics, 1, x, y, 0);
            }
        }
        else if (arrow == 4) {
            if (this.game.blinkThird && (this.SCREEN == 35 || this.SCREEN == 39)) {
                ++this.arrowBlinkCount;
                if (this.arrowBlinkCount < 5) {
                    this.sprites.drawFrame(this.game.graphics, 7, x, y, 0);
                    return;
                }
                this.game.blinkThird = false;
                this.arrowBlinkCount = 0;
                return;
            }
            else {
                this.sprites.drawFrame(this.game.graphics, 2, x, y, 0);
            }
        }
        else if (arrow == 5) {
            // Unlike the other keys there is no return after clearing, but nothing follows, so the
            // fifth call still draws nothing.
            if (this.game.blinkFourth && (this.SCREEN == 35 || this.SCREEN == 39)) {
                ++this.arrowBlinkCount;
                if (this.arrowBlinkCount < 5) {
                    this.sprites.drawFrame(this.game.graphics, 8, x, y, 0);
                    return;
                }
                this.game.blinkFourth = false;
                this.arrowBlinkCount = 0;
            }
            else {
                this.sprites.drawFrame(this.game.graphics, 3, x, y, 0);
            }
        }
    }
    static int charWidth,lineHeight;
    int lineAnchor=20,lineX=10,lineSpacing=18;
    int lastLineIndex = -1;
    public static int baseY;
    // for connection
    boolean display, status, trialover;
    int rewardPoints = 300;
    boolean  initial    = true;
 // the first successful response has not been rewarded yet
    String message="";
    boolean leaderboardMode,weeklyMode;

    public void drawWrappedText(String text, int anchorX, int maxWidth, int maxRow, int startY, int anchor, int msgNum, int fontType) {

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
        char[] textChars = text.toCharArray();
        int length = text.length();
        // lineEnds[k] and lineEnds[k + 1] bound line k of the text
        int[] lineEnds = new int[length * 7 / maxWidth + 150];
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
                // together fit in maxWidth. The first word always opens line 0, and a word wider than
                // maxWidth still gets a line of its own, never split.
                if (lastLine != -1 && lineWidths[lastLine] + wordWidth + charWidth <= maxWidth) {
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
                // is changed; text keeps the '^'.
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

        // Clamps the scroll offset so the window of maxRow + 1 lines never runs past the last line.
        // For example, 10 lines (lastLine 9) with maxRow 3 give a maximum offset of 6, showing
        // lines 6 to 9. Text that fits always starts at line 0.
        if (lastLine >= maxRow) {
            if (this.paintFlags >= lastLine - maxRow) {
                this.paintFlags = lastLine - maxRow;
            }
        } else {
            this.paintFlags = 0;
        }

        lineAnchor = 20;
        lineX = anchorX;

        // Inclusive bound: maxRow + 1 lines are drawn. Rows outside 0..lastLine are skipped below.
        for (x = this.paintFlags; x <= this.paintFlags + maxRow; ++x) {
            if (anchor == -1) {
                lineAnchor = 20;
            }

            if (anchor == 17) {
                lineAnchor = 17;
                lineAnchor = 65;
            }

            if (anchor == 20) {
                lineAnchor = 20;

            }
            if (x < lastLine + 1 && x >= 0) {
                line.setLength(0);
                line.insert(0, text.substring(lineEnds[x] + 1, lineEnds[x + 1]));
                if (line.length() > 0) {
                    // A leading '~' marks a heading line. It is drawn in font 2 with anchor 17.
                    // fontType stays changed for the rest of the loop, and only screens 9, 6 and 8
                    // switch back to font 0 for plain lines.
                    if (line.charAt(0) == '~') {
                        line = line.deleteCharAt(0);
                        COLOR = 200;
                        lineAnchor = 17;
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
                    if (anchor == 17) {
                        lineAnchor = 17;
                        lineAnchor = 65;
                    }
                    if (anchor == 20) {
                        lineAnchor = 20;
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
                            game.medalSprites[1].update(game.frameTime);
                        }
                        goldPos = line.toString().indexOf(')');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.medalSprites[2].setX(120);
                            game.medalSprites[2].setY(startY + (x - this.paintFlags) * lineSpacing + 3);
                            game.medalSprites[2].setFrame(0);
                            game.medalSprites[2].paint(game.graphics);
                            game.medalSprites[2].update(game.frameTime);
                        }
                        goldPos = line.toString().indexOf('+');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.medalSprites[3].setX(87);
                            game.medalSprites[3].setY(startY + (x - this.paintFlags) * lineSpacing + 3);
                            game.medalSprites[3].setFrame(0);
                            game.medalSprites[3].paint(game.graphics);
                            game.medalSprites[3].update(game.frameTime);
                        }
                        goldPos = line.toString().indexOf('*');
                        if (goldPos >= 0) {
                            line = line.deleteCharAt(goldPos);
                            game.medalSprites[4].setX(73);
                            game.medalSprites[4].setY(startY + (x - this.paintFlags) * lineSpacing + 3);
                            game.medalSprites[4].setFrame(0);
                            game.medalSprites[4].paint(game.graphics);
                            game.medalSprites[4].update(game.frameTime);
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
                        ((BaseCanvas) game).drawText(game.graphics, "  ___________      ", lineX, startY + (x - this.paintFlags) * lineSpacing + 5, lineAnchor);
                    }
                    if (line.toString().equals("Visit Here")) {
                        ((BaseCanvas) game).drawText(game.graphics, "  _______      ", lineX, startY + (x - this.paintFlags) * lineSpacing + 5, lineAnchor);
                    }
                    ((BaseCanvas) game).drawText(game.graphics, line.toString(), lineX, startY + (x - this.paintFlags) * lineSpacing + 3, lineAnchor);

                } else {

                    game.graphics.setColor(0xFF00);
                    game.graphics.drawString(line.toString(), lineX, startY + (x - this.paintFlags) * lineSpacing + 3, lineAnchor);
                }


            }
        }

        // Arrows only appear when the text has more lines than the window. The clip is reset to
        // the full 240x320 area first.
        if (lastLine > maxRow) {
            game.graphics.setClip(0, 0, 240, 320);
            game.graphics.setColor(16777215);
            int arrowX;
            // drawScrollArrow gets 3 while lines remain below the window and 2 once the window has
            // scrolled past the top. Screen 23 draws both arrows at y 125.
            if (this.paintFlags < lastLine - maxRow) {
                arrowX = 107;
                int arrowY = 300;
                if (SCREEN == 23) {
                    arrowY = 125;
                }

                drawScrollArrow(3, arrowX, arrowY);
            }

            if (this.paintFlags > 0) {
                arrowX = 120;
                int arrowY = 300;
                if (SCREEN == 23) {
                    arrowY = 125;
                }

                drawScrollArrow(2, arrowX, arrowY);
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

        drawWrappedText(new StringBuffer().append(game.getText(266)).toString(), getScreenWidth() >> 1, getScreenWidth() - 20, 2, (getScreenHeight() >> 1), 17, 0, 1);
    }

    public void drawBlackScreenText() {


        game.graphics.setColor(0);
        game.graphics.fillRect(0, 0, 240, 320);
        drawWrappedText(game.getText(374), (getScreenWidth() >> 1), getScreenWidth() - 20, 3, (getScreenHeight() >> 1), 17, 0, 0);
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
        String ts = new StringBuffer(String.valueOf(game.serverUrl)).append("pqr").append(".php?").append("gameid=").append(game.gameId).append("&uid=").append(userId).toString();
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
        game.requestId = BaseCanvas.FACEBOOK;
        ((BaseCanvas) game).sendRequest(new StringBuffer(String.valueOf(game.serverUrl)).append("getFBuid").append(".php?").append("gameid=").append(game.gameId).append("&uid=").append(userId).append("&from=0").append("&to=0").toString(), null);
    }

    /**
     * Expects "…~text~url~". For example, "OK~hi~u~" gives responseText "hi" and responseUrl "u".
     * The url is null when no '~' follows it within reach. Any reply starting with "Error" or
     * "NOK" ends the trial state instead.
     */
    void parseResponse(String s) {
        if (!s.startsWith("Error") && !s.startsWith("NOK")) {
            int st, en;
            // Adds rewardPoints to game.profile.points once for this screen's lifetime, on the first reply
            // that is not an error.
            if (initial) {
                game.profile.points += rewardPoints;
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
        drawWrappedText(new StringBuffer().append(game.getText(384)).toString(), 140, 150, 3, 75, 17, 0, 7);
        drawWrappedText(new StringBuffer().append(game.getText(385)).toString(), 140, 150, 3, 155, 17, 0, 7);
        drawWrappedText(new StringBuffer().append(game.getText(386)).toString(), 140, 150, 3, 227, 17, 0, 7);
        // While display is set, each call counts a tick. After 800 ticks trialover is set and
        // waitTicks goes back to 0, which also stops the counting; without an answer by then the
        // failure shows.
        if (display) {
            resetKeyMapping();
            game.iconPainter.drawFrame(game.graphics, 29, 120, 120, 0);
            if (game.responseUrl != null && !game.responseUrl.equals("") && !game.responseUrl.equals(null) && game.online) {
                drawWrappedText(new StringBuffer().append(game.getText(328)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, getScreenHeight() >> 1, 17, 0, 1);
            } else {
                drawWrappedText(new StringBuffer().append("Connecting..").toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, getScreenHeight() >> 1, 17, 0, 1);
            }
            if (!trialover) {
                game.waitTicks++;
            }
            if (game.waitTicks > 800) {
                game.waitTicks = 0;
                trialover = true;
                display = game.responseText != null;

            }
        } else if (trialover) {
            setKeyMapping(3);
            game.iconPainter.drawFrame(game.graphics, 29, 120, 120, 0);
            drawWrappedText(new StringBuffer().append(game.getText(329)).toString(), getScreenWidth() >> 1, getScreenWidth() - 50, 10, (getScreenHeight() >> 1) - 5, 17, 0, 1);
        } else {
            setKeyMapping(3);

        }
    }


    public void enterMessageScreen() {
        SCREEN = 121;
        game.setGameState(61);
        this.message = game.getText(492);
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

        drawWrappedText(new StringBuffer().append(game.getText(491)).toString(), getScreenWidth() >> 1, getScreenWidth() - 50, 10, (getScreenHeight() >> 1) - 5, 17, 0, 1);
    }

    public void drawOnlineInfoText() {
        drawBackground();

        drawWrappedText(new StringBuffer().append(game.getText(493)).toString(), getScreenWidth() >> 1, getScreenWidth() - 20, 10, (getScreenHeight() >> 1) - 5, 17, 0, 0);
    }

    public void drawFooter3() {
        drawResultBackdrop();
        drawWrappedText(game.getText(48), getScreenWidth() >> 1, getScreenWidth() - 20, 3, getScreenHeight() - 40, 17, 0, 0);
    }

    void drawOnlineLoadingText() {
        drawBackground();
        drawWrappedText(new StringBuffer().append(game.getText(333)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, (getScreenHeight() >> 1), 17, 0, 1);
    }

    void drawWaitingText() {
        drawBackground();
        drawWrappedText(new StringBuffer().append(game.getText(332)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, (getScreenHeight() >> 1), 17, 0, 1);
    }

    void drawSplash() {
        if (game.loadProgress < 25) {
            drawConfirmPrompt();
            game.graphics.setColor(3, 15, 37);
            ((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, 240, 320, 175);
            game.iconPainter.drawFrame(game.graphics, 29, 120, 130, 0);
            game.buttons[8].draw(game.graphics, (getScreenWidth() >> 1) - (game.buttons[8].getWidth(0) >> 1), (getScreenHeight() >> 1) + 70, 0);
            drawWrappedText(new StringBuffer().append(game.getText(511)).toString(), getScreenWidth() >> 1, getScreenWidth() - 40, 10, (getScreenHeight() >> 1) + 20, 17, 0, 0);
        } else {
            drawBackground();
            drawHeader(16);
            drawOptionRange(343, 344, 17, (actionState));

        }
    }

    void resetLeaderboard() {
        countA = 0;
        countB = 0;
        countC = 0;
        requestOffset = 0;
        scores = null;
    }

    /**
     * loading blocks any new page while set, and it is not cleared in this method. v is a local copy,
     * so the tab's counter field is left unchanged here.
     */
    void requestLeaderboardPage(int dir) {
        if (loading) {
            return;
        }
        requestOffset = 0;
        int v = 0, max = 0;
        switch (boardType) {
            case 0:
                v = countA;
                max = countTab0;
                break;
            case 1:
                v = countB;
                max = countTab1;
                break;
            case 2:
                v = countC;
                max = countTab2;
                break;
        }
        if (dir == 0) {
            ++v;
        } else {
            if (v != 0) {
                --v;
            }
        }
        // Nothing is requested for lists of 5 or fewer or when v is 0. For example, countC 0 moving
        // forward gives v 1 and asks for rows 5 to 9 if max is above 5. A tab index outside 0..2
        // leaves max at 0, so no request is sent.
        if (max > 5 && v != 0) {
            int f = v + ((dir == 0) ? 4 : -4);
            if (f < 0) {
                f = 0;
            }
            if (f < max) {
                int t = f + 4;
                loading = true;
                game.dataReady = false;
                game.waitTicks = 0;
                game.requestId = BaseCanvas.LEADERBOARD;
                // requestOffset keeps the first requested row. It stays 0 when no request goes out.
                requestOffset = f;

                ((BaseCanvas) game).sendRequest(new StringBuffer(String.valueOf(game.serverUrl)).append("leaderboard").append(".php?").append("uid=").append(userId).append("&ldr=").append(leaderboardMode ? 1 : 0).append("&wkl=").append(weeklyMode ? 1 : 0).append("&from=").append(f).append("&to=").append(t).toString(), null);
            }
        }
    }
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

    // count of friends in tabs
    int countTab0;
    int countTab1;
    int countTab2;

	int firstRow = 0;

    Image []avatarImages;
 //contactPic images

    boolean contactDownloaded;
    int totalContacts;
    int baseOffset;
	int invitedCount;

    ImageLoader avatarLoader;

    int numberCount;

    Vector contactNames;
    Vector contactNumbers;

    boolean contactsDownloaded = false;

    String log = "";

    // friend list drawing
    void paintFriends()
    {
    	drawBackground();
        drawHeader(16);

        if( scores != null  && !loading)
        {
            String titleStr = game.getText(356)+" "+(isOnline?game.getText(475):game.getText(476))+" "+game.getText(357);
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

            ((BaseCanvas) game).drawText(game.graphics, game.getText(254), 124, 55, Graphics.TOP | Graphics.HCENTER );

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
                ((BaseCanvas) game).drawText( game.graphics, game.getText(479), getScreenWidth()>>1 , (getScreenHeight()>>1)-10, Graphics.TOP|Graphics.HCENTER );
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
                    ((BaseCanvas) game).drawText( game.graphics, game.getText( 336 ), 30, 90, Graphics.TOP | Graphics.LEFT ) ;
                    ((BaseCanvas) game).drawText( game.graphics, game.getText( 337 ), 80, 90, Graphics.TOP | Graphics.LEFT ) ;
                    ((BaseCanvas) game).drawText( game.graphics, game.getText( 338 ), 150, 90, Graphics.TOP | Graphics.LEFT ) ;

                    ((BaseCanvas) game).setFont(animFrames[ 1 ]);

		            // the player's own row, drawn below the frame
                    if(  boardTitle[boardType] == null || boardTitle[boardType][0] == null || boardTitle[boardType][0][0] == null )
                    {

                    }
                    else
                    {
        		        ((BaseCanvas) game).drawText( game.graphics, boardTitle[boardType][0][0], 30, 240, Graphics.TOP | Graphics.LEFT ) ;
                        ((BaseCanvas) game).drawText( game.graphics, truncate( boardTitle[boardType][0][1], 5 ), 80, 240, Graphics.TOP | Graphics.LEFT ) ;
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
                drawWrappedText( game.getText(266), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 0 );
            }
            else
            {
                resetKeyMapping();
                game.loadingPainter.drawFrame( game.graphics, 30, 120, 160, 0 );
                drawWrappedText( game.getText(341), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 0 );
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
				drawWrappedText(game.getText(347), 120, 165, 3, 238, Graphics.TOP|Graphics.HCENTER, 0, 0);
			else
				drawWrappedText(game.getText(348), 120, 165, 3, 238, Graphics.TOP|Graphics.HCENTER, 0, 0);
		}
		else
		{
			game.startPainter.drawFrame(game.graphics, 7, 0, 0, 0);
			drawWrappedText(game.getText(348), 120, 165, 3, 238, Graphics.TOP|Graphics.HCENTER, 0, 0);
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
            drawWrappedText( game.getText(352), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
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
		            drawWrappedText( game.getText(358), getScreenWidth()>>1, getScreenWidth() - 40, 8, (getScreenHeight() >> 1)+10, Graphics.TOP|Graphics.HCENTER, 0, 0 );
					setKeyMapping( 4 );
		            return;
	        }

		            final int sign_area = 20;//meaning 20width x 20height
		            game.graphics.setColor( 0xD09820 );
            		game.graphics.fillRect( getScreenWidth() - 25, 5, sign_area,sign_area );
		            game.graphics.setColor( 0 );
            		game.graphics.drawRect( getScreenWidth() - 25, 5, sign_area,sign_area );
            		((BaseCanvas) game).setFont( animFrames[ 2 ] );
            		((BaseCanvas) game).drawText( game.graphics, String.valueOf(invitedCount), getScreenWidth()-15, 7, Graphics.TOP|Graphics.HCENTER );

	            int scount = contacts2.length;
	            if( contacts2.length > 4 )
	            {
	                // Shows up to 4 rows from firstRow. With 6 contacts and firstRow 3, only 3
	                // rows are drawn.
	                if( firstRow + 4 > contacts2.length )
	                    scount = contacts2.length  - firstRow;
                    else
                        scount = 4;
		  	    }

		        for( int i = 0; i < scount; i++ )
		        {
                    // Row pitch is ROW_STEP, 58, so rows start at y 45, 103, 161 and 219.
                    if( contactCursor == firstRow + i )
                    {
		                game.graphics.setColor( 0x2E8B57 ); //selected area
                    }
            		else
            		{
		                game.graphics.setColor( 0x3C5DAE );
                    }
                    game.graphics.fillRect( OFF_X, OFF_Y+ i *ROW_STEP, LIST_WIDTH, ROW_HEIGHT);
            		if( avatarImages[ firstRow + i ]!= null )
                    {
                        game.graphics.drawImage( avatarImages[ firstRow + i ], OFF_X+3, OFF_Y+ i *ROW_STEP+3, Graphics.TOP|Graphics.LEFT );
                    }
		            else
		            {
		                game.sprites[0].setX( OFF_X+3 );
                        game.sprites[0].setY( OFF_Y+ i *ROW_STEP+3 );
                        game.sprites[0].paint( game.graphics );
                        game.sprites[0].update( game.frameTime );
		            }
                    game.graphics.setColor( 0 );
                    game.graphics.drawRect( OFF_X+3-1, OFF_Y+i*ROW_STEP +3-1, 51, 51);
            		game.graphics.setColor( 0 );
		            game.graphics.drawRect( OFF_X, OFF_Y+ i *ROW_STEP , LIST_WIDTH, ROW_HEIGHT);
		            ((BaseCanvas) game).drawText( game.graphics, contacts2[ firstRow + i ][1], 90, OFF_Y + i*ROW_STEP + 15, Graphics.TOP | Graphics.LEFT );
		            game.iconPainter.drawFrame(game.graphics, 11, 175, OFF_Y + i*ROW_STEP + 12, 0);

                    // Selected contacts get icon 12 drawn over icon 11.
                    if( contacts2[ firstRow + i ][3].equals( "1" ) )
                    	game.iconPainter.drawFrame(game.graphics, 12, 175, OFF_Y + i*ROW_STEP + 12, 0);
		        }

				// Arrows use the absolute position baseOffset + firstRow, so they show across
				// pages, not just within the loaded rows.
				if( baseOffset + firstRow + 4 < totalContacts )
				{
					drawScrollArrow( 3, ( getScreenWidth() >> 1 ) + 10, getScreenHeight() - 20);
				}

				if( baseOffset + firstRow > 0 )
				{
					drawScrollArrow( 2, ( getScreenWidth() >> 1 ) - 10, getScreenHeight() - 20 );
				}
	            drawWrappedText( game.getText( 360 ), getScreenWidth()>>1, getScreenWidth() - 40, 8, getScreenHeight() - 35, Graphics.TOP|Graphics.HCENTER, 0, 1 );
                // Uses a different key mapping once at least one contact is selected.
                if( invitedCount > 0 )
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
                drawWrappedText( game.getText(266), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
        }
        else
        {
        	    	resetKeyMapping();
			drawWrappedText( game.getText(341), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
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
            drawWrappedText( game.getText( 350 ), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
        }
        else if( game.downloadFailed )
        {
			setKeyMapping(3);
            drawWrappedText( game.getText(351), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
        }
        else
        {
        	resetKeyMapping();
        	drawWrappedText( game.getText(349), getScreenWidth()>>1, getScreenWidth() - 20, 2, getScreenHeight()>>1, Graphics.TOP|Graphics.HCENTER, 0, 1 );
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

        baseOffset = requestOffset;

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

        // The page holds at most 4 contacts starting at baseOffset. For example, a total of 10
        // with offset 8 gives 2 rows, and a total of 3 gives 3.
        int rowsInRange = totalContacts > 4?( baseOffset + 4 > totalContacts?(totalContacts - baseOffset):4):totalContacts;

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

		// avatarImages matches contacts2 row for row. Null slots show the animated placeholder until the
		// ImageLoader started here fills them.
		avatarImages = new Image[contacts2.length];

		avatarLoader = new ImageLoader( this );
		avatarLoader.start();
    }

    void scroll( int scrollDirection  )
    {
        if( contacts2 == null )
        {
        	return;
        }

        // Direction 0 moves down and any other value moves up. contactCursor is the highlighted row
        // and firstRow the first visible row, both relative to baseOffset.
        if( scrollDirection == 0 )
        {
	         if(baseOffset + contactCursor + 1 < totalContacts)
            {
        	        contactCursor++;
            }
	        if( contacts2.length > 4
	           && contactCursor >= firstRow + 4
	           && baseOffset + firstRow  + 4 < totalContacts
	        )
	        { //below 4 , scroll down
        		        firstRow++;
        	}
        }
        else
        {
            contactCursor--;

	         if( baseOffset == 0 && contactCursor < 0 )
		            contactCursor = 0;

			 if( contactCursor < firstRow )
			 {
				firstRow--;

			    if( firstRow < 0 && baseOffset  == 0)
			        firstRow = 0;
			 }
        }

//Main scroll logic

        if( firstRow >= 0 && contactCursor < 4 )
        {
	        avatarLoader.loadFrom( firstRow );
        }
        else
        {
            if( firstRow > 0)
            {
        		    		firstRow = 0;
            }
            else
            firstRow = 0;

            contactCursor = firstRow;

			requestOffset = 0;

			// The next page start moves one step, then 3 more, from baseOffset. For example, down
			// from 0 gives 1, then 4, and requests rows 4 to 7. Up from 4 gives 3, then 0. Up from
			// 0 stays 0, so no request is sent.
			int shiftDir = baseOffset;
			if(scrollDirection == 0)
			{
					shiftDir++;
			}
			else
			{
			    shiftDir = (shiftDir == 0? 0:shiftDir-1);
			}

			// request the next page of contacts from the server
			if( totalContacts > 4
		        &&  shiftDir != 0
			 )
    		{
    			shiftDir = shiftDir + (scrollDirection == 0?(3):(-3));
    			shiftDir = (shiftDir<0?0:shiftDir);

		        if( shiftDir < totalContacts )
				{
 			        int start = shiftDir;
					invitedCount = 0;
	    			// Clearing contacts2 puts paintContacts back in its loading state. Resetting
	    			// waitTicks restarts its 800-tick timeout.
	    			contacts2	= null;
			        game.downloadFailed = false;
			        game.waitTicks = 0;
			        requestOffset = start;
			        game.requestId = BaseCanvas.FRIENDS;
			        ((BaseCanvas) game).sendRequest( game.serverUrl+ "inviteFriends.php?id="+userId+"&gameid="+game.gameId+ "&fbuid="+game.facebookId+ "&flag=0&from="+requestOffset+"&to="+(start+3)+"&pic=1", null);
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
		numberCount = 0;
		// ConTimer runs at once on the new Timer's own thread. Until it fills contactNames and
		// contactNumbers, takeContacts returns null.
		new Timer().schedule( new ConTimer( this ), 0 );
	}

	String [][] takeContacts()
	{
			String [][] contacts = null;

	        if( contactNames != null && contactNumbers != null )
	        {
				numberCount = contactNumbers.size();

				contactsDownloaded = true;

				// With zero numbers the result is null, but contactsDownloaded is still set and
				// the empty vectors are kept.
				if( numberCount > 0 )
				{
					// Row 0 holds names and row 1 numbers. Row 2 is left with null entries.
					contacts = new String[3][numberCount];
        		        contactNames.copyInto( contacts[0] );
        		        contactNumbers.copyInto( contacts[1] );

        		        // Clearing the vectors means a second call returns null without setting
        		        // contactsDownloaded.
        		        contactNames = null;
        		        contactNumbers = null;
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
		else if( contactNumbers != null && contactNames != null )
		{
			if( contactNumbers.size() > 0 )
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
					int i = contactNumbers.indexOf( rem );
					//remove Values here

					while( i != -1 )
					{
					    contactNumbers.removeElementAt( i );
					    contactNames.removeElementAt( i );
					    i = contactNumbers.indexOf( rem );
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
	boolean	smsFailed;
	/**
	 * Starts as 4 rows of 2 columns. Entering screen 92 replaces it with 4 rows of 3, so code that
	 * reads it must not assume a fixed column count.
	 */
	String[][]	contactSlots				= new String[4][2];

	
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
			int			xu, yu, anchor, wu;
			final int	xa = 175, ya = 5;

			((BaseCanvas) game).setFont(animFrames[0]);

			// Rows still below the scroll offset, capped at five visible; e.g. 12 contacts with
			// contactTop 10 gives 2 rows.
			int nameCount = contacts[0].length - contactTop;
			int maxListSize = 5;
			int listSize = nameCount > maxListSize ? maxListSize : nameCount;

			//draw box with recipient count
			game.graphics.setColor(0xD09820);
			game.graphics.fillRect(getScreenWidth() - wID - 5, y1, wID, hID);

			game.graphics.setColor(0x000000);
			game.graphics.drawRect(getScreenWidth() - wID - 5, y1, wID, hID);

			yu = y1 + 2;
			anchor = Graphics.TOP | Graphics.HCENTER;
			xu = getScreenWidth() - wID - 5 + wID / 2;
			((BaseCanvas) game).setFont(animFrames[2]);

			((BaseCanvas) game).drawText(game.graphics, recipientCount + "", xu, yu, anchor);

			// The list is drawn only when idle. Sending, loading or a finished send shows an
			// overlay box instead.
			if (!busy && !done && !loadingRanks)
			{
				//logic to draw selectable contacts & cursor
				for (int i = contactTop; i < (contactTop + listSize); i++)
				{
					int nPtr = i - contactTop;
					//draw box around contact, highlighted under the cursor
					if (contactCursor == i)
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
					((BaseCanvas) game).drawText(game.graphics, contacts[0][i] + "", xu + 20, yu + 10, Graphics.TOP | Graphics.LEFT);

					//draw box for SMS
					game.iconPainter.drawFrame(game.graphics, 11, xa, yu + ya, 0);
					//draw tick if selected
					if (contacts[2][i] != null)
					{
						// A tick is drawn only when the third contacts row holds "1".
						if (contacts[2][i].equals("1"))
						{
							game.iconPainter.drawFrame(game.graphics, 12, xa, yu + ya, 0);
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
		 		anchor = Graphics.TOP | Graphics.HCENTER;
				
				wu = getScreenWidth() - 40;
				((BaseCanvas) game).setFont(animFrames[0]);
				drawWrappedText(game.getText(360) + "", xu, wu, yu, getScreenHeight() - 35, anchor, 0, 1);
				
				// The down arrow shows while entries exist past the five on screen, and the up
				// arrow shows once the list has scrolled.
				if (contactTop + 5 < contacts[0].length)
				{
					drawScrollArrow(3, (getScreenWidth() >> 1) + 10, getScreenHeight() - 20);
				}
				if (contactTop > 0)
				{
					drawScrollArrow(2, (getScreenWidth() >> 1) - 10, getScreenHeight() - 20);
				}
			}
			else
			{
				xu = 15;
				yu = 40;
				wBox = getScreenWidth() - xu * 2;
				h  = getScreenHeight() - 80;
	
				((BaseCanvas) game).fillTranslucent(game.graphics, 0, 0, getScreenWidth(), getScreenHeight(), 0x64);
	
				//draw box to draw text
				game.graphics.setColor(0x3C5DAE);
				game.graphics.fillRect(xu, yu, wBox, h);
	
				game.graphics.setColor(0x000000);
				game.graphics.drawRect(xu, yu, wBox, h);
	
				xu = getScreenWidth() >> 1;
				yu = 8;
				anchor = Graphics.TOP | Graphics.HCENTER;
				wu = getScreenWidth() - 40;
	
				if (done)
				{
					drawWrappedText(game.getText(477) + "", xu, wu, yu, 60, anchor, 0, 1);
					drawWrappedText(game.getText(359) + "", xu, wu, yu, (getScreenHeight() >> 1) - 30, anchor, 0, 0);
	
					setKeyMapping(3);
				}
				else if (loadingRanks)
				{
					drawWrappedText(game.getText(478) + "", xu, wu, yu, getScreenHeight() >> 1, anchor, 0, 0);
					resetKeyMapping();
				}
				else
				{
					drawWrappedText(game.getText(358) + "", xu, wu, yu, (getScreenHeight() >> 1) + 10, anchor, 0, 0);
	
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
				drawWrappedText(game.getText(353) + "", xu, wu, 2, yu, Graphics.TOP | Graphics.HCENTER, 0, 1);

				setKeyMapping(6);
			}
			else
			{
				if (networkError)
				{
					xu = getScreenWidth() >> 1;
					yu = getScreenHeight() >> 1;
					wu = getScreenWidth() - 20;
					drawWrappedText(game.getText(354) + "", xu, wu, 8, yu, Graphics.TOP | Graphics.HCENTER, 0, 1);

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

					drawWrappedText(game.getText(341) + "", xu, wu, 2, yu, Graphics.TOP | Graphics.HCENTER, 0, 1);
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
 		int anchor = Graphics.TOP | Graphics.HCENTER;
		int wu = getScreenWidth() - 40;
		drawWrappedText(game.getText(361) + "", xu, wu, 8, yu, anchor, 0, 0);
	}

	/**
	 * send SMS messages to recipients
	 */
	public void sendSms()
	{
		smsFailed = false;
		for (int i = 0; i < contactSlots.length; i++)
		{
			if (contactSlots[i][1] != null)
			{
				try
				{
					game.smsConnection = null;
					String addr = "sms://" + contactSlots[i][1];

					String msg = game.getText(359);

					//open a connection to send the message
					game.smsConnection = (MessageConnection) Connector.open(addr);
					TextMessage txt = (TextMessage) (game.smsConnection.newMessage(MessageConnection.TEXT_MESSAGE));
					txt.setAddress(addr);
					txt.setPayloadText(msg);
					game.smsConnection.send(txt);
				}
				catch (Exception e)
				{
					// smsFailed stays set, so the sent numbers are not reported to the server once
					// one send fails.
					smsFailed = true;
					clearRecipient(i);
				}
				finally
				{
					if (game.smsConnection != null)
					{
						try
						{
							game.smsConnection.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

		// Built after every slot is sent, so slots emptied by clearRecipient are left out of the
		// list.
		String refs = buildRecipientList();
		if (refs != null)
		{
			if (!smsFailed)
			{
				// report the invited numbers to the server
				game.requestId = BaseCanvas.SMS_REPORT;

				((BaseCanvas) game).sendRequest(game.serverUrl +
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
	 * add a item to the contactSlots array 
	 * @param index
	 */
	void addRecipient(int index)
	{
		recipientCount++;

		for (int i = 0; i < contactSlots.length; i++)
		{
			if (contactSlots[i][0] == null)
			{
				contactSlots[i][0] = contacts[0][index];
				contactSlots[i][1] = contacts[1][index];
				return;
			}
		}
	}

	/**
	 * remove a sent item from the contactSlots list[] 
	 * @param index
	 */
	void removeRecipient(int index)
	{
		if (recipientCount > 0)
		{
			recipientCount--;
		}

		for (int i = 0; i < contactSlots.length; i++)
		{
			// Matches on number, not slot, and clears only the first matching slot.
			if (contacts[1][index].equals(contactSlots[i][1]))
			{
				contactSlots[i][0] = null;
				contactSlots[i][1] = null;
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
		// Takes a slot index into contactSlots, not a contact index, and does not stop at zero.
		recipientCount--;
		contactSlots[index][0] = null;
		contactSlots[index][1] = null;
	}

	/**
	 * build the contactSlots array to get sent to the server
	 */
	String buildRecipientList()
	{
		String list = "";
		if (recipientCount > 0)
		{
			for (int i = 0; i < contactSlots.length; i++)
			{
				if (contactSlots[i][1] != null)
				{
					// Numbers are joined as "a~b~" with the trailing "~" kept, because trim strips
					// only whitespace.
					list += "" + contactSlots[i][1] + "~";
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
