/*
 * Part of the stand-in for the app's backend server (see BackendServer): posts and their comments.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Posts {

    public static class Post {
        public int id, posterID;
        public String text;
        public final List<Comment> comments = new ArrayList<Comment>();
    }

    public static class Comment {
        public int commentatorID;
        public String text;
    }

    public final List<Post> posts = new ArrayList<Post>();
    private int nextPostID = 1;
    final BackendServer server;

    public Posts(BackendServer server) {
        this.server = server;
        // userID -> postText+postID pairs, newest first
        server.on("GetMyPosts", r -> {
            List<Object> out = new ArrayList<Object>();
            for (Post p : newestFirst()) {
                if (p.posterID == r.getInt("userID")) {
                    Collections.addAll(out, p.text, p.id);
                }
            }
            return join(out);
        });
        // postID -> posterName+posterUserID+postText, then commentText+commentatorName+commentatorUserID
        server.on("GetPost", r -> {
            Post p = post(r.getInt("postID"));
            if (p == null) {
                return "";
            }
            List<Object> out = new ArrayList<Object>();
            Collections.addAll(out, server.accounts.name(p.posterID), p.posterID, p.text);
            synchronized (this) {
                for (Comment c : p.comments) {
                    Collections.addAll(out, c.text, server.accounts.name(c.commentatorID), c.commentatorID);
                }
            }
            return join(out);
        });
        // userID, post -> the new postID (0 when refused: empty, '+' or unknown user)
        server.on("PopulatePost", r -> {
            String text = r.get("post").trim();
            if (text.length() == 0 || text.indexOf('+') >= 0 || server.accounts.user(r.getInt("userID")) == null) {
                return "0";
            }
            return "" + add(r.getInt("userID"), text).id;
        });
        // postID, userID, comment -> true; the poster is notified (PostComment)
        server.on("PopulatePostComment", r -> {
            Post p = post(r.getInt("postID"));
            String text = r.get("comment").trim();
            int who = r.getInt("userID");
            if (p == null || text.length() == 0 || text.indexOf('+') >= 0 || server.accounts.user(who) == null) {
                return "false";
            }
            Comment c = new Comment();
            c.commentatorID = who;
            c.text = text;
            synchronized (this) {
                p.comments.add(c);
            }
            if (who != p.posterID) {
                server.accounts.notify(p.posterID, "PostComment", p.id, who);
            }
            return "true";
        });
        // userID -> the posts of the user's contacts, newest first: posterID+posterName+postID+postText
        server.on("GetContactPosts", r -> {
            Accounts.User u = server.accounts.user(r.getInt("userID"));
            Set<Integer> contacts = new HashSet<Integer>();
            synchronized (server.accounts) {
                if (u != null) {
                    contacts.addAll(u.contacts);
                }
            }
            List<Object> out = new ArrayList<Object>();
            for (Post p : newestFirst()) {
                if (contacts.contains(p.posterID)) {
                    Collections.addAll(out, p.posterID, server.accounts.name(p.posterID), p.id, p.text);
                }
            }
            return join(out);
        });
        // userID -> the posts of the tribes the user belongs to, newest first:
        // userID+userName+tribeID+tribeName+postText+tribePostID
        server.on("GetLatestTribePosts", r -> {
            List<Object> out = new ArrayList<Object>();
            synchronized (server.tribes) {
                for (int i = server.tribes.tribePosts.size() - 1; i >= 0; i--) {
                    Tribes.TribePost p = server.tribes.tribePosts.get(i);
                    Tribes.Tribe t = server.tribes.tribe(p.tribeID);
                    if (t != null && t.members.contains(r.getInt("userID"))) {
                        Collections.addAll(out, p.posterID, server.accounts.name(p.posterID), t.id, t.name, p.text, p.id);
                    }
                }
            }
            return join(out);
        });
    }

    synchronized List<Post> newestFirst() {
        List<Post> l = new ArrayList<Post>(posts);
        Collections.reverse(l);
        return l;
    }

    /** '+'-joined answer (no empty token, no trailing separator). */
    static String join(List<Object> parts) {
        StringBuilder b = new StringBuilder();
        for (Object o : parts) {
            b.append(b.length() == 0 ? "" : "+").append(o);
        }
        return b.toString();
    }

    public synchronized Post add(int posterID, String text) {
        Post p = new Post();
        p.id = nextPostID++;
        p.posterID = posterID;
        p.text = text;
        posts.add(p);
        return p;
    }

    public synchronized Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }
}
