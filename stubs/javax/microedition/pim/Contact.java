/*
 * Stand-in for the JSR-75 PIM API: one address book entry (name and phone numbers).
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {

    /** The contact's display name (JSR-75 field id). */
    int FORMATTED_NAME = 105;

    /** Telephone numbers (JSR-75 field id). */
    int TEL = 115;

    /** Returns how many values the given field holds. */
    int countValues(int field);

    /** Returns the value at the given index of a string field. */
    String getString(int field, int index);
}
