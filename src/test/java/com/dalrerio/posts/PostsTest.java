/*
 * Tests the front page and posts on their own AppDriver, and provides the user, login, names and
 * waitFor helpers that NotificationsTest imports. login resets the stored status and restarts only
 * when the current form is not FrontPage2, so tests can follow one another without a @Before.
 * Tests add posts, comments, contacts and tribes straight to backend objects, drive the UI, then
 * check fields on app.machine, components found by name and the backend lists.
 */
package com.dalrerio.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Accounts;
import backend.Posts;
import backend.Tribes;
import com.dalrerio.recordstore.FedeRecordStore;
import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** The front page and posts: publish, my posts, a post and its comments, contacts' posts, tribe posts, home. */
public class PostsTest {

    static AppDriver app;
    /**
     * Bumped before use, so the first user here is number 11.
     */
    static int next = 10;

    @BeforeClass
    public static void startApp() throws Exception {
        app = AppDriver.start();
    }

    static Accounts.User user(AppDriver app) {
        next++;
        // With next at 11 this gives "Lee11", "254711000011" and tag "ann11"; every user here has
        // the first name "Ann".
        return app.backend.accounts.add("Ann", "Lee" + next, "2547110000" + next, "pw", "ann" + next);
    }

    /** Logs a new user in from the front page (or from a fresh start) and waits until Login is through. */
    static Accounts.User login(AppDriver app) throws Exception {
        return login(app, user(app));
    }

    static Accounts.User login(AppDriver app, Accounts.User u) throws Exception {
        // From FrontPage2, login runs at once; from any other form, the stored status is reset to
        // "logged-out" and the app restarted first.
        if (!"FrontPage2".equals(app.current().getName())) {
            FedeRecordStore frs = new FedeRecordStore("DalreRio");
            frs.put("status", "logged-out");
            frs.save();
            app.restart();
        }
        app.login("+" + u.number, "pw");
        return u;
    }

    /** The names of the current form's components that start with the prefix, in order. */
    static String names(Form f, String prefix) {
        StringBuilder b = new StringBuilder();
        // Only the form's direct components are scanned; matching names are joined with single
        // spaces, e.g. "Posts-5 Posts-3".
        for (int i = 0; i < f.getComponentCount(); i++) {
            String n = f.getComponentAt(i).getName();
            if (n != null && n.startsWith(prefix)) {
                b.append(b.length() == 0 ? "" : " ").append(n);
            }
        }
        return b.toString();
    }

    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times at 50 ms; on a timeout the assertion message names the condition.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.call());
    }

    @Test
    public void publishStoresThePostAndShowsItAsTheLatest() throws Exception {
        Accounts.User u = login(app);
        app.type("PostArea", "Tom & Jerry = fun");
        app.press("PublishButton");
        // The post shows in the published area with "&" and "=" intact, and the next line checks
        // that the input area is emptied.
        waitFor("published", () -> app.machine.publishedPostArea.getText().equals("Tom & Jerry = fun"));
        assertEquals("", app.machine.postArea.getText());
        // The newest post is the last element of the backend list.
        Posts.Post p = app.backend.posts.posts.get(app.backend.posts.posts.size() - 1);
        assertEquals(u.id, p.posterID);
        assertEquals("Tom & Jerry = fun", p.text);
    }

    @Test
    public void aPostWithPlusIsRefusedAndAnEmptyOneNotSent() throws Exception {
        login(app);
        int before = app.backend.posts.posts.size();
        app.type("PostArea", "1+1");
        app.press("PublishButton");
        // A '+' is refused on the device with an alert, before anything is sent.
        assertEquals("Please remove the '+' sign from your text.", app.waitForAlert());
        // Text of only spaces is treated as empty; the two checks below show that nothing was
        // sent.
        app.type("PostArea", "  ");
        app.press("PublishButton");
        assertEquals("FrontPage2", app.current().getName()); // nothing sent: no "Publishing..." dialog
        assertEquals(before, app.backend.posts.posts.size());
    }

    @Test
    public void myPostsListNewestFirstAndOneOpensWithItsComments() throws Exception {
        Accounts.User u = login(app);
        Accounts.User bob = user(app);
        Posts.Post older = app.backend.posts.add(u.id, "older");
        Posts.Post newer = app.backend.posts.add(u.id, "newer");
        Posts.Comment c = new Posts.Comment();
        c.commentatorID = bob.id;
        c.text = "well said";
        older.comments.add(c);
        app.press("ViewMorePostsButton");
        Form list = app.waitForTitle("My Fedes");
        // Newest first, although "older" was added first.
        assertEquals("Posts-" + newer.id + " Posts-" + older.id, names(list, "Posts-"));
        // The form's last component is the older post's button; it is released directly to open
        // that post.
        AppDriver.chunked(() -> {
            ((Button) list.getComponentAt(list.getComponentCount() - 1)).released();
            app.waitForForm("PostComments");
        });
        Form post = app.current();
        // The post text is shown with a trailing newline.
        assertEquals("older\n", ((TextArea) app.find("PostArea")).getText());
        assertEquals(bob.name(), ((Button) app.find("User-" + bob.id)).getText());
        assertEquals(u.name(), post.getTitle());
    }

    @Test
    public void aCommentIsStoredAndShowsUnderThePostWithTheName() throws Exception {
        Accounts.User u = login(app);
        Posts.Post p = app.backend.posts.add(u.id, "my news");
        app.press("ViewMorePostsButton");
        app.waitForTitle("My Fedes");
        app.press("Posts");
        app.waitForForm("PostComments");
        app.type("CommentArea", "first & best comment");
        app.press("PostCommentArea");
        // The new comment adds a name button and a text area, bringing the reloaded form to 7
        // components, so the last two are checked below.
        waitFor("comment shown", () -> "PostComments".equals(app.current().getName()) && app.current().getComponentCount() == 7);
        Form post = app.current();
        Component name = post.getComponentAt(post.getComponentCount() - 2);
        assertEquals(u.name(), ((Button) name).getText());
        assertEquals("first & best comment\n", ((TextArea) post.getComponentAt(post.getComponentCount() - 1)).getText());
        // Stored as the post's first comment, without the trailing newline the screen shows.
        assertEquals("first & best comment", p.comments.get(0).text);
        app.command("Back");
        app.waitForTitle("My Fedes");
    }

    @Test
    public void contactsPostsShowFromTheButtonAndTheCommandAndOpen() throws Exception {
        Accounts.User u = user(app), bob = user(app), eve = user(app);
        u.contacts.add(bob.id);
        // Contacts both ways; Eve is not a contact, so her post is left out and the count is 2.
        bob.contacts.add(u.id);
        Posts.Post first = app.backend.posts.add(bob.id, "bob one");
        app.backend.posts.add(eve.id, "not a contact");
        Posts.Post second = app.backend.posts.add(bob.id, "bob two");
        login(app, u);
        waitFor("count", () -> app.machine.contactPostsButton.getText().equals("Contact posts(2)"));
        app.press("ContactPostsButton");
        Form list = app.waitForTitle("Contact Fedes");
        // Bob's two posts are listed newest first.
        assertEquals("Posts-" + second.id + " Posts-" + first.id, names(list, "Posts-"));
        app.command("Back");
        app.waitForForm("FrontPage2");
        // The "Contact Fedes" command opens the same list as the button.
        app.command("Contact Fedes");
        app.waitForTitle("Contact Fedes");
        app.press("Posts");
        app.waitForForm("PostComments");
        // The first row opened is "bob two", the newest.
        assertEquals("bob two\n", ((TextArea) app.find("PostArea")).getText());
    }

    @Test
    public void tribePostsShowThePostsOfTheUsersTribes() throws Exception {
        Accounts.User u = user(app), bob = user(app);
        Tribes.Tribe mine = app.backend.tribes.add("Cooks", "we cook", "cooks" + next, bob.id);
        // The user belongs only to "Cooks", so only its post counts and the count is 1.
        mine.members.add(u.id);
        Tribes.Tribe other = app.backend.tribes.add("Runners", "we run", "run" + next, bob.id);
        Tribes.TribePost p = app.backend.tribes.addPost(mine.id, bob.id, "soup tonight");
        app.backend.tribes.addPost(other.id, bob.id, "not mine");
        login(app, u);
        waitFor("count", () -> app.machine.tribePostsButton.getText().equals("Tribe posts(1)"));
        app.press("TribePostsButton");
        Form list = app.waitForTitle("Tribe Fedes");
        assertEquals("TribePost-" + p.id, names(list, "TribePost-"));
        // Besides the post, the list carries a button for its poster ("User-") and one for its
        // tribe ("Tribe-").
        assertEquals("User-" + bob.id + " Tribe-" + mine.id, names(list, "User-") + " " + names(list, "Tribe-"));
    }

    @Test
    public void homeShowsTheFrontPageAgainWithItsButtonsWorking() throws Exception {
        Accounts.User u = login(app);
        app.backend.posts.add(u.id, "from afar");
        app.press("ViewMorePostsButton");
        app.waitForTitle("My Fedes");
        app.press("Posts");
        app.waitForForm("PostComments");
        app.press("HomeButton");
        app.waitForForm("FrontPage2");
        // After Home the front page loads the latest post again, and its My Fedes button still
        // works.
        waitFor("latest post", () -> app.machine.publishedPostArea.getText().equals("from afar"));
        app.press("ViewMorePostsButton");
        app.waitForTitle("My Fedes");
    }
}
