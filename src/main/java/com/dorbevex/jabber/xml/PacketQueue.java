package com.dorbevex.jabber.xml;

import java.util.Vector;

/**
 * The Queue is data structure which stores XML Packets pushed to it.
 * Packets may be pulled off of the Queue; when the queue is empty
 * it will block until the next Packet is pushed to it. 
 */
public class PacketQueue {
    Vector queue = new Vector();
    
    public synchronized void push(Packet p) {
    	System.out.println("[PQ] "+p);
    	queue.addElement(p);
    	notifyAll();
    }
    
    public synchronized Packet pull() {
        try {
            while (queue.isEmpty()) {
            	wait();
            }
        } catch (InterruptedException ie) {
        	return null;
        }
        Packet p = (Packet)queue.elementAt(0);
        queue.removeElementAt(0);
        return p;
    }
}
