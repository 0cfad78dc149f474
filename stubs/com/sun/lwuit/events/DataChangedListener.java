// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.events;

public interface DataChangedListener {
    /** Type passed by a text field when its text changed. */
    int CHANGED = 2;
    void dataChanged(int type, int index);
}
