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
        server.on("TagAlreadyInTribe", r -> String.valueOf(byTag(r.get("tribeTagName")) != null));
        server.on("NameAlreadyInTribe", r -> String.valueOf(byName(r.get("tribeName")) != null));
        server.on("PopulateTribe", r -> {
            boolean known = server.accounts.user(r.getInt("userID")) != null;
            synchronized (this) {
                if (!known || byName(r.get("tribeName")) != null || byTag(r.get("tribeTagName")) != null) {
                    return "false";
                }
                return "" + add(r.get("tribeName"), r.get("tribeDescription"), r.get("tribeTagName"), r.getInt("userID")).id;
            }
        });
        server.on("GetTribesILead", r -> list(r.getInt("userID"), true));
        server.on("GetTribesIBelongTo", r -> list(r.getInt("userID"), false));
        server.on("GetTribeData", r -> tribeData(r.getInt("tribeID")));
        server.on("GetTribePost", r -> tribePost(r.getInt("tribePostID")));
        server.on("GetTribeName", r -> {
            Tribe t = tribe(r.getInt("tribeID"));
            return t == null ? "" : t.name;
        });
        server.on("GetTribePosterUserID", r -> {
            TribePost p = post(r.getInt("tribePostID"));
            return "" + (p == null ? 0 : p.posterID);
        });
        server.on("PopulateTribeMember", r -> member(r, true));
        server.on("RemoveTribeMember", r -> member(r, false));
        server.on("PopulateTribePost", r -> {
            synchronized (this) {
                Tribe t = tribe(r.getInt("tribeID"));
                if (t == null || !t.members.contains(r.getInt("userID")) || r.get("tribePost").length() == 0) {
                    return "false";
                }
                return "" + addPost(t.id, r.getInt("userID"), r.get("tribePost")).id;
            }
        });
        server.on("PopulateTribePostComment", r -> {
            int commentatorID = r.getInt("userID");
            TribePost p = post(r.getInt("tribePostID"));
            if (p == null || r.get("comment").length() == 0 || server.accounts.user(commentatorID) == null) {
                return "false";
            }
            Posts.Comment c = new Posts.Comment();
            c.commentatorID = commentatorID;
            c.text = r.get("comment");
            synchronized (this) {
                p.comments.add(c);
            }
            if (p.posterID != commentatorID) {
                server.accounts.notify(p.posterID, "TribePostComment", p.id, commentatorID);
            }
            return "true";
        });
    }

    synchronized Tribe byName(String name) {
        for (Tribe t : tribes) {
            if (t.name.equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    synchronized Tribe byTag(String tagName) {
        for (Tribe t : tribes) {
            if (t.tagName.equalsIgnoreCase(tagName)) {
                return t;
            }
        }
        return null;
    }

    public synchronized TribePost post(int id) {
        for (TribePost p : tribePosts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Pairs tribeName+tribeID of the tribes the user leads (or belongs to). */
    synchronized String list(int userID, boolean led) {
        StringBuilder sb = new StringBuilder();
        for (Tribe t : tribes) {
            if (led ? t.leaderID == userID : t.members.contains(userID)) {
                sb.append(sb.length() > 0 ? "+" : "").append(t.name).append('+').append(t.id);
            }
        }
        return sb.toString();
    }

    // user names are looked up outside this object's lock, so the two areas never wait on each other

    /** tag+description+leaderID+leaderName, then posterID+posterName+text+tribePostID, newest post first. */
    String tribeData(int tribeID) {
        Tribe t = tribe(tribeID);
        if (t == null) {
            return "";
        }
        List<TribePost> posts = new ArrayList<TribePost>();
        synchronized (this) {
            for (TribePost p : tribePosts) {
                if (p.tribeID == tribeID) {
                    posts.add(0, p);
                }
            }
        }
        StringBuilder sb = new StringBuilder(t.tagName + "+" + t.description + "+" + t.leaderID + "+" + server.accounts.name(t.leaderID));
        for (TribePost p : posts) {
            sb.append('+').append(p.posterID).append('+').append(server.accounts.name(p.posterID))
                    .append('+').append(p.text).append('+').append(p.id);
        }
        return sb.toString();
    }

    /** tribeName+tribeID+text, then commentText+commentatorID+commentatorName per comment, oldest first. */
    String tribePost(int tribePostID) {
        TribePost p = post(tribePostID);
        if (p == null) {
            return "";
        }
        List<Posts.Comment> comments;
        synchronized (this) {
            comments = new ArrayList<Posts.Comment>(p.comments);
        }
        StringBuilder sb = new StringBuilder(tribe(p.tribeID).name + "+" + p.tribeID + "+" + p.text);
        for (Posts.Comment c : comments) {
            sb.append('+').append(c.text).append('+').append(c.commentatorID).append('+').append(server.accounts.name(c.commentatorID));
        }
        return sb.toString();
    }

    /** Joins (or leaves) a tribe; answers true when the tribe and the user exist. */
    String member(BackendServer.Request r, boolean join) {
        Tribe t = tribe(r.getInt("tribeID"));
        if (t == null || server.accounts.user(r.getInt("userID")) == null) {
            return "false";
        }
        synchronized (this) {
            if (join) {
                t.members.add(r.getInt("userID"));
            } else {
                t.members.remove(r.getInt("userID"));
            }
        }
        return "true";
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
