// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

/** Wraps an lcdui Graphics. */
public class Graphics {
    private final javax.microedition.lcdui.Graphics g;
    Graphics(javax.microedition.lcdui.Graphics g) { this.g = g; }
    public void setColor(int rgb) { g.setColor(rgb); }
    public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
    public void drawImage(Image img, int x, int y) {
        g.drawImage(img.img, x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }
}
