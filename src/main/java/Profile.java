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

    // reads the stored profile into the game; the application property Game-Player-Id, where it
    // is set, names the player over the stored id
    public void load() {
        game.screen.persistSection((byte) 1, GameMain.PROFILE_RECORD);
        game.screen.userId = ((BaseCanvas) game).midlet.property("Game-Player-Id", game.screen.userId);
    }
}
