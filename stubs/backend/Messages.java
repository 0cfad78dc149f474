/*
 * Part of the stand-in for the app's backend server (see BackendServer): inbox messages, the SMSs the
 * app records after sending them, and feedback.
 */
package backend;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Messages {

    public static class Message {
        public int id, senderID, recipientID;
        public String text;
        public boolean isRead;
    }

    public final List<Message> inbox = new ArrayList<Message>();
    public final List<Message> sms = new ArrayList<Message>();
    public final List<Message> feedback = new ArrayList<Message>();
    private int nextID = 1;
    final BackendServer server;

    public Messages(BackendServer server) {
        this.server = server;
        server.on("GetLatestMessagers", r -> people(inbox, r.getInt("recipientID"), false));
        server.on("GetLatestInbox", r -> {
            StringBuilder s = new StringBuilder();
            for (Message m : between(inbox, r.getInt("recipientID"), r.getInt("senderID"))) {
                s.append(s.length() == 0 ? "" : "+").append(m.senderID).append('+').append(token(m.text));
            }
            return s.toString();
        });
        server.on("PopulateFedeMessage", r -> {
            int sender = r.getInt("senderID"), recipient = r.getInt("recipientID");
            if (server.accounts.user(sender) == null || server.accounts.user(recipient) == null
                    || r.get("message").trim().isEmpty()) {
                return "false";
            }
            add(inbox, sender, recipient, r.get("message")).isRead = "true".equals(r.get("isRead"));
            server.accounts.notify(recipient, "Inbox", sender, sender);
            return "ok";
        });
        server.on("GetUserIDFromTagName", r -> {
            Accounts.User u = server.accounts.byTag(r.get("recipientTagName").trim());
            return u == null ? "0" : "" + u.id;
        });
        server.on("GetUserMobileNumber", r -> {
            Accounts.User u = server.accounts.user(r.getInt("userID"));
            return u == null ? "" : u.number;
        });
        server.on("PopulateSMS", r -> {
            int sender = r.getInt("senderID"), recipient = r.getInt("recipientID");
            if (server.accounts.user(sender) == null || server.accounts.user(recipient) == null
                    || r.get("message").trim().isEmpty()) {
                return "false";
            }
            add(sms, sender, recipient, r.get("message"));
            return "ok";
        });
        server.on("GetLatestSMSees", r -> people(sms, r.getInt("senderID"), true));
        server.on("GetLatestSMSers", r -> people(sms, r.getInt("recipientID"), false));
        server.on("GetSMSs", r -> {
            StringBuilder s = new StringBuilder();
            for (Message m : between(sms, r.getInt("recipientID"), r.getInt("senderID"))) {
                s.append(s.length() == 0 ? "" : "+").append(m.id).append('+').append(token(m.text)).append('+')
                        .append(m.senderID);
            }
            return s.toString();
        });
        server.on("PopulateFeedback", r -> {
            // this one value is form-encoded with a space as '+', so it is decoded from the raw body
            String text = "";
            for (String pair : new String(r.body, "UTF-8").split("&")) {
                if (pair.startsWith("message=")) {
                    text = URLDecoder.decode(pair.substring(8), "UTF-8");
                }
            }
            if (server.accounts.user(r.getInt("userID")) == null || text.trim().isEmpty()) {
                return "false";
            }
            add(feedback, r.getInt("userID"), 0, text);
            return "ok";
        });
    }

    /** "id+name" pairs of the people the user wrote to (sent) or who wrote to the user, latest first. */
    synchronized String people(List<Message> from, int userID, boolean sent) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (int i = from.size() - 1; i >= 0; i--) {
            Message m = from.get(i);
            if ((sent ? m.senderID : m.recipientID) == userID) {
                ids.add(sent ? m.recipientID : m.senderID);
            }
        }
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : "+").append(id).append('+').append(token(server.accounts.name(id)));
        }
        return s.toString();
    }

    /** The messages between two users, both ways, oldest first. */
    synchronized List<Message> between(List<Message> from, int a, int b) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : from) {
            if (m.senderID == a && m.recipientID == b || m.senderID == b && m.recipientID == a) {
                out.add(m);
            }
        }
        return out;
    }

    /** A list token: no '+' (the separator) and never empty. */
    static String token(String s) {
        s = s.replace('+', ' ').trim();
        return s.isEmpty() ? "-" : s;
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
