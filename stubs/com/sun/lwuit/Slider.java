// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;

/** A progress bar 0..100, shown as a non-interactive Gauge. */
public class Slider extends Label {
    private int progress;

    public void setProgress(int p) { progress = Math.max(0, Math.min(100, p)); changed(); }

    protected Item createItem() { return new Gauge(getText().length() == 0 ? null : getText(), false, 100, progress); }
    protected void updateItem() { ((Gauge) item).setValue(progress); }
}
