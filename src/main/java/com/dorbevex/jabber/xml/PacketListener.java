package com.dorbevex.jabber.xml;

/**
 * The PacketListener interface should be implemented by objects 
 * expecting to receive packets from the PacketQueue.
 *
 */
public interface PacketListener {
		public void notify(Packet p);
}
