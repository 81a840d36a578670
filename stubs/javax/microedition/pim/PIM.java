/*
 * Stand-in for the JSR-75 PIM API: the entry point to the phone's address book.
 * This version reads the address book from a plain text file named by the
 * system property "pim.contacts" (default "contacts.txt" in the working
 * directory). One contact per line: Name;number[;number...]
 * Blank lines and lines starting with '#' are ignored; fields are trimmed.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public abstract class PIM {

    public static final int CONTACT_LIST = 1;

    public static final int READ_ONLY = 1;

    public static final int READ_WRITE = 3;

    private static PIM instance;

    protected PIM() {
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new FilePIM();
        }
        return instance;
    }

    public abstract PIMList openPIMList(int pimListType, int mode) throws PIMException;

    /** Reads the address book text file on each open. */
    private static class FilePIM extends PIM {

        /**
         * The mode argument is ignored in this stub, so any value opens the list, unlike JSR-75,
         * which rejects an invalid mode with IllegalArgumentException.
         */
        public PIMList openPIMList(int pimListType, int mode) throws PIMException {
            if (pimListType != CONTACT_LIST) {
                throw new PIMException("Unsupported PIM list type: " + pimListType);
            }
            String path = System.getProperty("pim.contacts", "contacts.txt");
            Vector contacts = new Vector();
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.charAt(0) == '#') {
                        continue;
                    }
                    contacts.addElement(parse(line));
                }
            } catch (IOException e) {
                throw new PIMException("Cannot read address book " + path + ": " + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return new FileContactList(contacts);
        }

        /** Splits "Name;num;num" on ';' and trims each part. */
        private static FileContact parse(String line) {
            Vector parts = new Vector();
            int start = 0;
            while (true) {
                int sep = line.indexOf(';', start);
                if (sep < 0) {
                    parts.addElement(line.substring(start).trim());
                    break;
                }
                parts.addElement(line.substring(start, sep).trim());
                start = sep + 1;
            }
            String name = (String) parts.elementAt(0);
            Vector numbers = new Vector();
            for (int i = 1; i < parts.size(); i++) {
                String n = (String) parts.elementAt(i);
                if (n.length() > 0) {
                    numbers.addElement(n);
                }
            }
            return new FileContact(name, numbers);
        }
    }

    private static class FileContactList implements ContactList {

        private final Vector contacts;

        FileContactList(Vector contacts) {
            this.contacts = contacts;
        }

        public Enumeration items() throws PIMException {
            return contacts.elements();
        }

        /**
         * Closing does nothing in this stub, so items() still works afterwards, unlike JSR-75,
         * where a closed list's items() throws PIMException.
         */
        public void close() throws PIMException {
        }
    }

    private static class FileContact implements Contact {

        private final String name;
        private final Vector numbers;

        FileContact(String name, Vector numbers) {
            this.name = name;
            this.numbers = numbers;
        }

        public int countValues(int field) {
            if (field == FORMATTED_NAME) {
                return 1;
            }
            if (field == TEL) {
                return numbers.size();
            }
            return 0;
        }

        public String getString(int field, int index) {
            if (field == FORMATTED_NAME && index == 0) {
                return name;
            }
            if (field == TEL && index >= 0 && index < numbers.size()) {
                return (String) numbers.elementAt(index);
            }
            // A field other than FORMATTED_NAME or TEL also ends here with
            // IndexOutOfBoundsException, unlike JSR-75, which rejects an invalid field with
            // IllegalArgumentException.
            throw new IndexOutOfBoundsException("No value " + index + " for field " + field);
        }

        public String toString() {
            StringBuffer sb = new StringBuffer(name);
            for (int i = 0; i < numbers.size(); i++) {
                sb.append(';').append(numbers.elementAt(i));
            }
            return sb.toString();
        }
    }
}
