/*
 * Part of the stand-in for the app's backend server (see BackendServer): inbox messages, the SMSs the
 * app records after sending them, and feedback.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class Messages {

    public static class Message {
        public int id, senderID, recipientID;
        public String text;
        public boolean isRead;
    }

    public final List<Message> inbox = new ArrayList<Message>();
    public final List<Message> sms = new ArrayList<Message>();
    public final List<String> feedback = new ArrayList<String>();
    private int nextID = 1;
    final BackendServer server;

    public Messages(BackendServer server) {
        this.server = server;
    }

    public synchronized Message add(List<Message> into, int senderID, int recipientID, String text) {
        Message m = new Message();
        m.id = nextID++;
        m.senderID = senderID;
        m.recipientID = recipientID;
        m.text = text;
        into.add(m);
        return m;
    }
}
