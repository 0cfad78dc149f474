package com.dorbevex.wocky;

import com.dalrerio.threads.SendChatXML2;
import com.dorbevex.jabber.StatusListener;
import com.dorbevex.jabber.xml.Packet;
import com.dorbevex.jabber.xml.PacketListener;
import com.dorbevex.jabber.xml.PacketQueue;

import java.util.Random;

import userclasses.StateMachine;

/**
 * The live chat's model: the chat server's settings, the queue of packets from the server, the
 * BOSH session (start, auth and room join, leave) and the filter that hands packets to the handlers.
 * The chat runs over BOSH (http://app-server.example/JHBServlet); the socket address is kept as set.
 */
public class JabberModel implements StatusListener {

    public PacketQueue queue = new PacketQueue();
    String serverName, serverAddress, port, user, resource, password;
    TestThread thread;
    StateMachine machine;
    PacketListener messageHandler, presenceHandler, closeStreamHandler;
    int pending;
    boolean opening;

    public JabberModel(TestThread thread, StateMachine machine) {
        this.thread = thread;
        this.machine = machine;
        thread.model = this;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoom() {
        return "fede.group@conference." + serverName;
    }

    /** Opens a BOSH session; FedeChat reads the answer and calls received(). */
    public void start() {
        if (messageHandler == null) {
            messageHandler = new MessageHandler(machine);
            presenceHandler = new PresenceHandler(machine);
            closeStreamHandler = new CloseStreamHandler();
            thread.start();
        }
        synchronized (this) {
            machine.sessionID = null;
            machine.rid = new Random().nextInt(1000000);
            pending = 1;
            opening = true;
            machine.onChat = true;
        }
        new Thread(new SendChatXML2(machine, "<body rid='" + machine.rid + "' to='" + serverName
                + "' wait='60' hold='1' xmlns='http://jabber.org/protocol/httpbind'/>", true)).start();
    }

    /** A BOSH request carrying the stanzas, with the next rid; counted as waiting for its answer. */
    public synchronized String body(String attributes, String stanzas) {
        machine.rid += 1;
        pending++;
        return "<body rid='" + machine.rid + "' sid='" + machine.sessionID + "'" + attributes
                + " xmlns='http://jabber.org/protocol/httpbind'>" + stanzas + "</body>";
    }

    /** An answer came: the first one carries the sid, then auth and the room join follow. */
    public synchronized void received(String answer) {
        pending = pending > 0 ? pending - 1 : 0;
        int i = answer.indexOf(" sid=");
        if (opening && i >= 0) {
            opening = false;
            machine.sessionID = answer.substring(i + 6, answer.indexOf(answer.charAt(i + 5), i + 6));
            new Thread(new SendChatXML2(machine, body("", "<iq type='set' id='auth' xmlns='jabber:client'>"
                    + "<query xmlns='jabber:iq:auth'><username>" + user + "</username><password>"
                    + escape(password) + "</password><resource>" + resource
                    + "</resource></query></iq><presence to='" + getRoom() + "/" + escape(machine.tagName)
                    + "' xmlns='jabber:client'><x xmlns='http://jabber.org/protocol/muc'/></presence>"), true)).start();
        }
    }

    /** Keeps one request waiting at the server while the chat is open, so that stanzas can come. */
    public synchronized void poll() {
        if (machine.onChat && machine.sessionID != null && pending == 0) {
            new Thread(new SendChatXML2(machine, body("", ""), true)).start();
        }
    }

    /** A private message to a chatter in the room. */
    public String message(String tag, String text) {
        return body("", "<message to='" + getRoom() + "/" + escape(tag) + "' type='chat' xmlns='jabber:client'><body>"
                + escape(text) + "</body></message>");
    }

    /** Leaves the room and ends the session; the polling stops. */
    public void leave() {
        if (machine.onChat && machine.sessionID != null) {
            new Thread(new SendChatXML2(machine, body(" type='terminate'", "<presence type='unavailable' to='"
                    + getRoom() + "/" + escape(machine.tagName) + "' xmlns='jabber:client'/>"), true)).start();
        }
        machine.onChat = false;
    }

    /**
     * The packet filter: the handler for a packet, or null. Handlers get only room presences and
     * room messages with a body (not errors) from others; a terminating BOSH body closes the stream.
     */
    public PacketListener listenerFor(Packet p) {
        String from = p.getFrom();
        if ("body".equals(p.getElement()) && "terminate".equals(p.getType())) {
            return closeStreamHandler;
        }
        if (from == null || !from.startsWith(getRoom() + "/") || from.endsWith("/" + machine.tagName)) {
            return null;
        }
        if ("presence".equals(p.getElement())) {
            return presenceHandler;
        }
        return "message".equals(p.getElement()) && !"error".equals(p.getType()) && p.getChildValue("body") != null
                ? messageHandler : null;
    }

    /** Status 1: the server closed the session. */
    public void notify(int status) {
        if (status == 1) {
            machine.onChat = false;
            machine.sessionID = null;
        }
    }

    static String escape(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int k = "&<>'\"".indexOf(c);
            b.append(k < 0 ? String.valueOf(c) : new String[] {"&amp;", "&lt;", "&gt;", "&apos;", "&quot;"}[k]);
        }
        return b.toString();
    }
}
