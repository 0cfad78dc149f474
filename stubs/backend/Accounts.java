/*
 * Part of the stand-in for the app's backend server (see BackendServer): the users and what links them
 * (contacts, share-contacts requests, subscriptions, blocks) and the notifications each user gets.
 */
package backend;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps users and notifications in memory and registers request handlers on the BackendServer that
 * it is given. Login has two steps: GetLoginTimestamp issues a 16-byte hex value, and
 * ValidateLoginCredentials accepts each issued value only once. That check compares the client's
 * digest with a SHA-1 digest taken over the number, the timestamp bytes, an 8-byte random and the
 * password. PopulateUser and UpdatePassword also set the user's chat password. GetUserDetails
 * joins its fields with '+', and token keeps any text field from adding extra separators.
 */
public class Accounts {

    public static class User {
        public int id;
        public String firstName, lastName, number, password, tagName;
        public String currentNumber, email = "none", sex = "?", language = "English";
        public String facebookUserName = "none", facebookPassword = "none", twitterUserName = "none", twitterPassword = "none";
        public boolean publishOnFacebook, shareLikesOnFacebook, shareEmail, shareNumber, onlyContactCanView,
                disableSubscriptions, enableAutoSync, cannotBeCalled, canBeSearched = true, onFacebook, publishOnTwitter;
        public byte[] profilePic;
        public final Set<Integer> contacts = new LinkedHashSet<Integer>();
        public final Set<Integer> shareRequestsFrom = new LinkedHashSet<Integer>();
        public final Set<Integer> subscribedTo = new LinkedHashSet<Integer>();
        public final Set<Integer> blocked = new LinkedHashSet<Integer>();

        public String name() {
            return firstName + " " + lastName;
        }
    }

    public static class Notification {
        public int id, mentioneeID, objectID, mentionerID;
        public String category;
    }

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final List<Notification> notifications = new ArrayList<Notification>();
    private int nextUserID = 1, nextNotificationID = 1;
    final BackendServer server;
    /** Login timestamps issued and not yet used (lower-case hex). */
    private final Set<String> issued = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();

    public Accounts(BackendServer server) {
        this.server = server;
        server.on("GetLoginTimestamp", r -> {
            byte[] t = new byte[16];
            random.nextBytes(t);
            long now = System.currentTimeMillis();
            for (int i = 0; i < 8; i++) {
                t[i] = (byte) (now >> (56 - 8 * i));
            }
            String hex = hex(t);
            synchronized (issued) {
                issued.add(hex);
            }
            return hex;
        });
        server.on("ValidateLoginCredentials", r -> {
            User u = byNumber(r.get("mobileNumber"));
            String timestamp = r.get("timestamp").toLowerCase();
            boolean fresh;
            synchronized (issued) {
                fresh = issued.remove(timestamp);
            }
            byte[] rnd = unhex(r.get("random"));
            if (u == null || !fresh || rnd == null || rnd.length != 8) {
                return "false+0";
            }
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(u.number.getBytes("UTF-8"));
            sha1.update(unhex(timestamp));
            sha1.update(rnd);
            sha1.update(u.password.getBytes("UTF-8"));
            byte[] digest = unhex(r.get("digest"));
            return digest != null && MessageDigest.isEqual(sha1.digest(), digest) ? "true+" + u.id : "false+0";
        });
        server.on("PopulateUser", r -> {
            synchronized (this) {
                if (r.get("mobileNumber").isEmpty() || byNumber(r.get("mobileNumber")) != null) {
                    return "0";
                }
                User u = add(r.get("firstName"), r.get("lastName"), r.get("mobileNumber"), r.get("password"), r.get("tagName"));
                server.chat.register(u.id, u.password);
                return "" + u.id;
            }
        });
        server.on("NumberAlreadyInUser", r -> byNumber(r.get("mobileNumber")) != null ? "true" : "false");
        server.on("GetUserName", r -> name(r.getInt("userID")));
        server.on("GetTagName", r -> {
            User u = user(r.getInt("userID"));
            return u == null ? "unknown" : token(u.tagName);
        });
        server.on("UpdatePassword", r -> {
            User u = byNumber(r.get("mobileNumber"));
            if (u == null || r.get("password").isEmpty()) {
                return "false";
            }
            u.password = r.get("password");
            server.chat.register(u.id, u.password);
            return "true";
        });
        server.on("GetUserDetails", r -> {
            User u = user(r.getInt("userID"));
            if (u == null) {
                return "";
            }
            String latest = "No posts yet";
            synchronized (server.posts) {
                for (Posts.Post p : server.posts.posts) {
                    if (p.posterID == u.id) {
                        latest = token(p.text);
                    }
                }
            }
            Object[] t = {u.id, token(u.name()), u.number, token(u.email), token(u.facebookUserName),
                token(u.facebookPassword), token(u.language), token(u.sex), u.currentNumber,
                token(u.twitterUserName), token(u.twitterPassword), u.publishOnFacebook, u.shareLikesOnFacebook,
                u.shareEmail, u.shareNumber, u.onlyContactCanView, u.disableSubscriptions, u.enableAutoSync,
                u.cannotBeCalled, u.canBeSearched, u.onFacebook, u.publishOnTwitter, u.profilePic != null,
                latest, u.blocked.contains(r.getInt("myUserID")), u.contacts.size(),
                server.tribes.countFor(u.id)};
            StringBuilder b = new StringBuilder();
            for (Object o : t) {
                b.append(b.length() == 0 ? "" : "+").append(o);
            }
            return b.toString();
        });
    }

    /** A text fit to be one token of an answer: never empty, no '+'. */
    static String token(String s) {
        s = s == null ? "" : s.replace('+', ' ').trim();
        return s.isEmpty() ? "none" : s;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    /** Hex text (either case) to bytes, or null when it is not hex. */
    static byte[] unhex(String s) {
        if (s.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            b[i] = (byte) (hi * 16 + lo);
        }
        return b;
    }

    public synchronized User add(String firstName, String lastName, String number, String password, String tagName) {
        User u = new User();
        u.id = nextUserID++;
        u.firstName = firstName;
        u.lastName = lastName;
        u.number = number;
        u.currentNumber = number;
        u.password = password;
        u.tagName = tagName;
        users.put(u.id, u);
        return u;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User byNumber(String number) {
        for (User u : users.values()) {
            if (u.number.equals(number)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byTag(String tagName) {
        for (User u : users.values()) {
            if (u.tagName.equalsIgnoreCase(tagName)) {
                return u;
            }
        }
        return null;
    }

    public synchronized String name(int id) {
        User u = users.get(id);
        return u == null ? "unknown" : u.name();
    }

    /** Gives the mentionee a notification of the given category about the object (post, file, ...). */
    public synchronized Notification notify(int mentioneeID, String category, int objectID, int mentionerID) {
        Notification n = new Notification();
        n.id = nextNotificationID++;
        n.mentioneeID = mentioneeID;
        n.category = category;
        n.objectID = objectID;
        n.mentionerID = mentionerID;
        notifications.add(n);
        return n;
    }
}
