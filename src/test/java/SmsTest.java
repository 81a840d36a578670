import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SmsTest {
    static GameServer server;
    static BaseCanvas game;
    static File outbox;

    @BeforeClass
    public static void setUp() throws Exception {
        server = GameServer.start(0);
        game = Emulator.game();
        game.serverUrl = "http://localhost:" + server.getPort() + "/";
        game.screen.userId = "7";
        File book = File.createTempFile("contacts", ".txt");
        FileWriter w = new FileWriter(book);
        // Seven entries: Cy's is not a number, and Dee has two numbers.
        w.write("Ann;+15551234567\nBo;12345\nCy;call-me\nDee;0123456789;5550001111\nEd;+15550000001\nFay;5551112222\nGus;5553334444\n");
        w.close();
        System.setProperty("pim.contacts", book.getPath());
        outbox = File.createTempFile("outbox", ".txt");
        System.setProperty("sms.outbox", outbox.getPath());
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
        // sms.fail is cleared only here, so it stays set from one test of this class to the next.
        System.clearProperty("sms.fail");
    }

    static GameScreen contacts() throws Exception {
        // Screen 92 loads the phone book in the background; this waits up to three seconds for
        // contacts.
        game.show(92);
        for (int i = 0; i < 300 && game.screen.contacts == null; i++) {
            Thread.sleep(10);
        }
        return game.screen;
    }

    @Test
    public void onlyPhoneNumbersNotYetInvitedAreListed() throws Exception {
        GameScreen screen = contacts();
        // contacts is indexed by column and then by entry: contacts[0] holds names, contacts[1]
        // numbers and contacts[2] marks. Dee's two numbers appear as the separate entries 1 and 2.
        assertEquals(6, screen.contactCount);
        assertEquals(5, screen.contacts[0].length);
        assertEquals("Ann", screen.contacts[0][0]);
        assertEquals("0123456789", screen.contacts[1][1]);
        assertEquals("5550001111", screen.contacts[1][2]);
        assertEquals("Fay", screen.contacts[0][3]);
        // A dash inside the number rejects it.
        assertFalse(screen.isPhoneNumber("+1555-12345"));
    }

    @Test
    public void exclusionRemovesEveryCopyOfANumber() throws Exception {
        GameScreen screen = game.screen;
        screen.contactNames = new Vector();
        screen.contactNumbers = new Vector();
        String[] numbers = {"111", "222", "111", "333"};
        for (int i = 0; i < numbers.length; i++) {
            screen.contactNames.addElement("n" + i);
            screen.contactNumbers.addElement(numbers[i]);
        }
        // The reply starts with its count, followed by numbers that each end in '~'. Both copies
        // of 111 and the one 333 are removed, leaving n1 with 222.
        screen.excludeContacts("2~111~333~");
        assertEquals(1, screen.contacts[1].length);
        assertEquals("222", screen.contacts[1][0]);
        assertEquals("n1", screen.contacts[0][0]);
    }

    @Test
    public void aFailedNumberIsDroppedAndTheOthersAreSent() throws Exception {
        GameScreen screen = contacts();
        int fire = Emulator.key(game, Canvas.FIRE);
        int down = Emulator.key(game, Canvas.DOWN);
        // Marking five rows in turn gives four recipients, and the fifth entry stays unmarked in
        // contacts[2].
        for (int i = 0; i < 5; i++) {
            Emulator.press(game, fire);
            Emulator.press(game, down);
        }
        assertEquals(4, screen.recipientCount);
        assertFalse("1".equals(screen.contacts[2][4]));
        // Two rows up, fire unmarks one entry, so contacts[2][2] reads "0" and three recipients
        // remain.
        Emulator.press(game, Emulator.key(game, Canvas.UP), 2);
        Emulator.press(game, fire);
        assertEquals(3, screen.recipientCount);
        assertEquals("0", screen.contacts[2][2]);
        // Ann's number now fails to send.
        System.setProperty("sms.fail", "+15551234567");
        screen.inviteSource = 90;
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(106, screen.SCREEN);
        // Ann's failed number is absent, Dee's first number got invite text 359, and Fay's number
        // was sent; Dee's unmarked second number was not.
        String sent = new String(java.nio.file.Files.readAllBytes(outbox.toPath()), "UTF-8");
        assertFalse(sent.contains("+15551234567"));
        assertTrue(sent.contains("sms://0123456789\t" + game.getText(359)));
        assertTrue(sent.contains("sms://5551112222"));
        assertFalse(sent.contains("sms://5550001111"));
        assertEquals("1~+15550000001~", server.reply("/pimContacts.php?fbuid=7&flag=1"));
    }

    // the first slot is sent and the second fails: no number goes to the server as invited
    @Test
    public void noNumberIsReportedBeforeEverySlotIsSent() throws Exception {
        GameScreen screen = contacts();
        int fire = Emulator.key(game, Canvas.FIRE);
        Emulator.press(game, Emulator.key(game, Canvas.DOWN));
        Emulator.press(game, fire);
        Emulator.press(game, Emulator.key(game, Canvas.UP));
        Emulator.press(game, fire);
        System.setProperty("sms.fail", "+15551234567");
        screen.inviteSource = 90;
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(106, screen.SCREEN);
        // Half a second lets any background report reach the server before the server is queried.
        Thread.sleep(500);
        assertFalse(server.reply("/pimContacts.php?fbuid=7&flag=1").contains("+15551234567"));
    }
}
