// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

/**
 * A Form shown over another one (non-blocking). dispose() goes back to the form shown
 * before it; a dispose() that comes before the show() makes that show() do nothing, unless
 * it is a second dispose() by the thread that made the last one.
 */
public class Dialog extends Form {
    private Form previous;
    private boolean showing, disposedEarly;
    /** The thread of the last dispose() since the last show. */
    private Thread disposer;

    public Dialog() { }

    /** Called by Display with LOCK held; false cancels the show. */
    boolean aboutToShow(Form current) {
        if (disposedEarly) { disposedEarly = false; return false; }
        if (current != this) previous = current;
        showing = true;
        disposer = null;
        return true;
    }

    public void dispose() {
        Display.getInstance().disposeDialog(this);
    }

    /** Called by Display with LOCK held; returns the form to go back to, or null. */
    Form disposed(Form current) {
        if (disposer == Thread.currentThread()) return null;
        disposer = Thread.currentThread();
        if (!showing) { disposedEarly = true; return null; }
        showing = false;
        Form back = current == this ? previous : null;
        previous = null;
        return back;
    }
}
