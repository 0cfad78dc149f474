/*
 * Tests creating tribes, the Lead and Follow lists, a tribe's page with join, leave and posting,
 * and comments on tribe posts, on one AppDriver. Before each test the stored status is set to
 * "logged-out", the app restarted, the splash pressed and a fresh user created and logged in as
 * `me`. Helpers go from Communicate through the menu to TribesPage, fill the create form, open a
 * tribe from a list and wait for a reloaded form. Some tests control timing by holding the lock on
 * backend.tribes, stopping the backend or joining the create command's threads.
 */
package com.dalrerio.tribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Accounts;
import backend.Tribes;
import com.dalrerio.recordstore.FedeRecordStore;
import com.sun.lwuit.Button;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** The tribe jobs: create, tribes I lead and belong to, a tribe's page with join and leave, tribe posts, comments. */
public class TribesTest {

    static AppDriver app;
    /**
     * Bumped before use; users here get tags "t" plus the counter.
     */
    static int next = 10;
    /**
     * The user logged in for the current test, set anew by logIn.
     */
    Accounts.User me;

    @BeforeClass
    public static void startApp() throws Exception {
        app = AppDriver.start();
    }

    /** Each test starts the app anew and logs a fresh user in. */
    @Before
    public void logIn() throws Exception {
        FedeRecordStore frs = new FedeRecordStore("DalreRio");
        frs.put("status", "logged-out");
        frs.save();
        app.restart();
        // Unlike the other test classes, the splash is pressed before logging in.
        app.press("Splash");
        me = user("Ann");
        app.login("+" + me.number, "pw");
    }

    private Accounts.User user(String first) {
        next++;
        // With next at 11 this gives "Lee11", "254710000011" and tag "t11".
        return app.backend.accounts.add(first, "Lee" + next, "2547100000" + next, "pw", "t" + next);
    }

    private Tribes.Tribe tribe(String name) {
        // Returns the first tribe whose name matches exactly, or null when there is none.
        for (Tribes.Tribe t : app.backend.tribes.tribes) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    private void toTribesPage() throws Exception {
        app.command("Communicate");
        app.waitForForm("DalreRio");
        app.press("TribesButton");
        app.waitForForm("TribesPage");
    }

    private void create(String name, String tag) throws Exception {
        app.press("CreateButton");
        app.waitForForm("CreateTribePage");
        app.type("TribeNameField", name);
        app.type("TribeTagField", tag);
        app.type("TribeDescriptionArea", "We meet");
        // Returns without waiting; callers wait for DalreRio or for an alert.
        app.command("Create");
    }

    /** Opens the tribe from the TribesPage list (Lead or Follow). */
    private Form open(Tribes.Tribe t, String listButton) throws Exception {
        toTribesPage();
        // Either list button opens a "PostContent" form, whose "Tribe-" button opens the "Tribe"
        // form.
        app.press(listButton);
        app.waitForForm("PostContent");
        app.press("Tribe-" + t.id);
        return app.waitForForm("Tribe");
    }

    /** Waits until a form other than the old one (and not a progress dialog) shows. */
    private Form reloaded(Form old, String name) throws Exception {
        // Waits up to 500 × 20 ms while the old form or a Dialog is current; this is needed
        // because the reloaded form has the same name as the old one.
        for (int i = 0; i < 500 && (app.current() == old || app.current() instanceof Dialog); i++) {
            Thread.sleep(20);
        }
        return app.waitForForm(name);
    }

    @Test
    public void createStoresTheTribeWithTheUserAsLeader() throws Exception {
        toTribesPage();
        // Create runs on its own thread so this thread can hold the lock on backend.tribes while
        // it runs.
        Thread user = new Thread(() -> {
            try {
                create("Run & 100% fun " + next, "#run" + next);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        synchronized (app.backend.tribes) { // the server answers the name checks only after Create has returned
            user.start();
            // If Create blocked on the server, the join would time out, the thread would still be
            // alive and the assert would fail.
            user.join(10000);
            assertFalse("Create waits for the server", user.isAlive());
        }
        // Once the lock is released the server completes the creation and the app returns to the
        // menu.
        app.waitForForm("DalreRio");
        Tribes.Tribe t = tribe("Run & 100% fun " + next);
        // The tag is stored without its "#"; the "&" and "%" in the name are kept.
        assertEquals("run" + next, t.tagName);
        assertEquals("We meet", t.description);
        assertEquals(me.id, t.leaderID);
        assertTrue(t.members.contains(me.id));
    }

    @Test
    public void aNameOrATagInUseIsRefused() throws Exception {
        Tribes.Tribe t = app.backend.tribes.add("Chess " + next, "Play", "chess" + next, user("Bo").id);
        int tribes = app.backend.tribes.tribes.size();
        toTribesPage();
        // The name is taken but the tag is free, so only the name is refused.
        create(t.name, "#free" + next);
        assertEquals("Tribe name already in use. Try another", app.waitForAlert());
        app.type("TribeNameField", "Free " + next);
        // Stored tags have no "#", so one is added to enter the same tag.
        app.type("TribeTagField", "#" + t.tagName);
        app.command("Create");
        assertEquals("Tribe tag name already in use. Try another", app.waitForAlert());
        // Neither refused attempt added a tribe.
        assertEquals(tribes, app.backend.tribes.tribes.size());
    }

    @Test
    public void aTagWithoutHashOrAFieldWithPlusIsRefused() throws Exception {
        int tribes = app.backend.tribes.tribes.size();
        toTribesPage();
        create("Hikers " + next, "hike" + next);
        // The create page stays open after the alert, so the fields can be typed again.
        assertEquals("Please add the '#' prefix to your tribe tag name.", app.waitForAlert());
        app.type("TribeTagField", "#hike" + next);
        app.type("TribeNameField", "Hikers+" + next);
        app.command("Create"); // refused: no "Creating tribe..." dialog, so the page keeps its Create command
        // Waits for the refused attempt's thread to finish before the fields are retyped.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.dalrerio.commands.CreateCommand$")) {
                t.join(5000); // the checks run on a thread of their own
            }
        }
        app.type("TribeNameField", "Hikers " + next);
        app.command("Create");
        app.waitForForm("DalreRio");
        // Exactly one tribe was added, by the last attempt.
        assertEquals(tribes + 1, app.backend.tribes.tribes.size());
    }

    @Test
    public void leadAndFollowListTheTribesAndARowOpensTheTribe() throws Exception {
        Tribes.Tribe led = app.backend.tribes.add("Lead " + next, "Mine", "lead" + next, me.id);
        Tribes.Tribe other = app.backend.tribes.add("Follow " + next, "Theirs", "follow" + next, user("Bo").id);
        other.members.add(me.id);
        toTribesPage();
        AppDriver.chunked(() -> {
            app.press("LeadButton");
            app.waitForTitle("Tribes I Lead");
        });
        assertEquals(led.name, ((Button) app.find("Tribe-" + led.id)).getText());
        // The static find returns null when the component is absent: a tribe the user only belongs
        // to is not in the Lead list.
        assertNull(AppDriver.find(app.current(), "Tribe-" + other.id));
        app.command("Back");
        app.waitForForm("TribesPage");
        app.press("FollowButton");
        app.waitForTitle("Tribes I Belong To");
        // The tribe the user leads is listed under Follow too.
        app.find("Tribe-" + led.id);
        app.press("Tribe-" + other.id);
        assertEquals(other.name, app.waitForForm("Tribe").getTitle());
    }

    @Test
    public void aTribeThatCannotLoadShowsTheAlertAndNoProgressDialog() throws Exception {
        Tribes.Tribe gone = app.backend.tribes.add("Gone " + next, "Old", "gone" + next, me.id);
        Tribes.Tribe t = app.backend.tribes.add("Far " + next, "Away", "far" + next, me.id);
        toTribesPage();
        app.press("LeadButton");
        Form list = app.waitForTitle("Tribes I Lead");
        app.backend.tribes.tribes.remove(gone); // its data now comes back empty
        app.press("Tribe-" + gone.id);
        // A tribe whose data comes back empty shows the same alert as a failed connection.
        assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
        app.backend.stop(); // no network
        try {
            app.press("Tribe-" + t.id);
            assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
            // After the alert the Lead list is current again, with no progress dialog left over.
            AppDriver.waitUntil(() -> app.current() == list);
        } finally {
            // Restarts the backend on the port from the "http.proxyPort" system property, so later
            // tests can reach it.
            app.backend.start(Integer.getInteger("http.proxyPort"));
        }
    }

    @Test
    public void aMemberLeavesAndJoinsAndANonMemberCannotPublish() throws Exception {
        Accounts.User bo = user("Bo");
        Tribes.Tribe t = app.backend.tribes.add("Cooks " + next, "We cook", "cook" + next, bo.id);
        t.members.add(me.id);
        app.backend.tribes.addPost(t.id, bo.id, "Soup tonight");
        Form page = open(t, "FollowButton");
        assertEquals(t.name, page.getTitle());
        assertEquals("Description: We cook", ((TextArea) app.find("TribeDescription")).getText());
        assertEquals("Tribe Leader: " + bo.name(), ((Button) app.find("User-" + bo.id)).getText());
        // The first tribe post's button is named "TribePost".
        assertEquals("Soup tonight", ((Button) app.find("TribePost")).getText());
        app.press("LeaveTribe");
        // Leaving reloads the tribe page and removes the user from the members.
        page = reloaded(page, "Tribe");
        assertFalse(t.members.contains(me.id));
        int posts = app.backend.tribes.tribePosts.size();
        app.type("TribePostArea", "Let me in");
        // Publishing as a non-member adds no post, as the check on the count below shows.
        app.press("PublishTribePostButton");
        app.press("JoinTribe");
        reloaded(page, "Tribe");
        assertTrue(t.members.contains(me.id));
        assertEquals(posts, app.backend.tribes.tribePosts.size());
        // After joining, the page offers Leave again.
        app.find("LeaveTribe");
    }

    @Test
    public void aMemberPublishesAPostThatShowsOnTheTribePage() throws Exception {
        Tribes.Tribe t = app.backend.tribes.add("Poets " + next, "Verse", "poets" + next, me.id);
        Form page = open(t, "LeadButton");
        app.type("TribePostArea", "Roses are red");
        app.press("PublishTribePostButton");
        reloaded(page, "Tribe");
        // The new tribe post is the last element of the backend list.
        Tribes.TribePost p = app.backend.tribes.tribePosts.get(app.backend.tribes.tribePosts.size() - 1);
        assertEquals(t.id, p.tribeID);
        assertEquals(me.id, p.posterID);
        assertEquals("Roses are red", ((Button) app.find("TribePost-" + p.id)).getText());
    }

    @Test
    public void aCommentOnATribePostIsStoredAndShowsWithTheCommentersName() throws Exception {
        Tribes.Tribe t = app.backend.tribes.add("Bakers " + next, "Bread", "bake" + next, me.id);
        Tribes.TribePost p = app.backend.tribes.addPost(t.id, me.id, "Rye or wheat?");
        open(t, "LeadButton");
        app.press("TribePost-" + p.id);
        Form page = app.waitForForm("TribePostComment");
        app.type("TribeCommentArea", "Rye");
        app.press("TribePostCommentArea");
        // Commenting reloads TribePostComment; the comment is stored with the commenter's id, and
        // their name shows as a "User-" button.
        reloaded(page, "TribePostComment");
        assertEquals("Rye", p.comments.get(0).text);
        assertEquals(me.id, p.comments.get(0).commentatorID);
        assertEquals(me.name(), ((Button) app.find("User-" + me.id)).getText());
    }
}
