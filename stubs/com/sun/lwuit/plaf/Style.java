// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.plaf;

import com.sun.lwuit.Painter;

/** Style values are not kept; lcdui draws the items. */
public class Style {
    public void setBgPainter(Painter p) { }
    public void setBgColor(int c) { }
}
