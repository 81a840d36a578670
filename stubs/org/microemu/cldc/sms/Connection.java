/*
 * Stand-in for the JSR-120 "sms://" connection in MicroEmulator: Connector.open("sms://...")
 * loads this class. Sent messages are not sent anywhere; each one is appended as a line
 * "<address>\t<text>" (UTF-8) to the file named by the system property "sms.outbox"
 * (default "sms-outbox.txt"). The system property "sms.fail" may hold a comma-separated
 * list of numbers (without "sms://") whose sends fail with an IOException, or "all".
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    private static final String PREFIX = "sms://";

    private String address;

    public Connection() {
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Unsupported message type: " + type);
        }
        SmsTextMessage m = new SmsTextMessage();
        m.setAddress(address);
        return m;
    }

    public void send(Message msg) throws IOException {
        if (msg == null) {
            throw new NullPointerException("message is null");
        }
        String addr = msg.getAddress();
        if (addr == null) {
            throw new IllegalArgumentException("message has no address");
        }
        String number = addr.startsWith(PREFIX) ? addr.substring(PREFIX.length()) : addr;
        if (shouldFail(number)) {
            throw new IOException("SMS sending failed for " + addr);
        }
        String text = "";
        if (msg instanceof TextMessage) {
            String t = ((TextMessage) msg).getPayloadText();
            if (t != null) {
                text = t;
            }
        }
        StringBuffer line = new StringBuffer();
        line.append(addr).append('\t').append(text).append('\n');
        String path = System.getProperty("sms.outbox", "sms-outbox.txt");
        Writer out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
        try {
            out.write(line.toString());
            out.flush();
        } finally {
            out.close();
        }
    }

    /** Reads "sms.fail" now, so a test can change it between sends. */
    private static boolean shouldFail(String number) {
        String fail = System.getProperty("sms.fail");
        if (fail == null) {
            return false;
        }
        int start = 0;
        while (start <= fail.length()) {
            int comma = fail.indexOf(',', start);
            int end = comma < 0 ? fail.length() : comma;
            String item = fail.substring(start, end).trim();
            if (item.equals("all") || (item.length() > 0 && item.equals(number))) {
                return true;
            }
            if (comma < 0) {
                break;
            }
            start = comma + 1;
        }
        return false;
    }

    public void close() throws IOException {
    }

    /** A text message with an address and a body. */
    private static class SmsTextMessage implements TextMessage {

        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String addr) {
            this.address = addr;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            this.text = data;
        }
    }
}
