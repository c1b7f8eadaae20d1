// Stand-in for the phone's SMS sending (JSR-120) inside MicroEmulator:
// Connector.open("sms://NUMBER") lands here, and each sent text message is
// appended as one line "NUMBER<TAB>TEXT" to the file named by the system
// property sms.outbox.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private static final String PREFIX = "sms://";
    private static final Object OUTBOX_LOCK = new Object();

    private String address;
    private boolean closed;

    public Connection() {
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (name == null || !name.startsWith(PREFIX)) {
            throw new IOException("not an sms address: " + name);
        }
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("unsupported message type: " + type);
        }
        SmsTextMessage message = new SmsTextMessage();
        message.setAddress(address);
        return message;
    }

    /**
     * JSR-120 rejects a null message with NullPointerException and an incomplete one with
     * IllegalArgumentException, and it also sends binary messages. Here all three cases end in
     * IOException.
     */
    public void send(Message msg) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        if (!(msg instanceof TextMessage)) {
            throw new IOException("only text messages can be sent");
        }
        String outbox = System.getProperty("sms.outbox");
        if (outbox == null || outbox.length() == 0) {
            throw new IOException("no network: sms.outbox not set");
        }
        String number = msg.getAddress();
        if (number == null) {
            number = "";
        }
        if (number.startsWith(PREFIX)) {
            number = number.substring(PREFIX.length());
        }
        if (number.length() == 0) {
            throw new IOException("no recipient number");
        }
        String text = ((TextMessage) msg).getPayloadText();
        if (text == null) {
            text = "";
        }
        byte[] line = (number + "\t" + text + "\n").getBytes(StandardCharsets.UTF_8);
        synchronized (OUTBOX_LOCK) {
            OutputStream out = new FileOutputStream(outbox, true);
            try {
                out.write(line);
            } finally {
                out.close();
            }
        }
    }

    public void close() throws IOException {
        closed = true;
    }

    private static class SmsTextMessage implements TextMessage {

        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String addr) {
            address = addr;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
