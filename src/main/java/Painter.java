import javax.microedition.lcdui.Graphics;

/**
 * A sheet: the frames it draws and the animations (frame sequences) that MenuItems play on it.
 */
public class Painter {
    Animation[] frames;
    int[][] animations;

    public Painter(int[][] animations) {
        this.animations = animations;
    }

    public void setFrames(Animation[] frames) {
        this.frames = frames;
    }

    public void drawFrame(Graphics g, int frame, int x, int y, int transform) {
        frames[frame].draw(g, x, y, transform);
    }
}
