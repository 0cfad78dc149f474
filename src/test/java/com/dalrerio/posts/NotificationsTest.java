/*
 * Tests notifications, share-contacts requests, the Me page and a person's Contact page on one
 * AppDriver shared by all tests. There is no @Before: each test logs in through PostsTest.login,
 * which restarts the app only when the front page is not already showing. Requests, posts and
 * notifications are added straight to backend objects, and buttons are pressed by names built from
 * ids, such as "AcceptRequest-", "User-" and "Posts-". PostsTest.waitFor polls backend state or
 * the screen until each expected change shows.
 */
package com.dalrerio.posts;

import static com.dalrerio.posts.PostsTest.login;
import static com.dalrerio.posts.PostsTest.names;
import static com.dalrerio.posts.PostsTest.user;
import static com.dalrerio.posts.PostsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.Accounts;
import backend.Posts;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import java.io.InputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** Notifications and share-contacts requests, Me, a person's page. */
public class NotificationsTest {

    static AppDriver app;

    @BeforeClass
    public static void startApp() throws Exception {
        app = AppDriver.start();
    }

    @Test
    public void acceptMakesBothContactsAndRejectDropsTheRequest() throws Exception {
        Accounts.User u = login(app);
        Accounts.User bob = user(app), eve = user(app);
        // Requests are added after login but before Notifications opens, so that page lists both.
        u.shareRequestsFrom.add(bob.id);
        u.shareRequestsFrom.add(eve.id);
        app.press("Notification");
        app.waitForForm("NotificationsPage");
        app.press("AcceptRequest-" + bob.id);
        app.waitForForm("FrontPage2");
        // Accepting returns to FrontPage2 and adds each user to the other's contacts; this is
        // polled because the update arrives later.
        waitFor("contacts", () -> u.contacts.contains(bob.id) && bob.contacts.contains(u.id));
        app.press("Notification");
        app.waitForForm("NotificationsPage");
        app.press("RejectRequest-" + eve.id);
        app.waitForForm("FrontPage2");
        // The list ends empty: Bob's request went with the accept and Eve's with the reject, and
        // Eve never becomes a contact.
        waitFor("request dropped", () -> u.shareRequestsFrom.isEmpty());
        assertFalse(u.contacts.contains(eve.id));
    }

    @Test
    public void removeDropsTheNotificationAndListsTheUsersAgain() throws Exception {
        Accounts.User u = login(app);
        Accounts.User bob = user(app);
        u.shareRequestsFrom.add(bob.id);
        Posts.Post p = app.backend.posts.add(u.id, "my post");
        // notify returns the notification it adds, so its id gives the name of the Remove button.
        Accounts.Notification gone = app.backend.accounts.notify(u.id, "PostComment", p.id, bob.id);
        app.backend.accounts.notify(u.id, "Posts", p.id, bob.id);
        app.press("Notification");
        app.waitForForm("NotificationsPage");
        app.press("RemoveNotification-" + gone.id);
        // Remove reloads NotificationsPage; the wait ends when exactly one "RemoveNotification-"
        // button is left.
        waitFor("reloaded", () -> "NotificationsPage".equals(app.current().getName())
            && names(app.current(), "RemoveNotification-").split(" ").length == 1);
        assertFalse(app.backend.accounts.notifications.contains(gone));
        // Bob's share request is still listed as a single "User-" component.
        assertEquals("User-" + bob.id, names(app.current(), "User-"));
    }

    @Test
    public void aNotificationOpensThePostAndTheUserItNames() throws Exception {
        Accounts.User u = user(app), bob = user(app);
        Posts.Post p = app.backend.posts.add(u.id, "commented post");
        app.backend.accounts.notify(u.id, "PostComment", p.id, bob.id);
        u.shareRequestsFrom.add(bob.id);
        login(app, u);
        // The count of 2 is the one comment notification plus the one share request.
        waitFor("count", () -> app.machine.notificationsButton.getText().equals("Notifications(2)"));
        app.press("Notification");
        app.waitForForm("NotificationsPage");
        // A "PostComment" notification's button text is built from the commenter's name.
        assertEquals(bob.name() + " commented on your post", ((Button) app.find("Posts-" + p.id)).getText());
        app.press("Posts-" + p.id);
        app.waitForForm("PostComments");
        app.command("Back");
        app.waitForForm("NotificationsPage");
        app.press("User-" + bob.id);
        // "User-" plus an id opens the Contact form titled with that user's name.
        assertEquals(bob.name(), app.waitForForm("Contact").getTitle());
        assertEquals("View " + bob.name() + "'s posts", ((Button) app.find("ViewMorePostsButton")).getText());
    }

    @Test
    public void mePageShowsTheUsersOwnDetailsPostsAndPicture() throws Exception {
        Accounts.User u = login(app);
        Accounts.User bob = user(app);
        u.contacts.add(bob.id);
        Posts.Post p = app.backend.posts.add(u.id, "latest words");
        // The picture bytes come from the test resource phone.png and are stored on the user
        // before the Me page opens.
        InputStream png = getClass().getResourceAsStream("/phone.png");
        u.profilePic = new byte[png.available()];
        png.read(u.profilePic);
        app.command("Communicate");
        app.waitForForm("DalreRio");
        // Inside chunked, Me must show the user's title, number with "+", latest post text and
        // contact count.
        AppDriver.chunked(() -> {
            app.press("MeButton");
            Form me = app.waitForForm("Contact");
            assertEquals(u.name(), me.getTitle());
            assertEquals("Number: +" + u.number, ((Label) app.find("NumberLabel")).getText());
            assertEquals("latest words", ((Button) app.find("Posts-" + p.id)).getText());
            // Bob is the only contact added, hence "(1)".
            assertEquals("My contacts(1)", ((Button) app.find("ViewPeopleButton")).getText());
            // Polled because the picture icon is set after the page shows.
            waitFor("picture", () -> ((Button) app.find("ContactPicButton")).getIcon() != null);
        });
        app.press("ViewMorePostsButton");
        app.waitForTitle("My Fedes");
        // The list shows only the user's one post.
        assertEquals("Posts-" + p.id, names(app.current(), "Posts-"));
    }

    @Test
    public void aPersonsPageShowsTheirDetailsAndLeadsToTheirPosts() throws Exception {
        Accounts.User u = login(app);
        Accounts.User bob = user(app);
        Posts.Post mine = app.backend.posts.add(u.id, "my post");
        Posts.Comment c = new Posts.Comment();
        c.commentatorID = bob.id;
        c.text = "hi";
        // Bob's comment gives the PostComments page a "User-" button for Bob.
        mine.comments.add(c);
        Posts.Post p = app.backend.posts.add(bob.id, "bob says");
        app.press("ViewMorePostsButton");
        app.waitForTitle("My Fedes");
        // The logged-in user has just this one post, so this opens its comments.
        app.press("Posts");
        app.waitForForm("PostComments");
        app.press("User-" + bob.id);
        Form page = app.waitForForm("Contact");
        assertEquals(bob.name(), page.getTitle());
        assertEquals("bob says", ((Button) app.find("BlogPostButton")).getText());
        assertEquals("@" + bob.tagName, ((Label) app.find("TagNameLabel")).getText());
        // On another person's page the button name carries their id, and its list holds only Bob's
        // post.
        app.press("ViewMorePostsButton-" + bob.id);
        app.waitForTitle("My Fedes");
        assertEquals("Posts-" + p.id, names(app.current(), "Posts-"));
    }
}
