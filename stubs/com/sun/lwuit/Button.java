// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

import com.sun.lwuit.events.ActionEvent;

/**
 * A one-entry ChoiceGroup (MicroEmulator's lcdui lets the user select only choice groups, text fields
 * and gauges): choosing the entry fires {@link #released()}.
 */
public class Button extends Label {

    public Button() { }

    protected Item createItem() {
        return new ChoiceGroup(null, Choice.MULTIPLE, new String[] {getText()},
                new javax.microedition.lcdui.Image[] {lcdui(getIcon())});
    }

    protected void updateItem() {
        ((ChoiceGroup) item).set(0, getText(), lcdui(getIcon()));
    }

    /** Presses the button: fires its listeners, then the UIBuilder (ignored when disabled). */
    public void released() {
        if (!isEnabled()) return;
        fireAction(new ActionEvent(this));
    }

    protected void itemChanged() {
        ((ChoiceGroup) item).setSelectedIndex(0, false);
        released();
    }
}
