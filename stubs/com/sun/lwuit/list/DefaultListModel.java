// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.list;

import java.util.Vector;

/** A Vector of rows plus the selected index (0 by default). */
public class DefaultListModel implements ListModel {
    private final Vector items = new Vector();
    private int selected;

    public DefaultListModel() { }
    public DefaultListModel(Object[] rows) {
        for (int i = 0; rows != null && i < rows.length; i++) items.addElement(rows[i]);
    }

    public synchronized Object getItemAt(int i) { return i >= 0 && i < items.size() ? items.elementAt(i) : null; }
    public synchronized int getSize() { return items.size(); }
    public synchronized int getSelectedIndex() { return selected; }
    public synchronized void setSelectedIndex(int i) { selected = i; }
    public synchronized void addItem(Object o) { items.addElement(o); }
    public synchronized void addItemAtIndex(Object o, int i) { items.insertElementAt(o, Math.max(0, Math.min(i, items.size()))); }
    public synchronized void removeItem(int i) {
        if (i < 0 || i >= items.size()) return;
        items.removeElementAt(i);
        if (selected >= items.size()) selected = Math.max(0, items.size() - 1);
    }
    public synchronized void removeAll() { items.removeAllElements(); selected = 0; }
}
