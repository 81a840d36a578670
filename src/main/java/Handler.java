/**
 * Type of GameScreen's handler field, which nothing uses.
 */
public class Handler {
}
