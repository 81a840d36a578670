import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Loads the pictures of the invite list's visible rows (column 2 of contacts2 holds each
 * picture's URL) on its own thread, fitted to the 50x50 box that paintContacts draws.
 */
public class ImageLoader implements Runnable {
    static final int SIZE = 50;
    GameScreen screen;
    int first;

    public ImageLoader(GameScreen screen) {
        this.screen = screen;
    }

    public void start() {
        loadFrom(0);
    }

    public void loadFrom(int first) {
        this.first = first;
        new Thread(this).start();
    }

    public void run() {
        String[][] list = screen.contacts2;
        Image[] images = screen.avatarImages;
        for (int i = first; list != null && i < list.length && i < first + 4; i++) {
            if (images[i] == null) {
                try {
                    HttpConnection c = (HttpConnection) Connector.open(list[i][2]);
                    InputStream in = c.openInputStream();
                    Image picture = Image.createImage(in);
                    in.close();
                    c.close();
                    images[i] = screen.resampleImage(picture, SIZE, SIZE);
                } catch (Exception e) {
                    // the row keeps its animated placeholder
                }
            }
        }
    }
}
