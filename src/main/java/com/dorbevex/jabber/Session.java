package com.dorbevex.jabber;

import java.io.IOException;
import java.io.InputStream;

/**
 * One stream from the chat server (here: one BOSH response) that JabberInputHandler reads;
 * its status goes to the listener (1 = the server closed the stream).
 */
public class Session {

    InputStream in;
    StatusListener listener;

    public Session(InputStream in, StatusListener listener) {
        this.in = in;
        this.listener = listener;
    }

    public InputStream getInputStream() throws IOException {
        return in;
    }

    public void setStatus(int status) {
        listener.notify(status);
    }
}
