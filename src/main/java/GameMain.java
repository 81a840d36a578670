import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;

/**
 * The game: its state, its tables and the work on them that the screens read. BaseCanvas is the
 * concrete game; GameScreen draws it.
 */
public abstract class GameMain extends Canvas {
    // record ids: the profile, and the settings that GameScreen.persistState uses
    static final int PROFILE_RECORD = 1;
    static final int FONT_ID = 100;
    // resource ids of the game's sheets (each painter id + 1 holds its frames)
    static final int ICON_CELLS = 200, BUTTONS = 210, ICONS = 212, BACKGROUND = 214, MENU = 216, MENU_ROWS = 218,
        HUD = 220, POPUP = 222, PROGRESS = 224, PANELS = 226, ARROWS = 228, FIELD = 230, RESULTS = 232;
    static int lastScreen;

    GameScreen screen;
    Graphics graphics;
    Font font;
    Scene scene;
    Scene background;
    Profile profile = new Profile(this);
    SoundPlayer sound;
    byte[] introData;
    byte[] friendData;
    byte[] pendingData;
    FriendSlot[] friendSlots;
    FriendSlot slotTemplate = new FriendSlot();
    MessageConnection smsConnection;
    String[] texts;
    Hashtable tables;
    Image iconCells;
    StringBuffer eventLog = new StringBuffer();
    Random random = new Random();
    int gameState;
    int[][] unitBase, unitStep, weaponBase, weaponStep, itemBase, itemStep;
    String profileName = "Player";
    int profileLevel = 1;
    boolean soundOn = true;
    String accountId, accountKey, buildVariant, endingText, errorMsg, facebookId, gameId, nickname,
        pendingName, profileCode, profileTag, profileToken, responseText, responseUrl,
        savedName, serverUrl, shopMessage, statusText, variant, version, versionCode;
    int accountType, altSecondaryUnlocked, altWeaponCount, bestScore, bonusCount, bonusWaves,
        category, coins, costLimit, currentStat1, currentStat2, currentStat3, currentTab,
        cutsceneId, day, dialogChoice, equippedItemCount, equippedWeaponCount, focusedLink,
        frameTime, gameMode, hintTimer, inputCursor, inviteState, itemCount, itemMode, language,
        lastMenuScreen, lifeCount, listScroll, loadProgress, loadTicks, loginMode,
        loginState, menuIndex, messageTicks, messageTimer, nameIndex, nextStat1, nextStat2,
        nextStat3, packCount, packIndex, primaryCount, primaryUnlocked, profileFlags,
        profileVersion, purchaseIndex, requestId, retryCount, rewardAmount, rewardType, rowCount,
        rowHeight, rowSpacing, rowStart, score, scoreModeOne, scoreModeThree, scoreModeTwo,
        secondaryUnlocked, selectedBasicCount, selectedItemCount, selectedOption, shopCategory,
        shopItemCount, shopTab, stage, stamina, statusCode, tertiaryCount, tertiaryUnlocked,
        tipIndex, trialWaveLimit, tutorialStep, unlockedLevel, upgradeIndex, upgradePrice,
        upgradeScroll, upgradeState, volume, waitTicks, waveCount, weaponCount;
    long lastPlayTime, staminaTime, trialStart;
    boolean altBuild, animationFinished, blinkFirst, blinkFourth, blinkSecond, blinkThird,
        coinMessage, dataReady, dialogVisible, downloadFailed, exitRequested, freshStart, guestMode,
        hasAccount, hintShown, linkFocused, loggedIn, messageShown, messageVisible, nameConfirmed,
        newGame, online, onlineMode, popupActive, purchaseFlag, purchaseMessage, ready, registered,
        reloadNeeded, requestError, resultShown, shopBusy, shopConfirm, shopDone, shopError,
        shopVisible, soundLoud, soundSoft, specialMode, trialFlag, tutorial,
        tutorialEnergyFull, tutorialFillEnabled, tutorialSeen, wideLayout;
    Image titleImage;
    Image[] altItemIcons, altItemIconsActive, altItemImages, altSecondaryHighlightImages,
        altSecondaryImages, altWeaponImages, basicIcons, creditIcons, extraIcons, itemIcons,
        itemIconsActive, itemImages, primaryAltImages, primaryHighlightImages, primaryImages,
        secondaryHighlightImages, secondaryImages, specialItemImages, specialUnitIcons,
        specialWeaponAltIcons, specialWeaponIcons, tertiaryImages, unitAltIcons, unitIcons,
        weaponAltIcons, weaponIcons, weaponImages;
    int[] altLevelLimits, altSecondaryOrder, altWeaponSlots, equippedItems, equippedWeapons,
        levelLimits, packAmounts, prices, primaryOrder, primaryUnlockLevels, secondaryOrder,
        secondaryUnlockLevels, selectedBasics, selectedItems, shopItemAmounts, shopItems,
        tertiaryUnlockLevels, weaponSlots;
    int[][] altItemStats, altItemValues, altPrimaryStats, altSecondaryStats, basicStats,
        basicValues, extraValues, itemEntries, itemLevels, itemStats, itemValues, primaryStats,
        rowEntries, secondaryStats, slotEntries, specialUnitLevels, specialWeaponLevels,
        tertiaryStats, unitLevels, weaponLevels;
    String[] packPrices, purchaseNames, shopItemPrices;
    String[][] altItemStates, altItemTexts, altPrimaryInfo, altSecondaryInfo, altWeaponInfo,
        basicTexts, extraTexts, itemData, itemInfo, itemStates, itemTexts, primaryInfo,
        secondaryInfo, specialWeaponInfo, tertiaryInfo, unitInfo, weaponInfo;
    Painter backgroundSheet, framePainter, hudSprites, iconPainter, loadingPainter, menuSheet,
        menuSprites, panelBackground, panelSprites, popupSprites, progressSheet, rewardIcons,
        slotPainter, startPainter, titleArt, titleSprite, titleSprites, uiSheet;
    MenuItem[] animations, badges, buttons, characters, effectSprites, flagAnims, icons,
        labelSprites, medalSprites, resultAnims, sprites;

    // text by id
    public String getText(int id) {
        return texts[id];
    }

    // reads /texts.txt ("id=text" lines) and the nine fonts the screens draw with
    public void initTexts() {
        texts = new String[519];
        String[] lines = Resources.split(new String(Resources.readFile("/texts.txt")), '\n');
        for (int i = 0; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0 && lines[i].charAt(0) != '#') {
                texts[Integer.parseInt(lines[i].substring(0, eq))] = lines[i].substring(eq + 1);
            }
        }
        font = Font.getDefaultFont();
        for (int i = 0; i < 9; i++) {
            screen.animFrames[i] = Resources.loadFrames(FONT_ID + i);
        }
    }

    // the tables of introData: "name=row;row" lines, cells separated by ','
    String[][] table(String name) {
        if (tables == null) {
            tables = new Hashtable();
            String[] lines = Resources.split(new String(introData), '\n');
            for (int l = 0; l < lines.length; l++) {
                String line = lines[l].trim();
                int eq = line.indexOf('=');
                if (eq > 0 && line.charAt(0) != '#') {
                    String[] rows = Resources.split(line.substring(eq + 1), ';');
                    String[][] cells = new String[rows.length][];
                    for (int i = 0; i < rows.length; i++) {
                        cells[i] = Resources.split(rows[i], ',');
                    }
                    tables.put(line.substring(0, eq), cells);
                }
            }
        }
        String[][] t = (String[][]) tables.get(name);
        if (t == null) {
            throw new IllegalArgumentException("no table " + name);
        }
        return t;
    }

    int[][] ints(String name) {
        String[][] t = table(name);
        int[][] v = new int[t.length][];
        for (int i = 0; i < t.length; i++) {
            v[i] = new int[t[i].length];
            for (int j = 0; j < t[i].length; j++) {
                v[i][j] = Integer.parseInt(t[i][j]);
            }
        }
        return v;
    }

    int[] list(String name) {
        return ints(name)[0];
    }

    int value(String name) {
        return list(name)[0];
    }

    String word(String name) {
        return table(name)[0][0];
    }

    // images of a table's entries: every entry shows the placeholder icon strip
    Image[] images(int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            images[i] = iconCells;
        }
        return images;
    }

    // the item tables of both game modes
    public void initData() {
        gameId = word("gameId");
        version = word("version");
        versionCode = word("versionCode");
        variant = word("variant");
        buildVariant = variant;
        costLimit = value("costLimit");
        bonusWaves = value("bonusWaves");
        primaryInfo = table("primaryInfo");
        primaryStats = ints("primaryStats");
        primaryOrder = list("primaryOrder");
        primaryUnlockLevels = list("primaryUnlockLevels");
        primaryCount = primaryOrder.length;
        secondaryInfo = table("secondaryInfo");
        secondaryStats = ints("secondaryStats");
        secondaryOrder = list("secondaryOrder");
        secondaryUnlockLevels = list("secondaryUnlockLevels");
        tertiaryInfo = table("tertiaryInfo");
        tertiaryStats = ints("tertiaryStats");
        tertiaryUnlockLevels = list("tertiaryUnlockLevels");
        tertiaryCount = tertiaryInfo.length;
        altPrimaryInfo = table("altPrimaryInfo");
        altPrimaryStats = ints("altPrimaryStats");
        altSecondaryInfo = table("altSecondaryInfo");
        altSecondaryStats = ints("altSecondaryStats");
        altSecondaryOrder = list("altSecondaryOrder");
        weaponSlots = list("weaponSlots");
        altWeaponSlots = list("altWeaponSlots");
        weaponInfo = table("weaponInfo");
        altWeaponInfo = table("altWeaponInfo");
        specialWeaponInfo = table("specialWeaponInfo");
        unitInfo = table("unitInfo");
        shopItems = list("shopItems");
        itemData = table("itemData");
        itemInfo = table("itemInfo");
        itemStates = table("itemStates");
        altItemStates = table("altItemStates");
        itemStats = ints("itemStats");
        altItemStats = ints("altItemStats");
        itemTexts = table("itemTexts");
        altItemTexts = table("altItemTexts");
        itemValues = ints("itemValues");
        altItemValues = ints("altItemValues");
        basicTexts = table("basicTexts");
        basicValues = ints("basicValues");
        basicStats = ints("basicStats");
        extraTexts = table("extraTexts");
        extraValues = ints("extraValues");
        itemEntries = ints("itemEntries");
        rowEntries = ints("rowEntries");
        slotEntries = ints("slotEntries");
        packAmounts = list("packAmounts");
        packPrices = table("packPrices")[0];
        packCount = packAmounts.length;
        shopItemAmounts = list("shopItemAmounts");
        shopItemPrices = table("shopItemPrices")[0];
        shopItemCount = shopItemAmounts.length;
        shopTab = 3;
        int n = primaryInfo.length;
        primaryImages = primaryHighlightImages = primaryAltImages = images(n);
        secondaryImages = secondaryHighlightImages = images(n);
        altSecondaryImages = altSecondaryHighlightImages = images(n);
        tertiaryImages = images(n);
        weaponImages = altWeaponImages = images(n);
        itemImages = specialItemImages = altItemImages = images(n);
        itemIcons = itemIconsActive = altItemIcons = altItemIconsActive = images(n);
        basicIcons = extraIcons = images(n);
        unitIcons = unitAltIcons = specialUnitIcons = images(n);
        weaponIcons = weaponAltIcons = specialWeaponIcons = specialWeaponAltIcons = images(n);
        // the upgrade screens read the levels of the list tables
        unitLevels = primaryStats;
        weaponLevels = secondaryStats;
        itemLevels = tertiaryStats;
        specialUnitLevels = altPrimaryStats;
        specialWeaponLevels = altSecondaryStats;
        equippedWeapons = new int[3];
        equippedItems = new int[3];
        selectedItems = new int[3];
        selectedBasics = new int[3];
    }

    // levels, their limits and prices
    public void initLevels() {
        levelLimits = list("levelLimits");
        altLevelLimits = list("altLevelLimits");
        prices = list("prices");
        trialWaveLimit = value("trialWaveLimit");
    }

    public void loadImages() {
        iconCells = Resources.getImage(ICON_CELLS);
        creditIcons = new Image[8];
        for (int i = 0; i < creditIcons.length; i++) {
            creditIcons[i] = iconCells;
        }
    }

    static Painter sheet(int id) {
        Painter p = Resources.loadPainter(id);
        p.setFrames(Resources.loadFrames(id + 1));
        return p;
    }

    static MenuItem[] items(Painter p, int count) {
        MenuItem[] items = new MenuItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = new MenuItem();
            items[i].setPainter(p);
            items[i].setAnimation(i);
        }
        return items;
    }

    public void loadButtons() {
        Painter p = sheet(BUTTONS);
        badges = items(p, 1);
        medalSprites = items(p, 5);
        flagAnims = items(p, 1);
        effectSprites = items(p, 1);
    }

    // the soft-key icons; icons[8] is the OK button
    public void loadIcons() {
        iconPainter = sheet(ICONS);
        icons = buttons = sprites = labelSprites = items(iconPainter, 12);
    }

    public void loadSprites() {
        backgroundSheet = framePainter = panelSprites = sheet(BACKGROUND);
        menuSheet = sheet(MENU);
        menuSprites = sheet(MENU_ROWS);
        hudSprites = sheet(HUD);
        uiSheet = popupSprites = loadingPainter = sheet(POPUP);
        progressSheet = sheet(PROGRESS);
        startPainter = titleArt = titleSprite = titleSprites = rewardIcons = panelBackground = slotPainter = sheet(PANELS);
        screen.sprites = sheet(ARROWS);
        Painter field = sheet(FIELD);
        scene = new Scene(field, 0);
        background = new Scene(field, 1);
        characters = items(field, 3);
        animations = items(sheet(RESULTS), 3);
        resultAnims = animations;
    }

    // draws the characters on the field, each moving on the game clock
    public void drawActors() {
        for (int i = 0; i < characters.length; i++) {
            characters[i].setX(30 + i * 70);
            characters[i].setY(160);
            characters[i].paint(graphics);
            characters[i].update(frameTime);
        }
    }

    // the field behind the loadout screens
    public void prepareFrame() {
        drawActors();
    }

    public int randomRange(int low, int high) {
        return low + (random.nextInt() >>> 1) % (high - low + 1);
    }

    public void logEvent(String event, String detail) {
        eventLog.append(event).append('\n');
        System.out.println("event: " + event + (detail == null ? "" : " " + detail));
    }

    public void setGameState(int state) {
        gameState = state;
        screen.enterScreen();
    }

    // the stored profile, and its record for the screens that show what is saved
    public void loadData() {
        profile.load();
        friendData = ((BaseCanvas) this).loadRecord(PROFILE_RECORD);
    }

    public void refreshProfile() {
        profile.load();
    }

    public void resetState() {
        tutorialStep = 0;
        tutorial = !tutorialSeen;
        messageVisible = false;
        purchaseMessage = false;
        coinMessage = false;
    }

    public void resetProgress() {
        waveCount = 0;
        score = 0;
        profileLevel = 1;
        equippedWeaponCount = 0;
        equippedItemCount = 0;
    }

    // the level rows of the list tables
    int[][] levelTable(int tab) {
        if (tab == 0) {
            return gameMode == 1 ? altPrimaryStats : primaryStats;
        }
        return tab == 1 ? (gameMode == 1 ? altSecondaryStats : secondaryStats) : tertiaryStats;
    }

    int price(int level) {
        return prices[level < prices.length ? level : prices.length - 1];
    }

    // the list of a store tab, with the price of each entry's next level
    public void setupMenu(int tab) {
        currentTab = tab;
        shopCategory = tab;
        category = tab;
        if (tab < shopTab) {
            int[][] levels = levelTable(tab);
            int[][] cells = new int[levels.length][1];
            for (int i = 0; i < levels.length; i++) {
                cells[i][0] = price(levels[i][2]);
            }
            screen.gridCells = cells;
        }
    }

    static int unlocked(int[] unlockLevels, int level) {
        int n = 0;
        while (n < unlockLevels.length && unlockLevels[n] + 2 <= level) {
            n++;
        }
        return n;
    }

    // how many entries of each tab the player's level has unlocked
    public void setupOptions(int tab) {
        primaryUnlocked = unlocked(primaryUnlockLevels, profileLevel);
        secondaryUnlocked = unlocked(secondaryUnlockLevels, profileLevel);
        altSecondaryUnlocked = secondaryUnlocked;
        tertiaryUnlocked = unlocked(tertiaryUnlockLevels, profileLevel);
    }

    // the names the purchase message shows for the tab
    public void setupItems(int tab) {
        String[][] info = tab == 0 ? unitInfo : tab == 1 ? weaponInfo : tertiaryInfo;
        purchaseNames = new String[info.length];
        for (int i = 0; i < info.length; i++) {
            purchaseNames[i] = info[i][0];
        }
    }

    // the stats of each entry at level 0 and what a level adds
    public void loadUpgrades() {
        unitBase = ints("unitBase");
        unitStep = ints("unitStep");
        weaponBase = ints("weaponBase");
        weaponStep = ints("weaponStep");
        itemBase = ints("itemBase");
        itemStep = ints("itemStep");
    }

    public void initUpgrades() {
        upgradeState = 1;
        menuIndex = 0;
        screen.selectedIndex = 0;
    }

    // the entry the upgrade screen shows: category 0 by cost, 1 by maxLevel, 2 by selectedIndex
    int upgradeEntry() {
        return category == 0 ? screen.cost : category == 1 ? screen.maxLevel : screen.selectedIndex;
    }

    int[] upgradeRow() {
        if (category == 0) {
            return (gameMode == 1 && screen.cost == 0 ? specialUnitLevels : unitLevels)[screen.cost];
        }
        return category == 1 ? (gameMode == 1 ? specialWeaponLevels : weaponLevels)[screen.maxLevel] : itemLevels[screen.selectedIndex];
    }

    // current and next stats and the price of the next level of the shown entry
    public void refreshUpgrades() {
        int entry = upgradeEntry();
        int level = upgradeRow()[2];
        int[] base = (category == 0 ? unitBase : category == 1 ? weaponBase : itemBase)[entry];
        int[] step = (category == 0 ? unitStep : category == 1 ? weaponStep : itemStep)[entry];
        currentStat1 = base[0] + level * step[0];
        nextStat1 = currentStat1 + step[0];
        if (base.length > 1) {
            currentStat2 = base[1] + level * step[1];
            nextStat2 = currentStat2 + step[1];
        }
        if (base.length > 2) {
            currentStat3 = base[2] + level * step[2];
            nextStat3 = currentStat3 + step[2];
        }
        upgradePrice = price(level);
        screen.costIndex = level < prices.length ? level : prices.length - 1;
        purchaseIndex = entry;
    }

    // buys the next level of the shown entry when the money is there; the message says which
    public void buyUpgrade() {
        int[] row = upgradeRow();
        purchaseMessage = coins >= upgradePrice && row[2] < prices.length - 1;
        if (purchaseMessage) {
            coins -= upgradePrice;
            row[2]++;
            // the bought row's sparkle plays once on the list
            screen.sparklePhase = 1;
            screen.gauges[4].setAnimation(17);
            screen.persistSection((byte) 0, PROFILE_RECORD);
        }
        coinMessage = false;
        messageTicks = 0;
        messageVisible = true;
        refreshUpgrades();
        setupMenu(currentTab);
    }

    // the weapons and items the loadout screens offer
    public void prepareList() {
        setupOptions(0);
        weaponCount = secondaryUnlocked;
        altWeaponCount = secondaryUnlocked;
        itemCount = primaryUnlocked;
        stage = profileLevel;
    }

    public static String urlEncode(String s) {
        StringBuffer out = new StringBuffer();
        String hex = "0123456789ABCDEF";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.') {
                out.append(c);
            } else {
                out.append('%').append(hex.charAt((c >> 4) & 15)).append(hex.charAt(c & 15));
            }
        }
        return out.toString();
    }
}
