import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: the canvas, its screen at SCREEN 1 (the intro), and the loop that runs a tick
 * of the game and repaints it. The application properties Game-Server-Url and Game-Player-Id
 * name the game's server and the player on it.
 */
public class GameMIDlet extends MIDlet implements Runnable {
    static final String DEFAULT_SERVER = "http://localhost:8080/";
    // the logo the intro shows until it loads its splash image
    static final int LOGO = 0xf800;
    BaseCanvas canvas;
    Thread loop;

    protected void startApp() {
        if (canvas == null) {
            canvas = new BaseCanvas(this);
            canvas.screen = new GameScreen(canvas);
            canvas.serverUrl = property("Game-Server-Url", DEFAULT_SERVER);
            // the settings are loaded at once; the intro loads the stored profile and the player id
            canvas.screen.persistState(1);
            canvas.screen.background = Resources.getImage(LOGO);
            canvas.screen.enterScreen();
        }
        Display.getDisplay(this).setCurrent(canvas);
        loop = new Thread(this);
        loop.start();
    }

    String property(String name, String fallback) {
        String value = getAppProperty(name);
        return value == null ? fallback : value;
    }

    protected void pauseApp() {
        loop = null;
    }

    protected void destroyApp(boolean unconditional) {
        loop = null;
        canvas.flushRecords();
    }

    public void run() {
        Thread me = Thread.currentThread();
        while (loop == me) {
            long start = System.currentTimeMillis();
            canvas.tick();
            canvas.repaint();
            canvas.serviceRepaints();
            long rest = BaseCanvas.TICK - (System.currentTimeMillis() - start);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
