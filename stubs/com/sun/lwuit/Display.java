// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps the current LWUIT Form and puts its lcdui Form on the MIDlet's lcdui Display.
 * An information Alert (a type, no indicator) that is on screen when a form is shown stays up
 * and returns to the form when dismissed; a progress Alert (an indicator, or no type: MicroEmulator
 * refuses every Gauge as indicator) is replaced.
 */
public final class Display {
    private static final Display INSTANCE = new Display();
    private static javax.microedition.lcdui.Display screen;
    /** The lcdui screen that a setCurrent has been queued for and that is not yet current. */
    private static Displayable queued;
    /** An info Alert that was over a form replaced before it reached the screen: its successor takes it over. */
    private static Alert carried;
    private Form current;

    private Display() { }

    public static Display getInstance() { return INSTANCE; }

    /** A call with a MIDlet binds to its lcdui Display; every call (also with null) re-shows the current form, if any. */
    public static void init(Object midlet) {
        Form f;
        synchronized (Component.LOCK) {
            if (midlet instanceof MIDlet && screen != javax.microedition.lcdui.Display.getDisplay((MIDlet) midlet)) {
                screen = javax.microedition.lcdui.Display.getDisplay((MIDlet) midlet); // a MIDlet started anew
                INSTANCE.current = null;
                queued = null;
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

    /**
     * Puts the current form on the lcdui display. lcdui's setCurrent is queued on the event
     * thread, so the Alert check runs there too: an info Alert that was current just before the
     * form is shown again over it (returning to it); one queued after the form simply follows it.
     * If another form became current meanwhile, its own toScreen (queued after this one) puts it on screen;
     * where that one was left out (its screen was still current then), it is put there now, after lcdui's hide event of it,
     * under the info Alert that was up or that came meanwhile, if any.
     */
    static void toScreen() {
        final javax.microedition.lcdui.Display d = screen;
        final Form f = INSTANCE.getCurrent();
        if (d == null || f == null || f.screen == null) return;
        synchronized (Component.LOCK) {
            // lcdui hides the old screen after showing the new one: a second setCurrent of the screen
            // that is (or is about to be) current would leave it hidden while on screen, without keys
            if (d.getCurrent() == f.screen || queued == f.screen) return;
            queued = f.screen;
        }
        final Alert[] over = new Alert[1];
        d.callSerially(new Runnable() {
            public void run() {
                Displayable cur = d.getCurrent();
                if (cur instanceof Alert && ((Alert) cur).getIndicator() == null && ((Alert) cur).getType() != null) over[0] = (Alert) cur;
                else over[0] = carried;
                carried = null;
            }
        });
        d.setCurrent(f.screen);
        d.callSerially(new Runnable() {
            public void run() {
                synchronized (Component.LOCK) { if (queued == f.screen) queued = null; } // it is current now
                Form now = INSTANCE.getCurrent();
                if (now == f && over[0] != null) d.callSerially(new Runnable() { // after lcdui's hide event of the alert
                    public void run() {
                        if (INSTANCE.getCurrent() == f && d.getCurrent() == f.screen) d.setCurrent(over[0], f.screen);
                    }
                });
                else if (now != null && now != f && d.getCurrent() != now.screen) {
                    // f was replaced (a dialog disposed) before it reached the screen: its successor goes there, under the alert if any
                    if (over[0] != null) carried = over[0];
                    toScreen();
                }
            }
        });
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
