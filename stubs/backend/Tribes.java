/*
 * Part of the stand-in for the app's backend server (see BackendServer): tribes, their members,
 * their posts and the comments on those posts.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Tribes {

    public static class Tribe {
        public int id, leaderID;
        public String name, description, tagName;
        public final Set<Integer> members = new LinkedHashSet<Integer>();
    }

    public static class TribePost {
        public int id, tribeID, posterID;
        public String text;
        public final List<Posts.Comment> comments = new ArrayList<Posts.Comment>();
    }

    public final List<Tribe> tribes = new ArrayList<Tribe>();
    public final List<TribePost> tribePosts = new ArrayList<TribePost>();
    private int nextTribeID = 1, nextTribePostID = 1;
    final BackendServer server;

    public Tribes(BackendServer server) {
        this.server = server;
        // userID=<whose> -> tribeName+tribeID pairs of the tribes that user is a member of
        server.on("GetTribesIBelongTo", r -> {
            StringBuilder out = new StringBuilder();
            synchronized (this) {
                for (Tribe t : tribes) {
                    if (t.members.contains(r.getInt("userID"))) {
                        out.append(out.length() > 0 ? "+" : "").append(t.name).append('+').append(t.id);
                    }
                }
            }
            return out.toString();
        });
    }

    public synchronized Tribe add(String name, String description, String tagName, int leaderID) {
        Tribe t = new Tribe();
        t.id = nextTribeID++;
        t.name = name;
        t.description = description;
        t.tagName = tagName;
        t.leaderID = leaderID;
        t.members.add(leaderID);
        tribes.add(t);
        return t;
    }

    public synchronized Tribe tribe(int id) {
        for (Tribe t : tribes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    public synchronized TribePost addPost(int tribeID, int posterID, String text) {
        TribePost p = new TribePost();
        p.id = nextTribePostID++;
        p.tribeID = tribeID;
        p.posterID = posterID;
        p.text = text;
        tribePosts.add(p);
        return p;
    }

    public synchronized int countFor(int userID) {
        int n = 0;
        for (Tribe t : tribes) {
            if (t.members.contains(userID)) {
                n++;
            }
        }
        return n;
    }
}
