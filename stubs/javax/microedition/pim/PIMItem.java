/*
 * Stand-in for the JSR-75 PIM API: the common type of all PIM entries.
 */
package javax.microedition.pim;

public interface PIMItem {
}
