// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.layouts;

/** Layouts are only recorded: the lcdui Form lays items out itself. */
public abstract class Layout {
}
