// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import com.sun.lwuit.geom.Rectangle;

public interface Painter {
    void paint(Graphics g, Rectangle rect);
}
