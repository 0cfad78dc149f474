/*
 * Drives the running app through one shared AppDriver to test the inbox: it seeds messages
 * straight into the backend lists, then checks the chats list, a conversation, a reply and
 * feedback both on screen and in the backend. Before each test the "DalreRio" record store is set
 * to "logged-out" and the app restarts, so every test starts logged out. Helpers make uniquely
 * numbered users from a static counter, log in as far as the menu, flatten a conversation into a
 * string and poll until it matches. SmsTest reuses this class's app, counter, helpers and offline
 * text.
 */
package com.dalrerio.messages;

import static org.junit.Assert.assertEquals;

import backend.Accounts;
import backend.Messages;
import com.dalrerio.recordstore.FedeRecordStore;
import com.dalrerio.threads.StoreMessage;
import com.sun.lwuit.Container;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import com.sun.lwuit.TextArea;
import java.util.Hashtable;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** Inbox messages (list, conversation, reply) and feedback. */
public class MessagesTest {

    /**
     * Expected text of the alert that app.alertOffline returns; compared here and in SmsTest.
     */
    static final String OFFLINE = "Could not reach DalreRio. Unable to connect";
    static AppDriver app;
    /**
     * Bumped before each use, so the first user here gets 41; SmsTest sets it to 60.
     */
    static int next = 40;

    @BeforeClass
    public static void startApp() throws Exception {
        app = AppDriver.start();
    }

    @Before
    public void freshStart() throws Exception {
        // Saving a "logged-out" status before the restart means the restarted app begins each test
        // logged out.
        FedeRecordStore frs = new FedeRecordStore("DalreRio");
        frs.put("status", "logged-out");
        frs.save();
        app.restart();
    }

    static Accounts.User user(String first) {
        // With next at 41 and "Ann", this gives last name "Lee41", number "254720000041", password
        // "pw" and tag "ann41".
        next++;
        return app.backend.accounts.add(first, "Lee" + next, "2547200000" + next, "pw", first.toLowerCase() + next);
    }

    /** Logs the user in and goes to the DalreRio menu. */
    static void menu(Accounts.User u) throws Exception {
        // Numbers are stored without the "+", so it is added for login; "pw" matches the password
        // user() sets.
        app.login("+" + u.number, "pw");
        app.command("Communicate");
        app.waitForForm("DalreRio");
    }

    /** The conversation's bubbles, top first, as "UIID text". */
    static String bubbles(Container c) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < c.getComponentCount(); i++) {
            // Only named TextAreas count as bubbles, so any other component in the container is
            // skipped.
            if (c.getComponentAt(i) instanceof TextArea && c.getComponentAt(i).getName() != null) {
                TextArea t = (TextArea) c.getComponentAt(i);
                // Entries are joined with "|" and the text is trimmed, e.g. "ChatBox hi
                // bob|ChatBox2 hi ann"; in these tests ChatBox marks the viewer's own message and
                // ChatBox2 the other person's.
                s.append(s.length() == 0 ? "" : "|").append(t.getUIID()).append(' ').append(t.getText().trim());
            }
        }
        return s.toString();
    }

    static void waitFor(String expected, Container c) throws Exception {
        // Polls up to 200 times at 50 ms (about 10 s) and then asserts, so a timeout fails showing
        // the expected and actual strings.
        for (int i = 0; i < 200 && !expected.equals(bubbles(c)); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, bubbles(c));
    }

    /** From the chats page, opens the first sender's conversation. */
    static Form openFirstChat(Accounts.User other) throws Exception {
        List senders = (List) app.find("SenderList");
        assertEquals(1, senders.size());
        // Each row's model item is a Hashtable, and its "senderName" must be the other user's
        // name.
        assertEquals(other.name(), ((Hashtable) senders.getModel().getItemAt(0)).get("senderName"));
        app.select("SenderList", 0);
        Form f = app.waitForForm("InboxMessagesPage");
        assertEquals(other.name(), f.getTitle());
        return f;
    }

    @Test
    public void aConversationShowsBothWaysNewestOnTopAndAReplyShowsInBoth() throws Exception {
        Accounts.User ann = user("Ann"), bob = user("Bob");
        Messages m = app.backend.messages;
        // Arguments are list, sender, recipient and text, as the check on the stored reply below
        // shows.
        m.add(m.inbox, bob.id, ann.id, "hi ann");
        m.add(m.inbox, ann.id, bob.id, "hi bob");
        menu(ann);
        app.press("chatButton");
        app.waitForForm("ChatsPage");
        openFirstChat(bob);
        // In the inbox the newest message is on top: Ann's own "hi bob" comes first as ChatBox.
        assertEquals("ChatBox hi bob|ChatBox2 hi ann", bubbles((Container) app.find("Container")));
        app.command("Reply"); // nothing typed: nothing sent
        app.type("MessageTextArea", "fine & you?");
        app.command("Reply");
        // Polls because the new bubble appears on top only after the send completes.
        waitFor("ChatBox fine & you?|ChatBox hi bob|ChatBox2 hi ann", (Container) app.find("Container"));
        // The reply is the last element of the inbox list; the check also shows that "&" survives
        // the round trip.
        Messages.Message sent = m.inbox.get(m.inbox.size() - 1);
        assertEquals(ann.id + ">" + bob.id + " fine & you?", sent.senderID + ">" + sent.recipientID + " " + sent.text);

        app.command("Back");
        app.waitForForm("ChatsPage");
        app.command("Back");
        app.waitForForm("DalreRio");
        app.press("LogoutButton");
        app.login("+" + bob.number, "pw");
        // Bob reaches the same conversation through Notifications and then Inbox.
        app.press("Notification");
        app.waitForForm("NotificationsPage");
        app.press("Inbox");
        app.waitForTitle(ann.name());
        // Bob sees the same three messages in the same order, with the UIIDs swapped because
        // ChatBox now marks Bob's own messages.
        waitFor("ChatBox2 fine & you?|ChatBox2 hi bob|ChatBox hi ann", (Container) app.find("Container"));
    }

    @Test
    public void sendersOfOneNameHaveARowEach() throws Exception {
        Accounts.User ann = user("Ann"), bob = user("Bob");
        // A second Bob with the same first and last name but a different number, id and tag.
        Accounts.User bob2 = app.backend.accounts.add("Bob", bob.lastName, "25472900000" + next, "pw", "bob2" + next);
        Messages m = app.backend.messages;
        m.add(m.inbox, bob.id, ann.id, "hi ann");
        m.add(m.inbox, bob2.id, ann.id, "yo ann");
        menu(ann);
        // The first press with the backend out of reach shows the alert and leaves the menu
        // showing; the retry below succeeds.
        assertEquals(OFFLINE, app.alertOffline(() -> app.press("chatButton")));
        app.waitForForm("DalreRio");
        app.press("chatButton");
        app.waitForForm("ChatsPage");
        app.select("SenderList", 1);
        app.waitForForm("InboxMessagesPage");
        // Row 1 holds only "hi ann", so the two same-named senders are not merged into one
        // conversation.
        assertEquals("ChatBox2 hi ann", bubbles((Container) app.find("Container")));
    }

    @Test
    public void theRecipientIsFoundByTagOrById() throws Exception {
        Accounts.User ann = user("Ann"), bob = user("Bob");
        // StoreMessage runs on the test thread; the recipient is given once as a tag, once as an
        // unknown tag and once as an id.
        new StoreMessage("by tag", ann.id, bob.tagName, ann.id, app.machine).run();
        new StoreMessage("to nobody", ann.id, "nosuchtag", ann.id, app.machine).run();
        new StoreMessage("by id", ann.id, bob.id, ann.id, app.machine).run();
        StringBuffer s = new StringBuffer();
        for (Messages.Message m : app.backend.messages.inbox) {
            if (m.senderID == ann.id) {
                s.append(m.recipientID == bob.id ? "bob " : "? ").append(m.text).append(m.isRead ? " read;" : ";");
            }
        }
        // "to nobody" is never stored; the message addressed by tag is stored as read and the one
        // addressed by id is not.
        assertEquals("bob by tag read;bob by id;", s.toString());
    }

    @Test
    public void feedbackIsSentUnlessEmpty() throws Exception {
        Accounts.User ann = user("Ann");
        menu(ann);
        app.press("FeedbackButton");
        app.waitForForm("FeedbackPage");
        // Sending with an empty box raises no alert; the next alert checked is the offline one.
        app.command("Send");
        app.type("FeedbackMessageBox", "Nice app & more");
        // The first real send fails offline and leaves FeedbackPage showing, so the same text is
        // sent again below.
        assertEquals(OFFLINE, app.alertOffline(() -> app.command("Send")));
        app.waitForForm("FeedbackPage");
        app.command("Send");
        assertEquals("Your feedback has been sent.", app.waitForAlert());
        StringBuffer s = new StringBuffer();
        for (Messages.Message m : app.backend.messages.feedback) {
            if (m.senderID == ann.id) {
                s.append(m.text).append(';');
            }
        }
        // Exactly one feedback entry from Ann, so the failed attempt stored nothing.
        assertEquals("Nice app & more;", s.toString());
    }
}
