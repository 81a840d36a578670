/**
 * A screen of the game. The canvas enters a screen through it after SCREEN changes.
 */
public interface Screen {
    void enterScreen();
}
