package com.dorbevex.jabber.xml;

import com.dorbevex.jabber.Session;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * An XML element from the chat server: a stanza, or one of its sub-elements. Its children mix
 * sub-packets and text Strings; a packet made with a parent adds itself to the parent's children.
 */
public class Packet {

    Packet parent;
    String element, namespace;
    Attributes atts;
    Vector children = new Vector();
    Session session;

    public Packet(Packet parent, String element, String namespace, Attributes atts) {
        this.parent = parent;
        this.element = element;
        this.namespace = namespace;
        this.atts = atts;
        if (parent != null) {
            parent.children.addElement(this);
        }
    }

    public Vector getChildren() {
        return children;
    }

    public Packet getParent() {
        return parent;
    }

    public String getElement() {
        return element;
    }


    public void setSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public String getAttribute(String name) {
        return atts == null ? null : atts.getValue(name);
    }

    public String getFrom() {
        return getAttribute("from");
    }

    public String getType() {
        return getAttribute("type");
    }

    /** The text of the first child element with that name, or null if there is none. */
    public String getChildValue(String name) {
        for (int i = 0; i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (o instanceof Packet && name.equals(((Packet) o).element)) {
                return ((Packet) o).getText();
            }
        }
        return null;
    }

    String getText() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof String) {
                b.append(children.elementAt(i));
            }
        }
        return b.toString();
    }

    public String toString() {
        StringBuffer b = new StringBuffer("<" + element);
        for (int i = 0; atts != null && i < atts.getLength(); i++) {
            b.append(" " + atts.getQName(i) + "='" + atts.getValue(i) + "'");
        }
        b.append(">");
        for (int i = 0; i < children.size(); i++) {
            b.append(children.elementAt(i));
        }
        return b.append("</" + element + ">").toString();
    }
}
