import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class StoreTest {
    static BaseCanvas store() throws Exception {
        BaseCanvas game = Emulator.game();
        game.profileLevel = 1;
        game.show(4);
        Emulator.press(game, Emulator.key(game, Canvas.DOWN));
        Emulator.press(game, Emulator.key(game, Canvas.FIRE));
        assertEquals(35, game.screen.SCREEN);
        return game;
    }

    @Test
    public void buyingSpendsThePriceOnlyWhenTheMoneyIsThere() throws Exception {
        BaseCanvas game = store();
        int fire = Emulator.key(game, Canvas.FIRE);
        game.coins = 500;
        int level = game.unitLevels[0][2];
        Emulator.press(game, fire);
        assertEquals(38, game.screen.SCREEN);
        int price = game.upgradePrice;
        Emulator.press(game, fire);
        assertEquals(500 - price, game.coins);
        assertEquals(level + 1, game.unitLevels[0][2]);
        assertTrue(game.purchaseMessage && game.messageVisible);
        for (int i = 0; i < 41; i++) {
            game.tick();
        }
        assertFalse(game.messageVisible);
        game.coins = 10;
        Emulator.press(game, fire);
        assertEquals(10, game.coins);
        assertEquals(level + 1, game.unitLevels[0][2]);
        assertFalse(game.purchaseMessage);
        assertTrue(game.messageVisible);
        assertEquals(game.upgradePrice, game.prices[game.screen.costIndex]);
        Emulator.press(game, BaseCanvas.SOFT_RIGHT);
        assertEquals(35, game.screen.SCREEN);
    }

    @Test
    public void lockedRowsOpenNothing() throws Exception {
        BaseCanvas game = store();
        assertEquals(3, game.primaryUnlocked);
        Emulator.press(game, Emulator.key(game, Canvas.DOWN), 9);
        assertEquals(game.primaryCount - 1, game.screen.selectedIndex);
        Emulator.press(game, Emulator.key(game, Canvas.FIRE));
        assertEquals(35, game.screen.SCREEN);
        assertTrue(game.screen.isBlinking);
        game.profileLevel = 8;
        Emulator.press(game, Emulator.key(game, Canvas.RIGHT));
        assertEquals(1, game.currentTab);
        assertEquals(6, game.secondaryUnlocked);
    }

    @Test
    public void packsStayUnpaid() throws Exception {
        BaseCanvas game = store();
        int fire = Emulator.key(game, Canvas.FIRE);
        Emulator.press(game, Emulator.key(game, Canvas.RIGHT), 5);
        assertEquals(game.shopTab, game.currentTab);
        Emulator.press(game, fire);
        assertEquals(39, game.screen.SCREEN);
        Emulator.press(game, Emulator.key(game, Canvas.DOWN));
        Emulator.press(game, fire);
        assertEquals(42, game.screen.SCREEN);
        int coins = game.coins;
        Emulator.press(game, fire);
        assertEquals(2, game.screen.state);
        assertEquals(coins, game.coins);
        assertFalse(game.purchaseFlag);
        Emulator.press(game, fire);
        assertEquals(0, game.screen.state);
        game.show(40);
        Emulator.press(game, fire);
        assertTrue(game.screen.showWarning);
        assertFalse(game.purchaseFlag);
    }

    @Test
    public void atMostThreeAreEquipped() throws Exception {
        BaseCanvas game = Emulator.game();
        int fire = Emulator.key(game, Canvas.FIRE);
        int right = Emulator.key(game, Canvas.RIGHT);
        game.profileLevel = 8;
        game.equippedWeaponCount = 0;
        game.show(36);
        for (int i = 0; i < 4; i++) {
            Emulator.press(game, fire);
            Emulator.press(game, right);
        }
        assertEquals(3, game.equippedWeaponCount);
        assertEquals(2, game.equippedWeapons[2]);
        Emulator.press(game, Emulator.key(game, Canvas.LEFT), 4);
        Emulator.press(game, fire);
        assertEquals(2, game.equippedWeaponCount);
        assertEquals(1, game.equippedWeapons[0]);
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(37, game.screen.SCREEN);
        game.equippedItemCount = 0;
        for (int i = 0; i < 5; i++) {
            Emulator.press(game, fire);
            Emulator.press(game, right);
        }
        assertEquals(3, game.equippedItemCount);
        assertEquals(1, game.equippedItems[0]);
        game.profileLevel = 1;
    }

    @Test
    public void listsOfOneOrTwoDrawEveryRow() throws Exception {
        BaseCanvas game = store();
        int count = game.primaryCount;
        game.primaryCount = 2;
        try {
            assertTrue(Recorder.tick(game).contains("22,197"));
        } finally {
            game.primaryCount = count;
        }
        Emulator.press(game, Emulator.key(game, Canvas.RIGHT), 5);
        count = game.shopItemCount;
        game.shopItemCount = 1;
        try {
            assertTrue(Recorder.tick(game).contains("4,89"));
        } finally {
            game.shopItemCount = count;
        }
    }

    @Test
    public void theItemGridMarksEquippedIdsUnderItsCursor() throws Exception {
        BaseCanvas game = Emulator.game();
        int[] ids = game.shopItems;
        int count = game.itemCount;
        game.shopItems = new int[] {0, 2, 1, 3, 4, 5};
        game.itemCount = 6;
        game.equippedItemCount = 0;
        try {
            game.show(37);
            Emulator.press(game, Emulator.key(game, Canvas.FIRE));
            assertEquals(2, game.equippedItems[0]);
            java.util.Vector drawn = Recorder.tick(game);
            assertTrue(drawn.contains("38,75"));
            assertFalse(drawn.contains("89,75"));
            Emulator.press(game, Emulator.key(game, Canvas.RIGHT), 4);
            assertEquals(5, game.screen.cursorPos);
            drawn = Recorder.tick(game);
            assertTrue(drawn.contains("140,65"));
            assertFalse(drawn.contains("191,65"));
        } finally {
            game.shopItems = ids;
            game.itemCount = count;
            game.equippedItemCount = 0;
        }
    }
}
