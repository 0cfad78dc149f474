// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Item;

import com.sun.lwuit.events.ActionEvent;

/** A Label shown with BUTTON appearance; its item command fires {@link #released()}. */
public class Button extends Label {
    static final javax.microedition.lcdui.Command SELECT =
            new javax.microedition.lcdui.Command("Select", javax.microedition.lcdui.Command.ITEM, 1);

    public Button() { }
    public Button(String text) { super(text); }

    protected int appearance() { return Item.BUTTON; }

    protected Item createItem() {
        Item it = super.createItem();
        if (isEnabled()) it.setDefaultCommand(SELECT);
        return it;
    }

    /** Presses the button: fires its listeners, then the UIBuilder (ignored when disabled). */
    public void released() {
        if (!isEnabled()) return;
        fireAction(new ActionEvent(this));
    }

    protected void itemCommand() { released(); }
}
