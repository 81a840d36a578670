/*
 * Stand-in for the JSR-75 PIM API: the phone's address book, as a list of Contacts.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
