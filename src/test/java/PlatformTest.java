/*
 * Checks that settings and the profile survive a round trip through the record store, and tests
 * the save-and-load menu path, text wrapping and image resampling, all on the shared emulated
 * game.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class PlatformTest {
    @Test
    public void settingsSurviveAStoreAndLoad() throws Exception {
        BaseCanvas game = Emulator.game();
        GameScreen screen = game.screen;
        game.soundOn = false;
        game.language = 2;
        game.savedName = "Ann";
        game.volume = 7;
        game.accountId = "acc";
        game.accountKey = "key";
        // persistState(0) stores the settings and persistState(1) reads them back, overwriting the
        // fields changed in between.
        screen.persistState(0);
        screen.flushStorage(2);
        game.soundOn = true;
        game.language = 0;
        game.savedName = null;
        game.accountKey = null;
        screen.persistState(1);
        assertFalse(game.soundOn);
        assertEquals(2, game.language);
        assertEquals("Ann", game.savedName);
        assertEquals(7, game.volume);
        assertEquals("key", game.accountKey);
        game.soundOn = true;
        // Stores sound on again so that later tests do not start muted.
        screen.persistState(0);
    }

    @Test
    public void profileLoadsOnlyWhatWasStored() throws Exception {
        BaseCanvas game = Emulator.game();
        GameScreen screen = game.screen;
        game.coins = 123;
        // A load must not touch fields the record does not hold, so coins stay at 123.
        screen.persistSection((byte) 1, 9);
        assertEquals(123, game.coins);
        game.coins = 321;
        game.trialStart = 1234567890123L;
        game.profileName = null;
        screen.userId = "u1";
        // Section 0 stores the profile. The fields are then scrambled in memory, so the next load
        // must bring back each stored value, including a null name and a long beyond int range.
        screen.persistSection((byte) 0, 9);
        game.coins = 0;
        game.trialStart = 0;
        game.profileName = "x";
        screen.userId = null;
        screen.persistSection((byte) 1, 9);
        assertEquals(321, game.coins);
        assertEquals(1234567890123L, game.trialStart);
        assertNull(game.profileName);
        // The stored player id is restored over the null in memory.
        assertEquals("u1", screen.userId);
        screen.userId = "7";
        game.profileName = "Player";
    }

    @Test
    public void aSavedGameComesBackThroughLoadGame() throws Exception {
        BaseCanvas game = Emulator.game();
        GameScreen screen = game.screen;
        int down = Emulator.key(game, Canvas.DOWN);
        int fire = Emulator.key(game, Canvas.FIRE);
        game.coins = 77;
        game.waveCount = 2;
        game.show(106);
        // The second row leads to screen 46, and fire there returns to 106. The values loaded back
        // later are 77 and 2, which were in place when 46 opened, not the 5 and 0 set afterwards.
        Emulator.press(game, down);
        Emulator.press(game, fire);
        assertEquals(46, screen.SCREEN);
        game.coins = 5;
        game.waveCount = 0;
        Emulator.press(game, fire);
        assertEquals(106, screen.SCREEN);
        // Two more rows down, fire loads the game and enters screen 5.
        Emulator.press(game, down, 2);
        Emulator.press(game, fire);
        assertEquals(5, screen.SCREEN);
        assertEquals(77, game.coins);
        assertEquals(2, game.waveCount);
    }

    @Test
    public void wrappedTextBreaksAtCaretsAndClampsItsScroll() throws Exception {
        BaseCanvas game = Emulator.game();
        GameScreen screen = game.screen;
        screen.paintFlags = 0;
        // A '^' forces a line break: "short^text" ends on line index 1, and a scroll of 0 stays 0.
        screen.drawWrappedText("short^text", 120, 220, 3, 60, 17, 0, 0);
        assertEquals(1, screen.lastLineIndex);
        assertEquals(0, screen.paintFlags);
        screen.paintFlags = 99;
        screen.drawWrappedText("one two three four five six seven eight nine ten eleven twelve^end", 120, 60, 2, 60, 17, 0, 0);
        assertTrue(screen.lastLineIndex > 3);
        // A scroll of 99 is clamped down to lastLineIndex - 2, and below a scroll of -4 is clamped
        // up to 0.
        assertEquals(screen.lastLineIndex - 2, screen.paintFlags);
        screen.paintFlags = -4;
        screen.drawWrappedText("one two three four five six seven eight nine ten", 120, 60, 2, 60, 17, 0, 0);
        assertEquals(0, screen.paintFlags);
    }

    @Test
    public void resampleKeepsEveryOtherPixel() throws Exception {
        BaseCanvas game = Emulator.game();
        int[] rgb = new int[4 * 2];
        for (int i = 0; i < rgb.length; i++) {
            // Each pixel is opaque and a distinct grey, for example rgb[2] = 0xff202020, so the
            // kept pixels can be told apart.
            rgb[i] = 0xff000000 | (i * 0x101010);
        }
        // Halving 4x2 to 2x1 keeps pixels 0 and 2 of the first row.
        Image small = game.screen.resampleImage(Image.createRGBImage(rgb, 4, 2, false), 2, 1);
        int[] out = new int[2];
        small.getRGB(out, 0, 2, 0, 0, 2, 1);
        assertEquals(2, small.getWidth());
        assertEquals(rgb[0], out[0]);
        assertEquals(rgb[2], out[1]);
    }
}
