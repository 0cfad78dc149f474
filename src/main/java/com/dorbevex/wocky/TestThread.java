package com.dorbevex.wocky;

import com.dorbevex.jabber.xml.Packet;
import com.dorbevex.jabber.xml.PacketListener;

/**
 * The chat's dispatcher: takes the packets from the model's queue and hands each one that passes
 * the model's filter to its handler. Started by JabberModel when the chat first opens.
 */
public class TestThread extends Thread {

    JabberModel model;

    public void run() {
        for (Packet p = model.queue.pull(); p != null; p = model.queue.pull()) {
            PacketListener l = model.listenerFor(p);
            if (l != null) {
                try {
                    synchronized (model) {
                        if (l != model.closeStreamHandler) {
                            model.pending++; // each handler posts a stanza of its own
                        }
                        l.notify(p);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
