/*
 * Part of the stand-in for the app's backend server (see BackendServer): search, contact lists and the
 * links between people (subscriptions, blocks, share-contacts requests), and which phone-book numbers
 * belong to registered users. Works on the data of the accounts, posts and tribes areas.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class People {

    final BackendServer server;

    public People(final BackendServer server) {
        this.server = server;
        final Accounts accounts = server.accounts;
        // message=<word>+<word>...&userID=<me>
        server.on("GetSearchResults", r -> {
            List<String> words = words(r.get("message"));
            StringBuilder out = new StringBuilder();
            synchronized (server.posts) {
                for (Posts.Post p : server.posts.posts) {
                    if (matches(words, p.text)) {
                        join(out, p.posterID + "+" + accounts.name(p.posterID) + "+" + p.id + "+" + p.text);
                    }
                }
            }
            return out.toString();
        });
        server.on("GetUserSearchResults", r -> {
            List<String> words = words(r.get("message"));
            StringBuilder out = new StringBuilder();
            synchronized (accounts) {
                for (Accounts.User u : accounts.users.values()) {
                    if (u.canBeSearched && matches(words, u.firstName + " " + u.lastName + " " + u.tagName)) {
                        join(out, u.id + "+" + u.name());
                    }
                }
            }
            return out.toString();
        });
        server.on("GetTribePostSearchResults", r -> {
            List<String> words = words(r.get("message"));
            StringBuilder out = new StringBuilder();
            synchronized (server.tribes) {
                for (Tribes.TribePost p : server.tribes.tribePosts) {
                    if (matches(words, p.text)) {
                        join(out, p.posterID + "+" + accounts.name(p.posterID) + "+" + p.id + "+" + p.text);
                    }
                }
            }
            return out.toString();
        });
        server.on("GetTribeSearchResults", r -> {
            List<String> words = words(r.get("message"));
            StringBuilder out = new StringBuilder();
            synchronized (server.tribes) {
                for (Tribes.Tribe t : server.tribes.tribes) {
                    if (matches(words, t.name + " " + t.tagName)) {
                        join(out, t.id + "+" + t.name);
                    }
                }
            }
            return out.toString();
        });
        // userID=<whose> -> fullName+userID pairs
        server.on("GetContactList", r -> {
            StringBuilder out = new StringBuilder();
            synchronized (accounts) {
                Accounts.User u = accounts.user(r.getInt("userID"));
                for (int id : u == null ? new ArrayList<Integer>() : u.contacts) {
                    join(out, accounts.name(id) + "+" + id);
                }
            }
            return out.toString();
        });
        // userID=<me>&contactUserIDs=<id>-<id>-...: a share-contacts request from me to each of them
        server.on("RequestPIMContacts", r -> {
            for (String id : r.get("contactUserIDs").split("-")) {
                request(r.getInt("userID"), parse(id));
            }
            return "ok";
        });
        // userID=<me>&contactUserID=<other> -> true when stored, false when refused
        server.on("PopulateShareContactsRequest", r -> String.valueOf(request(r.getInt("userID"), r.getInt("contactUserID"))));
        server.on("PopulateSubscription", r -> link(r, false, true));
        server.on("RemoveSubscription", r -> link(r, false, false));
        server.on("PopulateBlock", r -> link(r, true, true));
        server.on("RemoveBlock", r -> link(r, true, false));
        // userID=<me>&numbers=<number>,<number>,... -> userID+fullName+number for each registered number
        server.on("GetRegisteredPIMContacts", r -> {
            StringBuilder out = new StringBuilder();
            for (String number : r.get("numbers").split(",")) {
                Accounts.User u = accounts.byNumber(number.replaceAll("[^0-9]", ""));
                if (u != null && u.id != r.getInt("userID")) {
                    join(out, u.id + "+" + u.name() + "+" + u.number);
                }
            }
            return out.toString();
        });
    }

    /** A share-contacts request from requester to requestee, unless they are linked already or blocked. */
    boolean request(int requesterID, int requesteeID) {
        synchronized (server.accounts) {
            Accounts.User requestee = server.accounts.user(requesteeID);
            if (requestee == null || requesteeID == requesterID || server.accounts.user(requesterID) == null
                    || requestee.contacts.contains(requesterID) || requestee.blocked.contains(requesterID)) {
                return false;
            }
            requestee.shareRequestsFrom.add(requesterID);
            return true;
        }
    }

    /** Adds or removes contactUserID in userID's blocks or subscriptions; refuses a subscription the other
     *  does not allow (subscriptions disabled, or blocked by the other). Blocking drops the other's subscription. */
    String link(BackendServer.Request r, boolean block, boolean add) {
        synchronized (server.accounts) {
            Accounts.User me = server.accounts.user(r.getInt("userID")), other = server.accounts.user(r.getInt("contactUserID"));
            if (me == null || other == null || me == other
                    || (!block && add && (other.disableSubscriptions || other.blocked.contains(me.id)))) {
                return "false";
            }
            if (block && add) {
                other.subscribedTo.remove(me.id);
            }
            Set<Integer> links = block ? me.blocked : me.subscribedTo;
            if (add) {
                links.add(other.id);
            } else {
                links.remove(other.id);
            }
            return "true";
        }
    }

    static List<String> words(String message) {
        List<String> words = new ArrayList<String>();
        for (String w : message.toLowerCase().split("[+\\s]+")) {
            if (w.length() > 0) {
                words.add(w);
            }
        }
        return words;
    }

    /** True when the text holds any of the words (case-insensitive). */
    static boolean matches(List<String> words, String text) {
        for (String w : words) {
            if (text != null && text.toLowerCase().contains(w)) {
                return true;
            }
        }
        return false;
    }

    static void join(StringBuilder out, String record) {
        out.append(out.length() > 0 ? "+" : "").append(record);
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
