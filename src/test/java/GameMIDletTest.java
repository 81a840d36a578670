/*
 * Starts the game in the emulator and checks that the intro loads its resources and then moves on
 * to the title screen.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameMIDletTest {
    @Test
    public void introLoadsEverythingAndEntersTheTitle() throws Exception {
        GameMIDlet midlet = Emulator.start();
        BaseCanvas game = midlet.canvas;
        // Polls up to 400 times at 25 ms each, ten seconds in all, for the intro screen 1 to end.
        for (int i = 0; i < 400 && game.screen.SCREEN == 1; i++) {
            Thread.sleep(25);
        }
        assertEquals(3, game.screen.SCREEN);
        assertNotNull(game.introData);
        assertNotNull(game.titleImage);
        assertNull(game.screen.background);
        assertEquals(168, game.screen.frames.length);
        assertEquals(200, game.screen.frames[159].delay);
        assertNotNull(game.screen.animFrames[8]);
        assertEquals("Play", game.getText(390));
        assertEquals(6, game.primaryInfo.length);
        assertNotNull(game.sound);
        assertNotNull(game.screen.titleAnim[0]);
        // The icons and the label sprites are one shared array.
        assertSame(game.icons, game.labelSprites);
    }
}
