// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

import com.sun.lwuit.events.ActionEvent;

/** A one-entry MULTIPLE ChoiceGroup. */
public class CheckBox extends Button {
    private boolean selected;

    public CheckBox() { }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean s) { selected = s; changed(); }

    /** Toggles, then fires like a button. */
    public void released() {
        if (!isEnabled()) return;
        setSelected(!selected);
        fireAction(new ActionEvent(this));
    }

    protected Item createItem() {
        ChoiceGroup cg = new ChoiceGroup(null, Choice.MULTIPLE, new String[] {getText()}, null);
        cg.setSelectedIndex(0, selected);
        return cg;
    }

    protected void updateItem() {
        ChoiceGroup cg = (ChoiceGroup) item;
        cg.set(0, getText(), null);
        cg.setSelectedIndex(0, selected);
    }

    protected void itemChanged() {
        if (((ChoiceGroup) item).isSelected(0) != selected) released();
    }

    protected void itemCommand() { }
}
