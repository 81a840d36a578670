/*
 * Stand-in for the JSR-75 PIM API: the exception thrown when a PIM list
 * cannot be opened or read.
 */
package javax.microedition.pim;

public class PIMException extends Exception {

    public PIMException() {
        super();
    }

    public PIMException(String message) {
        super(message);
    }
}
