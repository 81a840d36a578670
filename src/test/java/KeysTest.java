/*
 * Drives the title menu, the options and the text screens by key presses while the loop is
 * stopped, checking the selected row and the screen after each step.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class KeysTest {
    @Test
    public void titleToOptionsAndBack() throws Exception {
        BaseCanvas game = Emulator.game();
        GameScreen screen = game.screen;
        int down = Emulator.key(game, Canvas.DOWN);
        int fire = Emulator.key(game, Canvas.FIRE);
        // without a player id the main menu has no Invite friends and the options no link rows
        screen.userId = null;
        game.show(3);
        Emulator.press(game, Canvas.KEY_NUM5);
        assertEquals(4, screen.SCREEN);
        assertEquals(0, screen.actionState);
        Emulator.press(game, down, 9);
        assertEquals(4, screen.actionState);
        Emulator.press(game, Emulator.key(game, Canvas.UP));
        Emulator.press(game, fire);
        assertEquals(106, screen.SCREEN);
        assertEquals(0, screen.actionState);
        Emulator.press(game, down, 5);
        assertEquals(2, screen.actionState);
        Emulator.press(game, Emulator.key(game, Canvas.UP), 2);
        boolean sound = game.soundOn;
        Emulator.press(game, fire);
        assertEquals(!sound, game.soundOn);
        // Putting the old value back in memory and then reloading shows that the toggle was
        // already stored.
        game.soundOn = sound;
        screen.persistState(1);
        assertEquals(!sound, game.soundOn);
        // Pressing again toggles the sound back, so later tests keep the setting they started
        // with.
        Emulator.press(game, fire);
        Emulator.press(game, BaseCanvas.SOFT_RIGHT);
        assertEquals(4, screen.SCREEN);
        assertEquals(0, screen.actionState);
        // A player id set while the menu is already shown still takes effect: three rows down now
        // opens screen 90.
        screen.userId = "7";
        Emulator.press(game, down, 3);
        Emulator.press(game, fire);
        assertEquals(90, screen.SCREEN);
    }

    @Test
    public void textScreensScrollWithinTheirText() throws Exception {
        BaseCanvas game = Emulator.game();
        game.show(6);
        // The 200 presses outnumber the text's lines, so the scroll stops at its clamp of
        // lastLineIndex - 10.
        Emulator.press(game, Emulator.key(game, Canvas.DOWN), 200);
        assertEquals(game.screen.lastLineIndex - 10, game.screen.paintFlags);
        assertTrue(game.screen.paintFlags >= 56);
        game.show(9);
        // The 4000 ticks give screen 9 time to open its dialog and scroll it to 1730.
        for (int i = 0; i < 4000; i++) {
            game.tick();
        }
        assertTrue(game.screen.dialogOpen);
        assertEquals(1730, game.screen.scrollOffset3);
    }
}
