/*
 * Stand-in for the JSR-75 PIM API: an opened list of PIM entries.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    /** Returns the entries of the list, in their stored order. */
    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
