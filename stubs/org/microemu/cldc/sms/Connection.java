/*
 * Stand-in for the phone network's SMS service (JSR-120 "sms:" connections, which MicroEmulator lacks).
 * MicroEmulator's ConnectorImpl loads org.microemu.cldc.<scheme>.Connection by name, so this class serves
 * Connector.open("sms://+<number>:<port>"). Each text message sent is printed and appended, as one line
 * "<number><TAB><text>", to sms.txt in the phone's folder: system property dalrerio.phone.dir
 * (default run/phone). It delivers nothing further.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    private String url;

    /** The file every sent message is appended to. */
    public static File recordFile() {
        return new File(System.getProperty("dalrerio.phone.dir", "run/phone"), "sms.txt");
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection c = new Connection();
        c.url = name;
        return c;
    }

    public Message newMessage(String type) {
        if (!"text".equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        Text m = new Text();
        m.address = url;
        return m;
    }

    public void send(Message message) throws IOException {
        if (url == null) {
            throw new IOException("connection closed");
        }
        String address = message.getAddress();
        String number = address.substring(address.indexOf("//") + 2);
        if (number.indexOf(':') >= 0) {
            number = number.substring(0, number.indexOf(':'));
        }
        String text = String.valueOf(((TextMessage) message).getPayloadText()).replace('\n', ' ');
        System.out.println("SMS to " + number + ": " + text);
        File file = recordFile();
        file.getParentFile().mkdirs();
        synchronized (Connection.class) {
            OutputStream out = new FileOutputStream(file, true);
            try {
                out.write((number + "\t" + text + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
    }

    public void close() {
        url = null;
    }

    static class Text implements TextMessage {
        String address, text;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
