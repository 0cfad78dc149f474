// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.layouts.Layout;

/** Holds children; on screen its children are flattened in order. */
public class Container extends Component {
    private final Vector children = new Vector();

    public Container() { }

    public void addComponent(Component c) { addComponent(-1, c); }

    public void addComponent(int index, Component c) {
        synchronized (LOCK) {
            if (c.parent != null) c.parent.children.removeElement(c);
            c.parent = this;
            if (index < 0 || index > children.size()) children.addElement(c); else children.insertElementAt(c, index);
        }
        repaint();
    }

    public void removeComponent(Component c) {
        synchronized (LOCK) {
            if (!children.removeElement(c)) return;
            c.parent = null;
        }
        repaint();
    }

    public void removeAll() {
        synchronized (LOCK) {
            for (int i = 0; i < children.size(); i++) ((Component) children.elementAt(i)).parent = null;
            children.removeAllElements();
        }
        repaint();
    }

    public int getComponentCount() { return children.size(); }
    public Component getComponentAt(int i) { return (Component) children.elementAt(i); }
    /**
     * The layout is ignored in this stub, unlike LWUIT, where setLayout installs the layout
     * manager that positions this container's children.
     */
    public void setLayout(Layout l) { }

    protected void collect(Vector out) {
        for (int i = 0; i < children.size(); i++) ((Component) children.elementAt(i)).collect(out);
    }
}
