/*
 * Part of the stand-in for the app's backend server (see BackendServer): the users and what links them
 * (contacts, share-contacts requests, subscriptions, blocks) and the notifications each user gets.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    public Accounts(BackendServer server) {
        this.server = server;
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
