/*
 * Plays waves while the loop is stopped, driving ticks and key presses by hand. It checks the
 * energy bar, item cooldowns, the story cutscene, and the trial wave limit with and without a paid
 * pack.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class PlayTest {
    /**
     * Starts screen 14 in game mode 0 without the tutorial, with item 2 as the only equipped item,
     * in slot 0, which the 1 key uses below.
     */
    static BaseCanvas play() throws Exception {
        BaseCanvas game = Emulator.game();
        game.gameMode = 0;
        game.itemMode = 0;
        game.tutorial = false;
        game.equippedItems[0] = 2;
        game.equippedItemCount = 1;
        game.show(14);
        return game;
    }

    static int count(String log, String event) {
        int n = 0;
        // Counts each place where event starts in the log, so overlapping matches each count.
        for (int i = log.indexOf(event); i >= 0; i = log.indexOf(event, i + 1)) {
            n++;
        }
        return n;
    }

    @Test
    public void barFillsToItsMaximumAndSaysSoOnce() throws Exception {
        BaseCanvas game = play();
        game.screen.barFill = 0;
        // 2840 ticks, that is 44 * 60 + 200, are enough to fill the bar from empty.
        for (int i = 0; i < 44 * 60 + 200; i++) {
            game.tick();
        }
        assertEquals(game.screen.barMax, game.screen.barFill);
        // The full message is logged once, not on every tick spent at the maximum.
        assertEquals(1, count(game.eventLog.toString(), "ENERGY BAR GOT FULL"));
    }

    @Test
    public void aUsedSlotCoolsDownAndComesBack() throws Exception {
        BaseCanvas game = play();
        int[] stats = game.itemStats[2];
        // With the bar one below the item's stats[3], the key does nothing and stats[5] stays 0.
        game.screen.barFill = stats[3] - 1;
        Emulator.press(game, Canvas.KEY_NUM1);
        assertEquals(0, stats[5]);
        // With the bar three above, the item is used: stats[5] becomes 1 and stats[3] is taken
        // from the bar, leaving 3.
        game.screen.barFill = stats[3] + 3;
        Emulator.press(game, Canvas.KEY_NUM1);
        assertEquals(1, stats[5]);
        assertEquals(3, game.screen.barFill);
        // While stats[5] is 1, a further press takes nothing from the bar.
        game.screen.barFill = 40;
        Emulator.press(game, Canvas.KEY_NUM1);
        assertEquals(40, game.screen.barFill);
        // Ticks until stats[5] clears, capped at 43 * stats[6] + 5; by then stats[4] is also back
        // to 0.
        for (int i = 0; i < 43 * stats[6] + 5 && stats[5] == 1; i++) {
            game.tick();
        }
        assertEquals(0, stats[5]);
        assertEquals(0, stats[4]);
    }

    @Test
    public void storyCutsceneEndsOnTheDaySummary() throws Exception {
        BaseCanvas game = Emulator.game();
        game.waveCount = 0;
        // From screen 7 with wave 0 selected, fire starts the cutscene on screen 2.
        game.show(7);
        game.screen.selectedWave = 0;
        Emulator.press(game, Emulator.key(game, Canvas.FIRE));
        assertEquals(2, game.screen.SCREEN);
        for (int i = 0; i < 1000 && game.screen.SCREEN == 2; i++) {
            game.tick();
        }
        // The cutscene ends on screen 137, with titleAnim released and slideY back at 0.
        assertEquals(137, game.screen.SCREEN);
        assertNull(game.screen.titleAnim);
        assertEquals(0, game.screen.slideY);
    }

    @Test
    public void theTrialStopsPlayAtItsWaveLimit() throws Exception {
        BaseCanvas game = play();
        int fire = Emulator.key(game, Canvas.FIRE);
        game.purchaseFlag = false;
        // One wave below the limit, fire moves to screen 12 and raises waveCount to the limit.
        game.waveCount = game.trialWaveLimit - 1;
        Emulator.press(game, fire);
        assertEquals(12, game.screen.SCREEN);
        assertEquals(game.trialWaveLimit, game.waveCount);
        game.show(37);
        // At the limit without a purchase, the left soft key on screen 37 leads to screen 40;
        // below the limit it leads to 110.
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(40, game.screen.SCREEN);
        game.waveCount = 0;
        game.show(37);
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(110, game.screen.SCREEN);
    }

    @Test
    public void aPaidWavePackPlaysPastTheTrialLimit() throws Exception {
        BaseCanvas game = Emulator.game();
        game.purchaseFlag = false;
        game.bonusCount = 0;
        game.waveCount = game.trialWaveLimit;
        game.packIndex = 0;
        game.show(40);
        // Billing.paid is static, so the finally block resets it for the other tests.
        Billing.paid = true;
        try {
            Emulator.press(game, Emulator.key(game, Canvas.FIRE));
        } finally {
            Billing.paid = false;
        }
        assertFalse(game.screen.showWarning);
        assertFalse(game.purchaseFlag);
        game.bonusCount = 0;
        // Reloading the profile shows that the purchase stored bonusWaves in bonusCount.
        game.screen.persistSection((byte) 1, GameMain.PROFILE_RECORD);
        assertEquals(game.bonusWaves, game.bonusCount);
        game.show(37);
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(110, game.screen.SCREEN);
        // The limit moves up by bonusWaves: at trialWaveLimit play goes on to 110, and only
        // bonusWaves later does screen 40 come back.
        game.waveCount += game.bonusWaves;
        game.show(37);
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(40, game.screen.SCREEN);
        game.bonusCount = 0;
    }
}
