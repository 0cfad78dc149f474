/*
 * Tests SMS compose, the sent and inbox lists and an SMS conversation. The tests reuse
 * MessagesTest's app, counter, offline text and helpers through static imports and calls, so setup
 * and the logged-out restart before each test come from that class. Each screen that contacts the
 * backend is opened twice: once with the backend out of reach, expecting the offline alert and the
 * same page, then again inside AppDriver.chunked. The compose test checks refused and failed
 * sends, then both the line written to sms.txt in the phone directory and the backend's sms list.
 */
package com.dalrerio.messages;

import static com.dalrerio.messages.MessagesTest.bubbles;
import static com.dalrerio.messages.MessagesTest.menu;
import static com.dalrerio.messages.MessagesTest.user;
import static org.junit.Assert.assertEquals;

import backend.Accounts;
import backend.Messages;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** SMS: compose and send, the sent and inbox lists, a conversation. */
public class SmsTest {

    @BeforeClass
    public static void startApp() throws Exception {
        MessagesTest.startApp();
        // Set after the start, so the users in these tests are numbered from 61.
        MessagesTest.next = 60;
    }

    @Before
    public void freshStart() throws Exception {
        // A throwaway instance runs MessagesTest's @Before logic, which uses only static state.
        new MessagesTest().freshStart();
    }

    static String names(List list) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Each row adds its "senderName" and a ";", so two rows give "A;B;" and no rows give
            // "".
            s.append(((Hashtable) list.getModel().getItemAt(i)).get("senderName")).append(';');
        }
        return s.toString();
    }

    /** Opens the row's conversation with the backend out of reach (back on the page), then answering without a length, in two pieces. */
    static Form open(String list, int row, String page) throws Exception {
        AppDriver app = MessagesTest.app;
        // The offline attempt must leave the given list page showing before the second attempt is
        // made.
        assertEquals(MessagesTest.OFFLINE, app.alertOffline(() -> app.select(list, row)));
        app.waitForForm(page);
        AppDriver.chunked(() -> {
            app.select(list, row);
            app.waitForForm("SMSPage");
        });
        return app.current();
    }

    @Test
    public void composeSendsTheSMSToTheContactAndStoresIt() throws Exception {
        AppDriver app = MessagesTest.app;
        Accounts.User ann = user("Ann"), bob = user("Bob");
        // Both users are made contacts of each other; in ToField, row 1 is Bob and row 0 is the
        // choice that asks for a recipient.
        ann.contacts.add(bob.id);
        bob.contacts.add(ann.id);
        menu(ann);
        app.press("messagesButton");
        app.waitForForm("MessagesPage");
        // The same offline-then-retry pattern as open(), used for the compose page.
        assertEquals(MessagesTest.OFFLINE, app.alertOffline(() -> app.press("ComposeButton")));
        app.waitForForm("MessagesPage");
        AppDriver.chunked(() -> {
            app.press("ComposeButton");
            app.waitForForm("ComposePage");
        });
        app.select("ToField", 1);
        app.type("MessageBox", "1+1");
        ((Runnable) app.current().getCommand(1)).run(); // Send, refused at once: '+' would split the server's lists
        app.select("ToField", 0);
        app.type("MessageBox", "hello bob & co");
        app.command("Send");
        assertEquals("Please select a recipient first", app.waitForAlert());
        app.select("ToField", 1);
        // the number is not found: nothing is sent
        assertEquals(MessagesTest.OFFLINE, app.alertOffline(() -> ((Runnable) app.current().getCommand(1)).run()));
        // The retry after the offline attempt goes through.
        app.command("Send");
        assertEquals("Your SMS has been sent.", app.waitForAlert());

        StringBuffer sent = new StringBuffer();
        for (String line : Files.readAllLines(new File(app.phoneDir, "sms.txt").toPath())) {
            // sms.txt lines are "+number", a tab, then the text; only lines for Bob's number are
            // kept.
            if (line.startsWith("+" + bob.number + "\t")) {
                sent.append(line).append(';');
            }
        }
        // Exactly one line, so neither the refused "1+1", the send without a recipient nor the
        // offline attempt wrote anything.
        assertEquals("+" + bob.number + "\thello bob & co;", sent.toString());
        StringBuffer stored = new StringBuffer();
        // The backend's sms list also holds exactly one message from Ann, addressed to Bob.
        for (Messages.Message m : app.backend.messages.sms) {
            if (m.senderID == ann.id) {
                stored.append(m.recipientID == bob.id ? "bob " : "? ").append(m.text).append(';');
            }
        }
        assertEquals("bob hello bob & co;", stored.toString());
    }

    @Test
    public void sentAndInboxListThePeopleAndARowShowsTheConversation() throws Exception {
        AppDriver app = MessagesTest.app;
        Accounts.User ann = user("Ann"), bob = user("Bob"), cy = user("Cy");
        Messages m = app.backend.messages;
        // Ann sends Bob two messages and receives one each from Bob and Cy, so each list has
        // someone to show.
        m.add(m.sms, ann.id, bob.id, "hi bob");
        m.add(m.sms, bob.id, ann.id, "hi ann");
        m.add(m.sms, cy.id, ann.id, "yo");
        m.add(m.sms, ann.id, bob.id, "bye");
        menu(ann);
        app.press("messagesButton");
        app.waitForForm("MessagesPage");
        app.press("SentButton");
        app.waitForForm("SentPage");
        // Bob appears once in Sent even though Ann sent him two messages.
        assertEquals(bob.name() + ";", names((List) app.find("SMSRecipientList")));
        Form f = open("SMSRecipientList", 0, "SentPage");
        assertEquals(bob.name(), f.getTitle());
        // Here the conversation runs oldest first, with ChatBox for Ann's own messages.
        String conversation = "ChatBox hi bob|ChatBox2 hi ann|ChatBox bye";
        assertEquals(conversation, bubbles(f));

        app.command("Back");
        app.waitForForm("SentPage");
        app.command("Back");
        app.waitForForm("MessagesPage");
        app.press("InboxButton");
        app.waitForForm("InboxPage");
        // Cy is listed before Bob in Inbox, so Bob's row is row 1 below.
        assertEquals(cy.name() + ";" + bob.name() + ";", names((List) app.find("SMSSenderList")));
        f = open("SMSSenderList", 1, "InboxPage");
        assertEquals(bob.name(), f.getTitle());
        // The same conversation shows whether it is opened from Sent or from Inbox.
        assertEquals(conversation, bubbles(f));
    }
}
