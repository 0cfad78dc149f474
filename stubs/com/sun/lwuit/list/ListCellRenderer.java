// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.list;

/** Marker for row renderers; rows are drawn by lcdui here (see Component.rowText). */
public interface ListCellRenderer {
}
