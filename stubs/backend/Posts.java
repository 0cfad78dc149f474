/*
 * Part of the stand-in for the app's backend server (see BackendServer): posts and their comments.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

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
