package com.dorbevex.wocky;

import com.dorbevex.jabber.xml.Packet;
import com.dorbevex.jabber.xml.PacketListener;

/**
 * Packet handler for the closing of a stream; 
 * sets the status of the packet's session.
 *
 */
public class CloseStreamHandler implements PacketListener {
    
    public void notify(Packet packet) {
    	try {
    		packet.getSession().setStatus(1);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
