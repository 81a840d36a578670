import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame of a sheet: a region of an image shown for delay milliseconds. An Animation[] is also
 * a bitmap font, one glyph per character from ' ' on.
 */
public class Animation {
    Image image;
    int x;
    int y;
    int width;
    int height;
    int delay;

    public Animation(Image image, int x, int y, int width, int height, int delay) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.delay = delay;
    }

    // the same frame shown for another delay
    public Animation withDelay(int delay) {
        return new Animation(image, x, y, width, height, delay);
    }

    void draw(Graphics g, int px, int py, int transform) {
        g.drawRegion(image, x, y, width, height, transform, px, py, Graphics.TOP | Graphics.LEFT);
    }
}
