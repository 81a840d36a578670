/*
 * Wraps one looping MMAPI player for /music.wav. init must run before start, and any failure sets
 * player to null, after which every call does nothing.
 */
import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's music, played in a loop through javax.microedition.media while sound is on.
 */
public class SoundPlayer {
    GameMain game;
    Player player;

    public SoundPlayer(GameMain game) {
        this.game = game;
    }

    public void init() {
        try {
            InputStream in = SoundPlayer.class.getResourceAsStream("/music.wav");
            player = Manager.createPlayer(in, "audio/x-wav");
            // A loop count of -1 repeats the music without end.
            player.setLoopCount(-1);
            player.realize();
        } catch (Exception e) {
            // without an audio device the game stays silent
            player = null;
        }
    }

    public void start() {
        // Nothing starts while game.soundOn is false.
        if (player != null && game.soundOn) {
            try {
                player.start();
            } catch (Exception e) {
                player = null;
            }
        }
    }

    public void resume() {
        start();
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                player = null;
            }
        }
    }
}
