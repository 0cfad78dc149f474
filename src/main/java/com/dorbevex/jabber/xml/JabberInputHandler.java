/*
 * Turns the XML stream read from a session into Packet objects pushed onto a PacketQueue.
 * process() takes the session's input stream, creates a Parser that reports back to this handler,
 * and starts a reader thread that drives the parser. The nodeStart and nodeEnd callbacks share a
 * depth counter. The root stream element yields an opening packet at once. Elements nested below a
 * stanza are buffered as SubPacket objects, and when a stanza closes the buffer is drained into a
 * new Packet that is then pushed. Exception and connection callbacks do nothing.
 */
package com.dorbevex.jabber.xml;

import com.dorbevex.jabber.Session;
import com.dalrerio.xml.sax.helpers.AttributesImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import jmc.StanzaReader;

import org.xml.sax.Attributes;

import threads.CharacterReaderThread;

import util.ExceptionListener;

import xmlstreamparser.Node;
import xmlstreamparser.Parser;
import xmlstreamparser.ParserListener;

/**
 * The JabberInputHandler is the processing engine that receives an XML stream 
 * from the server and creates Packet objects that are added to the PacketQueue.
 *
 */

public class JabberInputHandler implements ParserListener, ExceptionListener {
	
	/**
	 * Destination for every packet built here, both the stream-opening packet and each completed
	 * stanza.
	 */
	PacketQueue packetQ;
	/**
	 * Set by process() and attached to each pushed packet, so process() must run before any
	 * callbacks arrive.
	 */
	Session session;
	/**
	 * Holds the most recently completed stanza; it is replaced each time a stanza closes.
	 */
	Packet packet;
	/**
	 * Nesting counter. When nodeEnd runs, its value equals the closing element's level: root 1,
	 * stanza 2, children 3 or more.
	 */
	int depth = 0;
	Parser parser;
	/**
	 * Elements below stanza level, held in the order they closed until their stanza closes.
	 */
	Vector subPacketVector;
	
	InputStream is;
	CharacterReaderThread readerThread;
	
	StanzaReader stanzaReader;
	
	/**
	 * Creates a handler whose parsed XML will be sent to the PacketQueue pq.
	 * @param pq the PacketQueue to send XML to
	 */
	public JabberInputHandler(PacketQueue pq) {
		packetQ = pq;
		subPacketVector = new Vector();
	}
	
	/**
	 * Returns as soon as the reader thread has started, so the parser callbacks arrive later on
	 * that thread.
	 */
	public void process(final Session s) {
		System.out.println("Calling method: process()");
		session = s;
		System.out.println("Connessione effettuata");
		try {
			
			is = s.getInputStream();
			if (is==null) 
			System.out.println("its null");
			else System.out.println("is not null");
			// The handler is passed as both the parse listener and the exception listener.
			parser = new Parser(this, this);
			
			readerThread = new CharacterReaderThread(is, parser, this);
			readerThread.start();
			
		} catch (IOException e) {
			e.printStackTrace();
        } catch (Exception e) {
            System.err.println("Stream Init Error " + e);   
        }
		
	}


	public void blank() {
	}
	public void prologEnd(Node node) {
		System.out.println("<< PROLOG: "+node.toString());
	}
	public void nodeStart(Node node) {
		System.out.println("<< NODE START: "+parser.buffy.toString());
		String qName, namespaceURI;
		
		// Only the root stream element gets here (depth 0). Every later start just increments the
		// counter.
		if (depth==0) {
			qName = node.name;
			// The namespace is fixed and does not depend on anything declared in the document.
			namespaceURI = "http://etherx.jabber.org/streams";
			AttributesImpl atts = new AttributesImpl();
			// Only the to, from, type and id attributes are copied. Any other attribute is
			// dropped.
			if (node.getValue("to")!=null)
				atts.addAttribute(null, null, "to",null,
					node.getValue("to"));
			if (node.getValue("from")!=null)
				atts.addAttribute(null, null, "from",null,
					node.getValue("from"));
			if (node.getValue("type")!=null)
				atts.addAttribute(null, null, "type",null,
					node.getValue("type"));
			if (node.getValue("id")!=null)
				atts.addAttribute(null, null, "id",null,
					node.getValue("id"));        
			Packet openPacket = new Packet(null, qName, namespaceURI,atts);
			// The session is set before the push so that a consumer pulling the packet can reach
			// it.
			openPacket.setSession(session);
			packetQ.push(openPacket);
		}
		depth++;
	}
	
	public void nodeEnd(Node node) {
		System.out.println("<< NODE END: "+parser.buffy.toString());
		String qName;
		String namespaceURI;
		// Stanza level. Example: for <message><body>hi</body></message>, the body end arrives at
		// depth 3 and is buffered, then the message end arrives at depth 2 and is built here.
		if (depth==2) {
			qName = node.name;
			namespaceURI = "jabber:client";
			AttributesImpl atts = new AttributesImpl();
			if (node.getValue("to")!=null)
				atts.addAttribute(null, null, "to",null,
						node.getValue("to"));
			if (node.getValue("from")!=null)
				atts.addAttribute(null, null, "from",null,
						node.getValue("from"));
			if (node.getValue("type")!=null)
				atts.addAttribute(null, null, "type",null,
						node.getValue("type"));
			if (node.getValue("id")!=null)
				atts.addAttribute(null, null, "id",null,
						node.getValue("id"));   
			packet = new Packet(null, qName, namespaceURI,atts);
			Packet pkt = null;
			int count = 0;
			// Drains the buffered elements in closing order, so nested elements come before their
			// enclosing ones. Removing from the front empties the vector, leaving it ready for the
			// next stanza.
			while (!subPacketVector.isEmpty()) {
				SubPacket sb = (SubPacket)subPacketVector.
					elementAt(0);
				// The first buffered element is given the stanza as its first constructor
				// argument. Each later one is given the parent of the previously built packet.
				if (count==0)
					pkt = new Packet(packet,
							sb.getQName(),sb.getNamespaceURI(),
							sb.getAttributes());
				else
					pkt = new Packet(pkt.getParent(),
							sb.getQName(),sb.getNamespaceURI(),
							sb.getAttributes());
				// Only the element's text is added as a child. Its own nested structure is not
				// rebuilt.
				pkt.getChildren().addElement(
						sb.getText());
				subPacketVector.removeElementAt(0);
				count++;
			}
			packet.setSession(session);
			packetQ.push(packet);
		}
		// Any element nested below a stanza is captured with the same four attributes and its text
		// content.
		if (depth>2) {
			qName = node.name;
			namespaceURI = "jabber:client";
			AttributesImpl atts = new AttributesImpl();
			if (node.getValue("to")!=null)
				atts.addAttribute(null, null, "to",null,
						node.getValue("to"));
			if (node.getValue("from")!=null)
				atts.addAttribute(null, null, "from",null,
						node.getValue("from"));
			if (node.getValue("type")!=null)
				atts.addAttribute(null, null, "type",null,
						node.getValue("type"));
			if (node.getValue("id")!=null)
				atts.addAttribute(null, null, "id",null,
						node.getValue("id"));   
			SubPacket sb = new SubPacket(qName, namespaceURI, 
					atts, node.text);
			subPacketVector.addElement(sb);
		}
		// Runs for every end tag, including the root's, which brings the counter back to 0.
		depth--;
	}

	/**
	 * Exceptions reported by the parser or the reader thread are ignored.
	 */
	public void reportException(Thread t, Exception e) {
	}
	
	public void reportException(Exception e) {
	}

	public void reportRegistrationError(Exception e, boolean beingRegistered) {
	}

	/**
	 * Holds the name, namespace, filtered attributes and text of a closed sub-element until its
	 * stanza closes.
	 */
	class SubPacket {
		private String qName;
		private String namespaceURI;
		private Attributes atts;
		private String text;
		
		SubPacket(String qName, String namespaceURI, Attributes atts,
				String text) {
			this.qName = qName;
			this.namespaceURI = namespaceURI;
			this.atts = atts;
			this.text = text;
		}
		
		String getQName() { return qName; }
		String getNamespaceURI() { return namespaceURI; }
		Attributes getAttributes() { return atts; }
		String getText() { return text; }
	}

	public void notifyNoConnectionOn(String url) {
	}
}
