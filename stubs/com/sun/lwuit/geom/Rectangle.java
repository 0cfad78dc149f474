// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.geom;

public class Rectangle {
    private final int x, y;
    private final Dimension size;
    public Rectangle(int x, int y, int w, int h) { this.x = x; this.y = y; size = new Dimension(w, h); }
    public int getX() { return x; }
    public int getY() { return y; }
    public Dimension getSize() { return size; }
}
