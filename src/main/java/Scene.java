import javax.microedition.lcdui.Graphics;

/**
 * A backdrop of the play field: one frame of its sheet drawn over the screen.
 */
public class Scene {
    Painter painter;
    int frame;

    public Scene(Painter painter, int frame) {
        this.painter = painter;
        this.frame = frame;
    }

    public void draw(Graphics g) {
        painter.drawFrame(g, frame, 0, 0, 0);
    }
}
