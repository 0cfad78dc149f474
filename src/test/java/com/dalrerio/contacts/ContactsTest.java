/*
 * Exercises search, the contacts list and its filter, a contact's page and a person's people and
 * tribes, against the backend data start() makes. That data has four users, with Ann and Bob, and
 * Ann and Cy, each other's contacts and Bob also listing Cy. It adds one tribe owned by Bob with a
 * post in it, and one post by Cy. Ann stays logged in throughout, and each test reaches its page
 * through the helpers from the front page. Backend changes made by a test (blocks, subscriptions,
 * share requests, an added post) stay for the later tests in name order.
 */
package com.dalrerio.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.waitUntil;

import backend.Accounts;
import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import com.sun.lwuit.TextField;
import java.util.Arrays;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import testsupport.AppDriver;

/** Search, the contacts list and its filter, a contact's actions, a person's people and tribes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsTest {
    static AppDriver app;
    static Accounts.User ann, bob, cy, dee;
    static backend.Tribes.Tribe runners;

    @BeforeClass
    public static void start() throws Exception {
        app = AppDriver.start();
        Accounts accounts = app.backend.accounts;
        ann = accounts.add("Ann", "Lee", "254700000401", "pw", "ann4");
        bob = accounts.add("Bob", "Ray", "254700000402", "pw", "bob4");
        cy = accounts.add("Cy", "Day", "254700000403", "pw", "cy4");
        dee = accounts.add("Dee", "Runner", "254700000404", "pw", "dee4");
        // Bob and Dee are on Facebook and Cy has a Facebook password, so later tests can check
        // that a contact page does not keep these from the contact opened before it.
        dee.onFacebook = bob.onFacebook = true;
        cy.facebookPassword = "cy-fb-pw";
        for (Accounts.User u : new Accounts.User[] {bob, cy}) {
            ann.contacts.add(u.id);
            u.contacts.add(ann.id);
        }
        // This link is one way only, so Bob's people are Ann and Cy while Cy's contacts are just
        // Ann.
        bob.contacts.add(cy.id);
        runners = app.backend.tribes.add("Runners", "we run", "run4", bob.id);
        app.backend.tribes.addPost(runners.id, bob.id, "a long run today");
        app.backend.posts.add(cy.id, "run with me");
        app.login("+254700000401", "pw");
    }

    @Test
    public void a_searchListsUsersTribesPostsAndTribePosts() throws Exception {
        Form results = search("run");
        // texts keeps only the User-, Tribe-, Posts- and TribePost- result buttons in form order,
        // so labels and other components are left out of the compared list.
        assertEquals(Arrays.asList("Dee Runner", "Runners", "Cy Day", "run with me", "Bob Ray", "a long run today"), texts(results));
        AppDriver.chunked(() -> {
            app.press("User-" + dee.id);
            assertEquals("Dee Runner", app.waitForForm("Contact").getTitle());
        });
        // A search with no match gives a results page with no components at all.
        assertEquals(0, search("zzz").getComponentCount());
        // The & in both the stored post and the search words must survive, so that "R&B" finds the
        // post and lists its author.
        app.backend.posts.add(cy.id, "I love R&B");
        assertEquals(Arrays.asList("Cy Day", "I love R&B"), texts(search("R&B")));
        app.command("Back");
        app.waitForForm("FrontPage2");
    }

    @Test
    public void b_contactsListFiltersAndOpensAContact() throws Exception {
        List list = openContacts();
        // Ann has two contacts: Bob at row 0 and Cy at row 1.
        assertEquals(2, list.size());
        ((TextField) app.find("FindContactField")).typed("c");
        assertEquals(1, list.size());
        assertEquals(new Vector<Integer>(Arrays.asList(cy.id)), app.machine.contactListUserIDs);
        AppDriver.chunked(() -> {
            app.select("ContactList", 0);
            assertEquals("Cy Day", app.waitForForm("Contact").getTitle());
        });
        assertFalse(app.machine.contactOnFacebook); // Dee's, opened before, is not kept
        // Cy's Facebook password must not show up on her contact page.
        assertFalse("cy-fb-pw".equals(app.machine.contactFacebookPassword));
        app.command("Back");
        app.waitForForm("ContactsPage");
        // After Back the list shows both contacts again: the filter no longer applies.
        assertEquals(2, ((List) app.find("ContactList")).size());
    }

    @Test
    public void d_aContactWhoBlockedMeCannotBeReached() throws Exception {
        // With Cy blocking Ann, every action button on Cy's page (row 1) must be disabled; the
        // block is removed at the end so that later tests can still reach Cy.
        cy.blocked.add(ann.id);
        openContact(1);
        for (String b : new String[] {"ContactBlockButton", "ContactUnblockButton", "ContactSMSButton", "ContactCallButton",
                "FedeChatButton", "ShareContactsButton"}) {
            assertFalse(b, app.find(b).isEnabled());
        }
        cy.blocked.remove(ann.id);
    }

    @Test
    public void e_blockUnblockSubscribeAndShareContactsWithAPerson() throws Exception {
        // Dee is not Ann's contact, so her page is reached through the search results' User-
        // button.
        search("dee");
        app.press("User-" + dee.id);
        app.waitForForm("Contact");
        Button block = (Button) app.find("ContactBlockButton"), unblock = (Button) app.find("ContactUnblockButton");
        app.press("ContactBlockButton");
        // The buttons change only after the backend call returns, so their enabled state is polled
        // before the backend sets are checked.
        waitUntil(() -> !block.isEnabled() && unblock.isEnabled());
        assertTrue(ann.blocked.contains(dee.id));
        app.press("ContactUnblockButton");
        waitUntil(() -> block.isEnabled() && !unblock.isEnabled());
        assertFalse(ann.blocked.contains(dee.id));
        Component subscribe = app.find("ContactSubscribeButton");
        app.press("ContactSubscribeButton");
        waitUntil(() -> !subscribe.isEnabled());
        assertTrue(ann.subscribedTo.contains(dee.id));
        Component share = app.find("ShareContactsButton");
        app.press("ShareContactsButton");
        waitUntil(() -> !share.isEnabled());
        assertTrue(dee.shareRequestsFrom.contains(ann.id));
    }

    @Test
    public void f_callTextAndChatWithAContact() throws Exception {
        Vector<String> messages = new Vector<String>();
        // The call button's tel: URI for Bob's number reaches the emulator's Message listeners,
        // which this listener collects.
        Message.addListener((level, title, text, t) -> messages.add(text));
        openContact(0);
        app.press("ContactCallButton");
        waitUntil(() -> messages.toString().contains("tel:+254700000402"));
        app.press("ContactSMSButton");
        app.waitForForm("ComposePage");
        // SMS opens ComposePage with Bob already chosen in the To field.
        waitUntil(() -> "Bob Ray".equals(app.machine.toField.getSelectedItem()));
        openContact(0);
        app.press("FedeChatButton");
        app.waitForForm("InboxMessagesPage");
    }

    @Test
    public void g_aPersonsPeopleAndTribes() throws Exception {
        openContact(0);
        app.press("ViewPeopleButton");
        // Bob's people are his two contacts in this order; pressing Cy's button opens her page.
        assertEquals(Arrays.asList("Ann Lee", "Cy Day"), texts(app.waitForForm("ViewPeoplePage")));
        app.press("User-" + cy.id);
        assertEquals("Cy Day", app.waitForForm("Contact").getTitle());
        assertFalse(app.machine.contactOnFacebook); // Bob's is not kept
        openContact(0);
        app.press("ViewTribesButton");
        assertEquals(Arrays.asList("Runners"), texts(app.waitForForm("ViewTribesPage")));
        // The tribe button's name carries the tribe id, as Tribe-<id>.
        assertEquals("Tribe-" + runners.id, app.button("Runners").getName());
    }

    /** Types the words in the front page's search field and presses Search. */
    static Form search(String words) throws Exception {
        app.machine.frontPage.show();
        app.waitForForm("FrontPage2");
        app.type("SearchTextField", words);
        app.press("SearchButton");
        return app.waitForForm("SearchResultsPage");
    }

    /** The front page's Communicate command: the DalreRio menu. */
    static void menu() throws Exception {
        app.machine.frontPage.show();
        app.waitForForm("FrontPage2");
        app.command("Communicate");
        app.waitForForm("DalreRio");
    }

    /** The DalreRio menu's Contacts command: my contacts. */
    static List openContacts() throws Exception {
        menu();
        // The first Contacts command goes through alertOffline and must give the unable-to-connect
        // alert and leave the DalreRio menu showing; only the second one reaches ContactsPage.
        assertEquals("Could not reach DalreRio. Unable to connect", app.alertOffline(() -> app.command("Contacts")));
        app.waitForForm("DalreRio");
        app.command("Contacts");
        app.waitForForm("ContactsPage");
        return (List) app.find("ContactList");
    }

    /** The contacts list through the menu's contacts button, then a row: that contact's page. */
    static void openContact(int row) throws Exception {
        menu();
        // This goes through the menu's contacts button rather than the command, without the
        // offline check.
        app.press("contactsButton");
        app.waitForForm("ContactsPage");
        app.select("ContactList", row);
        app.waitForForm("Contact");
    }

    static java.util.List<String> texts(Form f) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        // Only a name of the form prefix-digits matches: "Tribe-7" is kept, while "Tribe-" or
        // "TribeX-7" is not.
        for (int i = 0; i < f.getComponentCount(); i++) {
            String name = f.getComponentAt(i).getName();
            if (name != null && name.matches("(User|Tribe|Posts|TribePost)-\\d+")) {
                texts.add(((Button) f.getComponentAt(i)).getText());
            }
        }
        return texts;
    }
}
