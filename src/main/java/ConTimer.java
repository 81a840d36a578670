import java.util.Enumeration;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;

/**
 * Reads the phone's contacts through the PIM API, keeps each name with a number that
 * isPhoneNumber accepts, then asks the server which numbers are already invited; the reply goes
 * through excludeContacts.
 */
public class ConTimer extends TimerTask {
    GameScreen screen;

    public ConTimer(GameScreen screen) {
        this.screen = screen;
    }

    public void run() {
        Vector names = new Vector();
        Vector numbers = new Vector();
        try {
            screen.pim = PIM.getInstance();
            PIMList list = screen.pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            for (Enumeration e = list.items(); e.hasMoreElements();) {
                Contact contact = (Contact) e.nextElement();
                for (int i = 0; i < contact.countValues(Contact.TEL); i++) {
                    String number = contact.getString(Contact.TEL, i);
                    if (screen.isPhoneNumber(number)) {
                        names.addElement(contact.getString(Contact.FORMATTED_NAME, 0));
                        numbers.addElement(number);
                    }
                }
            }
            list.close();
        } catch (Exception e) {
            screen.networkError = true;
            return;
        }
        screen.contactNames = names;
        screen.contactNumbers = numbers;
        screen.contactCount = numbers.size();
        screen.contactsLoaded = true;
        if (numbers.size() > 0) {
            screen.loadPending = true;
            screen.game.requestId = BaseCanvas.INVITED_NUMBERS;
            ((BaseCanvas) screen.game).sendRequest(screen.game.serverUrl + "pimContacts.php?fbuid=" + screen.userId + "&flag=1", null);
        }
    }
}
