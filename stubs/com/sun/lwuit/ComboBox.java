// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

import com.sun.lwuit.list.ListModel;

/**
 * A List shown as a POPUP ChoiceGroup. lcdui reports no pick made in the pop-up, so the pick is
 * read back from the choice group on screen whenever the selection is asked for or the form is rebuilt.
 */
public class ComboBox extends List {
    public ComboBox() { }

    protected int choiceType() { return Choice.POPUP; }

    public int getSelectedIndex() {
        synchronized (LOCK) {
            int i = item == null ? -1 : ((ChoiceGroup) item).getSelectedIndex();
            if (i >= 0) getModel().setSelectedIndex(i);
        }
        return super.getSelectedIndex();
    }

    /** A new model: the choice group shown belongs to the old one. */
    public void setModel(ListModel m) {
        synchronized (LOCK) { item = null; }
        super.setModel(m);
    }

    protected Item createItem() {
        getSelectedIndex();
        return super.createItem();
    }

    /** The popup holding the choices; lcdui's POPUP ChoiceGroup does the popping here. */
    protected Dialog createPopupDialog(List l) {
        Dialog d = new Dialog();
        d.setTitle(l == null ? null : l.getName());
        return d;
    }
}
