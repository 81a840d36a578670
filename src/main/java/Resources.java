/*
 * Resolves integer resource ids to their line in /res.txt and builds what that line describes: raw
 * bytes, an image, an array of Animation frames, or a Painter whose animation tables hold frame
 * numbers. spec parses the list once, on the first call, and caches each line's words by id, so
 * every loader shares one table. Each loader then reads the words that follow the kind. Frame sets
 * are made in memory rather than read from files: either solid-colour frames of one size, or a
 * glyph strip rendered from the device font.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads the game's data, images, frame sets and painters by id. /res.txt lists each id with its
 * kind: "data FILE", "image FILE", "frames COUNT WIDTH HEIGHT DELAY [FRAMES=ARGB ...]" (blank
 * frames: transparent unless listed, FRAMES being one frame or a range first-last), "font RGB STYLE
 * SIZE" (glyphs for ' ' to '~' drawn from the phone's font) and "painter ANIMATIONS LENGTH [FIRST]"
 * (animation k plays LENGTH frames from frame FIRST + k * LENGTH on).
 */
public class Resources {
    /**
     * Maps each id to the words of its line and is filled on the first spec call; a later line
     * with the same id replaces an earlier one.
     */
    static Hashtable specs;

    static String[] spec(int id) {
        if (specs == null) {
            specs = new Hashtable();
            String[] lines = split(new String(readFile("/res.txt")), '\n');
            for (int i = 0; i < lines.length; i++) {
                // Lines are split on '\n' only, so trim removes a trailing '\r'. Blank lines and
                // lines that start with '#' are skipped.
                String line = lines[i].trim();
                if (line.length() > 0 && line.charAt(0) != '#') {
                    String[] words = split(line, ' ');
                    // words[0] is the id and words[1] the kind; the loaders read their arguments
                    // from words[2] on.
                    specs.put(Integer.valueOf(words[0]), words);
                }
            }
        }
        // A new Integer equals the Integer.valueOf key of the same value, so this lookup finds the
        // stored line.
        String[] words = (String[]) specs.get(new Integer(id));
        if (words == null) {
            throw new IllegalArgumentException("no resource " + id);
        }
        return words;
    }

    /**
     * Splits on every sep and keeps empty parts: "a b" gives ["a","b"], "a  b" gives ["a","","b"],
     * and "" gives one empty string.
     */
    static String[] split(String s, char sep) {
        // There is always one more part than separators; counting first sizes the array exactly.
        int n = 1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == sep) {
                n++;
            }
        }
        String[] parts = new String[n];
        int start = 0;
        for (int i = 0; i < n; i++) {
            int end = s.indexOf(sep, start);
            if (end < 0) {
                end = s.length();
            }
            parts[i] = s.substring(start, end);
            // Steps past the separator. After the last part, indexOf returns -1 and the end of the
            // string closes that part.
            start = end + 1;
        }
        return parts;
    }

    /**
     * A missing resource and a read error both surface as IllegalArgumentException naming the
     * file.
     */
    static byte[] readFile(String name) {
        InputStream in = Resources.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        try {
            return read(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + name);
        }
    }

    // the whole stream, which is closed after
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int r;
        while ((r = in.read(buf)) > 0) {
            out.write(buf, 0, r);
        }
        in.close();
        return out.toByteArray();
    }

    public static byte[] loadData(int id) {
        // For a data line, words[2] is the file name.
        return readFile(spec(id)[2]);
    }

    public static Image getImage(int id) {
        try {
            return Image.createImage(spec(id)[2]);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read image " + id);
        }
    }

    public static Animation[] loadFrames(int id) {
        String[] s = spec(id);
        // A font line has no count or frame size, so it is handled apart: s[2] is the colour in
        // hex, s[3] the style and s[4] the size.
        if (s[1].equals("font")) {
            return loadFont(Integer.parseInt(s[2], 16), Integer.parseInt(s[3]), Integer.parseInt(s[4]));
        }
        int count = Integer.parseInt(s[2]);
        int w = Integer.parseInt(s[3]);
        int h = Integer.parseInt(s[4]);
        int delay = Integer.parseInt(s[5]);
        // Every frame that is not listed below shares this one fully transparent image.
        Image blank = plain(w, h, 0);
        Animation[] frames = new Animation[count];
        for (int i = 0; i < count; i++) {
            frames[i] = new Animation(blank, 0, 0, w, h, delay);
        }
        // Each word from s[6] on has the form FRAMES=ARGB. For example, "2-4=ff00ff00" gives
        // frames 2, 3 and 4 one shared opaque green image, and "5=80ffffff" fills frame 5 alone.
        // Frame numbers must be below COUNT, and later words override earlier ones.
        for (int i = 6; i < s.length; i++) {
            int eq = s[i].indexOf('=');
            int dash = s[i].indexOf('-');
            int first = Integer.parseInt(s[i].substring(0, dash > 0 ? dash : eq));
            int last = dash > 0 ? Integer.parseInt(s[i].substring(dash + 1, eq)) : first;
            // The colour is parsed as a long so that values with the top bit set, such as
            // ff00ff00, still parse; the cast keeps the low 32 bits as the ARGB int.
            Image fill = plain(w, h, (int) Long.parseLong(s[i].substring(eq + 1), 16));
            for (int f = first; f <= last; f++) {
                frames[f] = new Animation(fill, 0, 0, w, h, delay);
            }
        }
        return frames;
    }

    static Image plain(int w, int h, int argb) {
        int[] rgb = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = argb;
        }
        // With processAlpha true each pixel keeps its alpha, so a colour of 0 gives a transparent
        // image.
        return Image.createRGBImage(rgb, w, h, true);
    }

    // draws ' ' to '~' with the phone's font in white on black, then keeps the brightness as alpha
    static Animation[] loadFont(int rgb, int style, int size) {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
        int h = font.getHeight();
        int w = 0;
        for (char c = ' '; c <= '~'; c++) {
            w += font.charWidth(c);
        }
        Image sheet = Image.createImage(w, h);
        Graphics g = sheet.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.setColor(0xffffff);
        g.setFont(font);
        Animation[] glyphs = new Animation['~' - ' ' + 1];
        int x = 0;
        for (char c = ' '; c <= '~'; c++) {
            g.drawChar(c, x, 0, Graphics.TOP | Graphics.LEFT);
            // The image is set after the loop because the strip's alpha is known only once every
            // glyph is drawn. Each glyph is the slice of the strip that starts at its x offset.
            glyphs[c - ' '] = new Animation(null, x, 0, font.charWidth(c), h, 0);
            x += font.charWidth(c);
        }
        int[] pixels = new int[w * h];
        sheet.getRGB(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // The green channel of each white-on-black pixel becomes its alpha, and rgb replaces
            // the colour. For example, a pixel of 0xff808080 gives alpha 0x80, so glyphs take the
            // given tint and keep soft edges.
            pixels[i] = ((pixels[i] >> 8) & 0xff) << 24 | (rgb & 0xffffff);
        }
        Image glyphImage = Image.createRGBImage(pixels, w, h, true);
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i].image = glyphImage;
        }
        return glyphs;
    }

    public static Painter loadPainter(int id) {
        String[] s = spec(id);
        int count = Integer.parseInt(s[2]);
        int length = Integer.parseInt(s[3]);
        // For example, ANIMATIONS 2, LENGTH 3 and FIRST 10 give {10,11,12} and {13,14,15}; without
        // FIRST the frames start at 0.
        int first = s.length > 4 ? Integer.parseInt(s[4]) : 0;
        int[][] animations = new int[count][length];
        for (int k = 0; k < count; k++) {
            for (int i = 0; i < length; i++) {
                animations[k][i] = first + k * length + i;
            }
        }
        return new Painter(animations);
    }
}
