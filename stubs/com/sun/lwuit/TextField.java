// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.events.DataChangedListener;

/** A one-line TextArea; user edits also fire DataChangedListeners. */
public class TextField extends TextArea {
    private final Vector dataListeners = new Vector();

    public TextField() { }

    public void addDataChangeListener(DataChangedListener l) { dataListeners.addElement(l); }

    public void typed(String t) {
        super.typed(t);
        Object[] ls;
        synchronized (dataListeners) { ls = new Object[dataListeners.size()]; dataListeners.copyInto(ls); }
        for (int i = 0; i < ls.length; i++) ((DataChangedListener) ls[i]).dataChanged(DataChangedListener.CHANGED, getText().length());
    }
}
