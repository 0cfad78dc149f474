// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps the current LWUIT Form and puts its lcdui Form on the MIDlet's lcdui Display.
 * An information Alert (no indicator) that is on screen when a form is shown stays up
 * and returns to the form when dismissed; a progress Alert (with indicator) is replaced.
 */
public final class Display {
    private static final Display INSTANCE = new Display();
    private static javax.microedition.lcdui.Display screen;
    private Form current;

    private Display() { }

    public static Display getInstance() { return INSTANCE; }

    /** First call: binds to the MIDlet's lcdui Display. Later calls (also with null): re-show the current form. */
    public static void init(Object midlet) {
        Form f;
        synchronized (Component.LOCK) {
            if (screen == null) {
                if (midlet instanceof MIDlet) screen = javax.microedition.lcdui.Display.getDisplay((MIDlet) midlet);
                return;
            }
            f = INSTANCE.current;
        }
        if (f != null) { f.rebuild(); toScreen(); }
    }

    public Form getCurrent() {
        synchronized (Component.LOCK) { return current; }
    }

    void showForm(Form f) {
        synchronized (Component.LOCK) {
            if (f instanceof Dialog && !((Dialog) f).aboutToShow(current)) return;
            current = f;
            f.rebuild();
        }
        toScreen();
    }

    void disposeDialog(Dialog d) {
        Form back;
        synchronized (Component.LOCK) {
            back = d.disposed(current);
            if (back == null) { if (current == d) current = null; return; }
            current = back;
            back.rebuild();
        }
        toScreen();
    }

    /** Puts the current form on the lcdui display; repeats if another thread changed it meanwhile. */
    static void toScreen() {
        javax.microedition.lcdui.Display d = screen;
        if (d == null) return;
        for (int n = 0; n < 5; n++) {
            Form f = INSTANCE.getCurrent();
            if (f == null || f.screen == null) return;
            Displayable cur = d.getCurrent();
            if (cur != f.screen) {
                if (cur instanceof Alert && ((Alert) cur).getIndicator() == null) d.setCurrent((Alert) cur, f.screen);
                else d.setCurrent(f.screen);
            }
            if (INSTANCE.getCurrent() == f) return;
        }
    }

    /** Screen width (or height) in pixels; 240x320 when no device answers. */
    static int screenSize(boolean width) {
        int v = 0;
        try {
            Form f = INSTANCE.getCurrent();
            if (f != null && f.screen != null) v = width ? f.screen.getWidth() : f.screen.getHeight();
        } catch (RuntimeException e) {
            v = 0;
        }
        return v >= 3 ? v : (width ? 240 : 320);
    }
}
