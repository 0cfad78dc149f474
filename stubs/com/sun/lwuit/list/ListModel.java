// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.list;

/** Rows of a List, with the selected row. */
public interface ListModel {
    Object getItemAt(int index);
    int getSize();
    int getSelectedIndex();
    void setSelectedIndex(int index);
    void addItem(Object item);
    void removeItem(int index);
}
