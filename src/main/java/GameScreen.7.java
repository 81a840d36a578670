import javax.microedition.lcdui.Image;

/**
 * Screen state holder. enterScreen() resets per-screen fields and picks a key mapping for the
 * value in SCREEN. drawStatus() and handleKey() draw the status text and the soft-key buttons.
 */
public class GameScreen implements Screen
{
    GameMain game;
    /**
     * Selects which branch enterScreen() runs. Set it before calling enterScreen(), which records
     * it in GameMain.lastScreen on the way out.
     */
    public int SCREEN = 1;
    Painter sprites;
    boolean redrawPending = true;
    boolean scrollActive;
    int scrollOffset2;
    int scrollOffset3 = 0;
    public boolean dialogOpen = false;
    byte actionState = 0;
    boolean listActive;
    int listPos;
    boolean gridActive;
    int gridPos;
    int menuState = 0;
    int cursorRow = 0;
    int cursorPos = 1;
    int attempts;
    boolean needsBackdrop = true;
    int transitionMode = 0;
    int prevScreen;
    int keyRepeatCount = 0;
    public int paintFlags = 0;
    int pageOffset;
    String userId;
    String fallbackName;
    String partnerName;
    public int nameLen;
    public int scrollSpeed;
    public StringBuffer nameBuffer;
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
    int firstRow = 0;
    boolean friendsLoaded;
    String[][] contacts2;
    Image[] avatarImages;
    boolean avatarsReady;
    int baseOffset;
    int invitedCount;
    ImageLoader friendsMenu;
    String[][] contacts;
    boolean networkError;
    boolean contactsLoaded = false;
    boolean loadPending = false;
    int rankOffset = 0;
    int rankCount = 0;
    boolean loadingRanks;
    boolean inviteReady;
    /**
     * Starts as 4 rows of 2 columns. Entering screen 92 replaces it with 4 rows of 3, so code that
     * reads it must not assume a fixed column count.
     */
    String[][] keyPairs = new String[4][2];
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
                if (this.game.level > 1) {
                    final GameMain game2 = this.game;
                    ++game2.tipIndex;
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
                final GameMain game = this.game;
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
                if (this.game.level < 25) {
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
                this.friendsMenu = null;
                this.contacts2 = null;
                this.game.inviteState = 0;
                this.requestOffset = 0;
                this.baseOffset = 0;
                this.invitedCount = 0;
                this.firstRow = 0;
                this.rankCount = 0;
                this.game.requestError = false;
                // Tags the reply as the first-page friend request. Casting to OnlineGame throws
                // ClassCastException if game is any other GameMain.
                this.game.requestId = 51;
                ((OnlineGame) this.game).sendRequest(new StringBuffer(String.valueOf(this.game.serverUrl)).append("inviteFriends.php?id=").append(this.userId)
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
                this.rankOffset = 0;
                this.rankCount = 0;
                this.loadContacts();
                // busy, done and recipientCount are cleared after loadContacts() returns, so no
                // value it leaves in them survives entry.
                this.keyPairs = new String[4][3];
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
                    this.game.requestId = 52;
                    String friendIds = this.joinColumn(this.contacts2, 0);
                    String friendNames = this.joinColumn(this.contacts2, 1);
                    ((OnlineGame) this.game).sendRequest(new StringBuffer(String.valueOf(this.game.serverUrl)).append("inviteFriends").append(".php?id=")
                            .append(this.userId).append("&fbuid=").append(this.game.facebookId).append("&name=").append(GameMain.urlEncode(this.game.userName))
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
                if (this.game.level > 1) {
                    final GameMain game4 = this.game;
                    ++game4.tipIndex;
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

    // On the upgrade screens a flagged button blinks for a few frames before drawing normally.
    public void handleKey(final int softKey, final int soft1Holding, final int soft2Holding) {
        // Soft keys 2 to 5 normally draw button frames 0 to 3. On screens 35 and 39 a set blink
        // flag draws frames 5 to 8 instead. Other key values draw nothing.
        if (softKey == 2) {
            if (this.game.blinkFirst && (this.SCREEN == 35 || this.SCREEN == 39)) {
                // keyRepeatCount is shared by all four keys. Calls 1 to 4 draw the blink frame.
                // Call 5 clears the flag and counter and draws nothing, and call 6 draws the
                // normal frame.
                ++this.keyRepeatCount;
                if (this.keyRepeatCount < 5) {
                    this.sprites.drawFrame(this.game.buttonSprites, 5, soft1Holding, soft2Holding, 0);
                    return;
                }
                this.game.blinkFirst = false;
                this.keyRepeatCount = 0;
                return;
            }
            else {
                this.sprites.drawFrame(this.game.buttonSprites, 0, soft1Holding, soft2Holding, 0);
            }
        }
        else if (softKey == 3) {
            if (this.game.blinkSecond && (this.SCREEN == 35 || this.SCREEN == 39)) {
                ++this.keyRepeatCount;
                if (this.keyRepeatCount < 5) {
                    this.sprites.drawFrame(this.game.buttonSprites, 6, soft1Holding, soft2Holding, 0);
                    return;
                }
                this.game.blinkSecond = false;
                this.keyRepeatCount = 0;
                return;
            }
            else {
                this.sprites.drawFrame(this.game.buttonSprites, 1, soft1Holding, soft2Holding, 0);
            }
        }
        else if (softKey == 4) {
            if (this.game.blinkThird && (this.SCREEN == 35 || this.SCREEN == 39)) {
                ++this.keyRepeatCount;
                if (this.keyRepeatCount < 5) {
                    this.sprites.drawFrame(this.game.buttonSprites, 7, soft1Holding, soft2Holding, 0);
                    return;
                }
                this.game.blinkThird = false;
                this.keyRepeatCount = 0;
                return;
            }
            else {
                this.sprites.drawFrame(this.game.buttonSprites, 2, soft1Holding, soft2Holding, 0);
            }
        }
        else if (softKey == 5) {
            // Unlike the other keys there is no return after clearing, but nothing follows, so the
            // fifth call still draws nothing.
            if (this.game.blinkFourth && (this.SCREEN == 35 || this.SCREEN == 39)) {
                ++this.keyRepeatCount;
                if (this.keyRepeatCount < 5) {
                    this.sprites.drawFrame(this.game.buttonSprites, 8, soft1Holding, soft2Holding, 0);
                    return;
                }
                this.game.blinkFourth = false;
                this.keyRepeatCount = 0;
            }
            else {
                this.sprites.drawFrame(this.game.buttonSprites, 3, soft1Holding, soft2Holding, 0);
            }
        }
    }

}
