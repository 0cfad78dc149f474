/*
 * Drives a live group chat end to end. The setup signs up and logs in one user through AppDriver
 * and starts the backend chat server. It then connects a second client (Peer) over a raw socket
 * and opens the chat's AvailablePage. The tests run in name order (a_ to g_) and share the static
 * app and bob, so each test starts from the form and room state the one before it leaves: c_ sends
 * from the two-way chat that b_ opened, and e_ leaves the room that d_ was in. Peer's reader
 * thread appends every received byte to a buffer, and waitFor and waitUntil poll that buffer or
 * the UI until a condition holds or about 20 seconds pass.
 */
package com.dalrerio.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import backend.Chat;
import com.dalrerio.net.FedeMessageStorer;
import com.dorbevex.jabber.xml.Packet;
import com.dorbevex.wocky.JabberModel;
import com.sun.lwuit.Container;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.xml.sax.helpers.AttributesImpl;
import testsupport.AppDriver;

/** Live chat on one phone against Prosody, with a second chat client (Peer) on Prosody's socket. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
    /**
     * The room's bare address; an occupant is addressed as ROOM + "/" + tag, so the app's own
     * echoed presence arrives from ROOM/annTag.
     */
    static final String ROOM = "fede.group@conference.api.social-app.example";
    static AppDriver app;
    static Peer bob;

    @BeforeClass
    public static void start() throws Exception {
        // assumeTrue skips the class rather than failing it; bob then stays null, which is why
        // stop() checks it.
        assumeTrue("prosody is not installed (apt-get install prosody): chat tests skipped", Chat.installed());
        app = AppDriver.start();
        app.signUp("+254700000801", "pw1", "Ann", "Lee", "annTag");
        app.login("+254700000801", "pw1");
        // Runs after signUp so that Ann is among the users it registers; Peers made later register
        // themselves in Peer's constructor through chat.register.
        app.backend.chat.start(); // registers the users stored so far
        // Bob joins the room before Ann opens the chat, so a_ can expect him as the only online
        // chatter, at row 0.
        bob = new Peer("254700000802", "bobTag");
        app.command("Communicate");
        app.waitForForm("DalreRio");
        app.press("IMButton");
        app.waitForForm("AvailablePage");
    }

    @AfterClass
    public static void stop() throws Exception {
        // bob is null when the assumption skipped the class or setup failed before the Peer was
        // made.
        if (bob != null) bob.close();
    }

    @Test
    public void a_openChatJoinsTheRoomAndListsWhoIsOnline() throws Exception {
        // Bob seeing presence from ROOM/annTag shows that the app joined the room under Ann's tag.
        bob.waitFor("presence", "from='" + ROOM + "/annTag'");
        // The chatter list fills from incoming stanzas on another thread, so the check polls
        // instead of asserting once.
        waitUntil(() -> "bobTag".equals(app.machine.chatterList.getModel().getItemAt(0)));
        assertEquals("Online: 1, unread: 0", app.machine.availablePage.getTitle());
    }

    @Test
    public void b_twoWayChatWithAnOnlineChatterShowsJoinsAndLeaves() throws Exception {
        // Row 0 is bobTag, from a_.
        app.select("ChatterList", 0);
        Form f = app.waitForForm("TwoWayChatPage");
        // The page has two commands, and index 1 must be the very sendChat object the machine
        // holds.
        assertEquals(2, f.getCommandCount());
        assertSame(app.machine.sendChat, f.getCommand(1));
        // Carl is a third occupant made during the test; his join and leave must each show as the
        // newest chat-box line (index 0) and in the chatter list.
        Peer carl = new Peer("254700000803", "carlTag");
        waitUntil(() -> "carlTag has joined DalreRio chat.".equals(topChatBox())
                && "carlTag".equals(app.machine.chatterList.getModel().getItemAt(0)));
        carl.close();
        // startsWith accepts any text after the leave sentence; the list size going back to 1
        // means only bobTag is left.
        waitUntil(() -> topChatBox().startsWith("carlTag has left DalreRio chat.") && app.machine.chatterList.size() == 1);
    }

    @Test
    public void c_sendReachesTheChatterAndShows() throws Exception {
        // The <, > and & check escaping both ways: Bob must receive the entity-escaped body, while
        // the app shows and stores the raw text.
        app.type("ChatField", "hello <bob> & co");
        app.command("Send");
        // The message must reach Bob as a private type='chat' message from Ann's room nick, not as
        // a groupchat message.
        bob.waitFor("message", "from='" + ROOM + "/annTag'", "type='chat'");
        bob.waitFor("body>hello &lt;bob&gt; &amp; co");
        assertEquals("hello <bob> & co", topChatBox());
        assertEquals("hello <bob> & co", ((FedeMessageStorer) app.machine.storedChatMessages.lastElement()).message);
    }

    @Test
    public void d_receiveShowsInTheOpenChatOrCountsAsUnread() throws Exception {
        // While the two-way chat with Bob is open, an incoming message appears as the top chat-box
        // line.
        bob.say("annTag", "hi ann");
        waitUntil(() -> "hi ann".equals(topChatBox()));
        app.command("Back");
        app.waitForForm("AvailablePage");
        // This one arrives while AvailablePage shows, so it is counted as unread: Bob's row
        // becomes "bobTag (1)" and the title's unread count becomes 1.
        bob.say("annTag", "still there?");
        waitUntil(() -> "bobTag (1)".equals(app.machine.chatterList.getModel().getItemAt(0))
                && "Online: 1, unread: 1".equals(app.machine.availablePage.getTitle()));
        app.select("ChatterList", 0);
        app.waitForForm("TwoWayChatPage");
        // Opening the chat shows the waiting message, and after Back the unread count drops back
        // to 0.
        assertEquals("still there?", topChatBox());
        app.command("Back");
        waitUntil(() -> "Online: 1, unread: 0".equals(app.machine.availablePage.getTitle()));
    }

    @Test
    public void e_leaveStopsPollingAndTheOthersSeeHasLeft() throws Exception {
        // Back from AvailablePage leaves the room: Bob must get Ann's type='unavailable' presence,
        // and onChat must be false.
        app.command("Back");
        app.waitForForm("DalreRio");
        bob.waitFor("presence", "from='" + ROOM + "/annTag'", "type='unavailable'");
        assertFalse(app.machine.onChat);
    }

    @Test
    public void f_packetFilterPassesOnlyRoomStanzasFromOthers() {
        // listenerFor gives null for a stanza the model drops and a listener for one it handles;
        // the packets are built in memory by packet(), with no network.
        JabberModel m = app.machine.chatModel;
        // Dropped: the room's subject, an error message not from an occupant, Ann's own presence
        // echo, an unavailable presence from outside the room, and another occupant's chat message
        // with no body child. Passed: another occupant's unavailable presence, that occupant's
        // chat message with a body, and a body element of type terminate.
        assertNull(m.listenerFor(packet("message", ROOM, "groupchat", "subject")));
        assertNull(m.listenerFor(packet("message", "fede.group@api.social-app.example-lakabanemokoko", "error", "body")));
        assertNull(m.listenerFor(packet("presence", ROOM + "/annTag", null, null)));
        assertNull(m.listenerFor(packet("presence", "7@api.social-app.example/mobile", "unavailable", null)));
        assertNull(m.listenerFor(packet("message", ROOM + "/bobTag", "chat", null)));
        assertTrue(m.listenerFor(packet("presence", ROOM + "/bobTag", "unavailable", null)) != null);
        assertTrue(m.listenerFor(packet("message", ROOM + "/bobTag", "chat", "body")) != null);
        assertTrue(m.listenerFor(packet("body", null, "terminate", null)) != null);
    }

    @Test
    public void g_aUserSignedUpAfterALogOutChatsAsThemselves() throws Exception {
        // After a logout, a user who is newly signed up in the same running app must join the room
        // under their own tag, deeTag, and not as annTag.
        app.press("LogoutButton");
        app.signUp("+254700000804", "pw4", "Dee", "Kay", "deeTag");
        app.command("Communicate");
        app.waitForForm("DalreRio");
        app.press("IMButton");
        app.waitForForm("AvailablePage");
        bob.waitFor("presence", "from='" + ROOM + "/deeTag'");
        waitUntil(() -> "bobTag".equals(app.machine.chatterList.getModel().getItemAt(0)));
    }

    /**
     * The newest line is at index 0; an empty box gives "", so callers can use equals and
     * startsWith without null checks.
     */
    static String topChatBox() {
        Container box = app.machine.chatBoxContainer;
        return box.getComponentCount() == 0 ? "" : ((TextArea) box.getComponentAt(0)).getText();
    }

    /**
     * Attributes are added only when the argument is non-null; a non-null child makes a second
     * Packet created with p as its parent, and the string "x" is added to its children vector.
     */
    static Packet packet(String element, String from, String type, String child) {
        AttributesImpl a = new AttributesImpl();
        if (from != null) a.addAttribute(null, null, "from", null, from);
        if (type != null) a.addAttribute(null, null, "type", null, type);
        Packet p = new Packet(null, element, "jabber:client", a);
        if (child != null) new Packet(p, child, "jabber:client", new AttributesImpl()).getChildren().addElement("x");
        return p;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * The first check runs before any sleep, so a condition that already holds returns at once;
     * otherwise it sleeps 100 ms between checks and throws after 200 failed ones, about 20
     * seconds.
     */
    static void waitUntil(Check c) throws Exception {
        for (int i = 0; !c.ok(); i++) {
            if (i == 200) throw new AssertionError("timed out");
            Thread.sleep(100);
        }
    }

    /** A second chat user: a small XMPP client on Prosody's socket (legacy auth, joins the room). */
    static class Peer {
        final Socket socket;
        final Writer out;
        /**
         * Filled by the reader thread and searched by waitFor on the test thread; StringBuffer's
         * methods are synchronized.
         */
        final StringBuffer seen = new StringBuffer();

        Peer(String number, String tag) throws Exception {
            // The XMPP username is the new account's numeric id, registered with the chat server
            // under the password "pw"; the tag serves only as the room nick.
            int userID = app.backend.accounts.add("Peer", tag, number, "pw", tag).id;
            app.backend.chat.register(userID, "pw");
            socket = new Socket("127.0.0.1", app.backend.chat.c2sPort);
            out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            InputStream in = socket.getInputStream();
            // Decodes each chunk as UTF-8 and appends it until read returns 0 or less or the
            // socket closes with an exception.
            new Thread(() -> {
                try {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) seen.append(new String(b, 0, n, "UTF-8"));
                } catch (Exception e) {
                    // closed
                }
            }).start();
            // The stream opening and the legacy jabber:iq:auth login go out in a single write,
            // without first reading the server's stream header.
            send("<stream:stream to='api.social-app.example' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>"
                    + "<iq type='set' id='auth'><query xmlns='jabber:iq:auth'><username>" + userID
                    + "</username><password>pw</password><resource>peer</resource></query></iq>");
            // The room join is sent only after the auth result, and it counts as done once the
            // room echoes presence from ROOM/tag.
            waitFor("iq", "type='result'", "id='auth'");
            send("<presence to='" + ROOM + "/" + tag + "'><x xmlns='http://jabber.org/protocol/muc'/></presence>");
            waitFor("presence", "from='" + ROOM + "/" + tag + "'");
        }

        void send(String xml) throws Exception {
            out.write(xml);
            out.flush();
        }

        void say(String tag, String text) throws Exception {
            // A private message to occupant tag through the room; text is placed in the body as
            // given.
            send("<message to='" + ROOM + "/" + tag + "' type='chat'><body>" + text + "</body></message>");
        }

        /** Waits until one tag received holds all the parts (attributes come in any order). */
        void waitFor(String... parts) throws Exception {
            waitUntil(() -> {
                // Splitting on "<" leaves one piece per tag: its name, its attributes and the text
                // that follows, up to the next "<". All parts must be in the same piece, e.g.
                // "body>hello" matches the body element together with its text.
                for (String tag : seen.toString().split("<")) {
                    boolean all = true;
                    for (String p : parts) all &= tag.contains(p);
                    if (all) return true;
                }
                return false;
            });
        }

        void close() throws Exception {
            // The stream is ended before the socket closes; b_ then waits for the app to report
            // that the peer has left.
            send("</stream:stream>");
            socket.close();
        }
    }
}
