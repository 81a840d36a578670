/**
 * The player's stored profile and the result of the last wave that the result screens show.
 */
public class Profile {
    GameMain game;
    int points;
    boolean isAlternate;
    String resultText;

    public Profile(GameMain game) {
        this.game = game;
    }

    // reads the stored profile into the game
    public void load() {
        game.screen.persistSection((byte) 1, GameMain.PROFILE_RECORD);
    }
}
