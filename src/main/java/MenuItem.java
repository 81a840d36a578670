import javax.microedition.lcdui.Graphics;

/**
 * An animated sprite: plays one animation of its painter on the game clock passed to update.
 */
public class MenuItem {
    Painter painter;
    int animation;
    int x;
    int y;
    int transform;
    int firstFrame;
    int elapsed;
    int lastTime = -1;

    public void setPainter(Painter painter) {
        this.painter = painter;
    }

    // starts the given animation of the painter from its beginning
    public void setAnimation(int animation) {
        this.animation = animation;
        elapsed = 0;
        lastTime = -1;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setTransform(int transform) {
        this.transform = transform;
    }

    // the position in the animation that the clock counts from
    public void setFrame(int frame) {
        firstFrame = frame;
    }

    // advances the animation to the clock time
    public void update(int time) {
        if (lastTime >= 0 && time > lastTime) {
            elapsed += time - lastTime;
        }
        lastTime = time;
    }

    public int getElapsed() {
        return elapsed;
    }

    public int getDuration() {
        int[] seq = painter.animations[animation];
        int d = 0;
        for (int i = 0; i < seq.length; i++) {
            d += painter.frames[seq[i]].delay;
        }
        return d;
    }

    // position in the animation at the elapsed time; the animation repeats
    public int getFrame() {
        int[] seq = painter.animations[animation];
        int duration = getDuration();
        int t = duration > 0 ? elapsed % duration : 0;
        int i = firstFrame % seq.length;
        while (t >= painter.frames[seq[i]].delay && painter.frames[seq[i]].delay > 0) {
            t -= painter.frames[seq[i]].delay;
            i = (i + 1) % seq.length;
        }
        return i;
    }

    public void paint(Graphics g) {
        painter.drawFrame(g, painter.animations[animation][getFrame()], x, y, transform);
    }

    public void draw(Graphics g, int x, int y, int transform) {
        setX(x);
        setY(y);
        setTransform(transform);
        paint(g);
    }

    public int getWidth(int frame) {
        return painter.frames[painter.animations[animation][frame]].width;
    }
}
