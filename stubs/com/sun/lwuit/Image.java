// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

/** Wraps an lcdui Image. */
public class Image {
    final javax.microedition.lcdui.Image img;
    Image(javax.microedition.lcdui.Image img) { this.img = img; }
    /** A mutable (drawable) image. */
    public static Image createImage(int w, int h) { return new Image(javax.microedition.lcdui.Image.createImage(w, h)); }
    public static Image createImage(byte[] data, int offset, int length) {
        return new Image(javax.microedition.lcdui.Image.createImage(data, offset, length));
    }
    public Graphics getGraphics() { return new Graphics(img.getGraphics()); }
    public int getWidth() { return img.getWidth(); }
    public int getHeight() { return img.getHeight(); }
}
