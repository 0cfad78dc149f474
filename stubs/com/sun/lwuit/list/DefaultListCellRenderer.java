// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.list;

import com.sun.lwuit.Label;

public class DefaultListCellRenderer extends Label implements ListCellRenderer {
    public DefaultListCellRenderer() { }
    public DefaultListCellRenderer(boolean showNumbers) { }
    public void setShowNumbers(boolean s) { }
}
