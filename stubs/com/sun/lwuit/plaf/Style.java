// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.plaf;

import com.sun.lwuit.Painter;

/** Style values are recorded only; lcdui draws the items. */
public class Style {
    private Painter bgPainter;
    private int bgColor = 0xffffff;
    public void setBgPainter(Painter p) { bgPainter = p; }
    public void setBgColor(int c) { bgColor = c; }
}
