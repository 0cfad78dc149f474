package com.dalrerio.tribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Accounts;
import backend.Tribes;
import com.dalrerio.recordstore.FedeRecordStore;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** The tribe jobs: create, tribes I lead and belong to, a tribe's page with join and leave, tribe posts, comments. */
public class TribesTest {

    static AppDriver app;
    static int next = 10;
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
        app.press("Splash");
        me = user("Ann");
        app.login("+" + me.number, "pw");
    }

    private Accounts.User user(String first) {
        next++;
        return app.backend.accounts.add(first, "Lee" + next, "2547100000" + next, "pw", "t" + next);
    }

    private Tribes.Tribe tribe(String name) {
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
        app.command("Create");
    }

    @Test
    public void createStoresTheTribeWithTheUserAsLeader() throws Exception {
        toTribesPage();
        create("Runners " + next, "#run" + next);
        app.waitForForm("DalreRio");
        Tribes.Tribe t = tribe("Runners " + next);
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
        create(t.name, "#free" + next);
        assertEquals("Tribe name already in use. Try another", app.waitForAlert());
        app.type("TribeNameField", "Free " + next);
        app.type("TribeTagField", "#" + t.tagName);
        app.command("Create");
        assertEquals("Tribe tag name already in use. Try another", app.waitForAlert());
        assertEquals(tribes, app.backend.tribes.tribes.size());
    }

    @Test
    public void aTagWithoutHashOrAFieldWithPlusIsRefused() throws Exception {
        int tribes = app.backend.tribes.tribes.size();
        toTribesPage();
        create("Hikers " + next, "hike" + next);
        assertEquals("Please add the '#' prefix to your tribe tag name.", app.waitForAlert());
        app.type("TribeTagField", "#hike" + next);
        app.type("TribeNameField", "Hikers+" + next);
        app.command("Create");
        app.waitForForm("CreateTribePage");
        assertEquals(tribes, app.backend.tribes.tribes.size());
    }
}
