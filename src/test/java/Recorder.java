import java.awt.Graphics2D;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The emulator's graphics on an image of the screen's size, keeping where each image and frame of
 * one tick lands, as "x,y", so that a test sees what a screen drew.
 */
class Recorder extends J2SEDisplayGraphics {
    Vector drawn = new Vector();

    Recorder(J2SEMutableImage image) {
        super(screen(image), image);
    }

    static Graphics2D screen(J2SEMutableImage image) {
        Graphics2D g = (Graphics2D) image.getImage().getGraphics();
        g.setClip(0, 0, BaseCanvas.WIDTH, BaseCanvas.HEIGHT);
        return g;
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        drawn.addElement(x + "," + y);
    }

    public void drawRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        drawn.addElement(x + "," + y);
    }

    // what one tick of the game draws
    static Vector tick(BaseCanvas game) {
        Graphics screen = game.graphics;
        Recorder recorder = new Recorder(new J2SEMutableImage(BaseCanvas.WIDTH, BaseCanvas.HEIGHT));
        game.graphics = recorder;
        try {
            game.tick();
        } finally {
            game.graphics = screen;
        }
        return recorder.drawn;
    }
}
