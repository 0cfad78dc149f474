// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Choice;

/** A List shown as a POPUP ChoiceGroup. */
public class ComboBox extends List {
    public ComboBox() { }

    protected int choiceType() { return Choice.POPUP; }

    /** The popup holding the choices; lcdui's POPUP ChoiceGroup does the popping here. */
    protected Dialog createPopupDialog(List l) {
        Dialog d = new Dialog();
        d.setTitle(l == null ? null : l.getName());
        return d;
    }
}
