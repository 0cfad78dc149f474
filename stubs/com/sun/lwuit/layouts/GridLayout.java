// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.layouts;

public class GridLayout extends Layout {
    public GridLayout(int rows, int columns) { }
    public void setAutoFit(boolean autoFit) { }
}
