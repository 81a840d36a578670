import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator's headless host, the way the MIDlet is started, and hands
 * the tests its canvas with the loop stopped, so that each test drives the ticks and keys itself.
 */
class Emulator {
    static GameMIDlet midlet;

    static synchronized GameMIDlet start() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            for (int i = 0; i < 200 && (midlet == null || midlet.canvas == null); i++) {
                Thread.sleep(50);
                midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
            }
        }
        return midlet;
    }

    // the game past its intro, on the title screen, its loop stopped
    static synchronized BaseCanvas game() throws Exception {
        start();
        Thread loop = midlet.loop;
        if (loop != null) {
            midlet.pauseApp();
            loop.join();
        }
        BaseCanvas game = midlet.canvas;
        while (game.screen.SCREEN == 1) {
            game.tick();
        }
        return game;
    }

    static void press(BaseCanvas game, int keyCode) {
        game.keyPressed(keyCode);
        game.tick();
    }

    static void press(BaseCanvas game, int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            press(game, keyCode);
        }
    }

    // the key code of a game action on the emulated phone
    static int key(BaseCanvas game, int action) {
        return game.getKeyCode(action);
    }
}
