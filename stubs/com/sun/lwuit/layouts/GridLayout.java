// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.layouts;

public class GridLayout extends Layout {
    private final int rows, columns;
    private boolean autoFit;
    public GridLayout(int rows, int columns) { this.rows = rows; this.columns = columns; }
    public void setAutoFit(boolean autoFit) { this.autoFit = autoFit; }
}
