// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import com.sun.lwuit.events.ActionEvent;

/** Editable: an lcdui TextField; not editable: a StringItem. */
public class TextArea extends Component {
    static final javax.microedition.lcdui.Command DONE =
            new javax.microedition.lcdui.Command("Done", javax.microedition.lcdui.Command.ITEM, 1);
    private String text = "";
    private boolean editable = true;

    public TextArea() { }

    public String getText() { return text; }
    public void setText(String t) { text = t == null ? "" : t; changed(); }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean e) { editable = e; repaint(); }

    /** Sets the text as if the user typed it (the lcdui bridge uses this too). */
    public void typed(String t) {
        text = t == null ? "" : t;
        changed();
    }

    /** Fires the action listeners, then the UIBuilder. */
    public void fireActionEvent() { fireAction(new ActionEvent(this)); }

    protected Item createItem() {
        if (!editable) return new StringItem(null, text);
        javax.microedition.lcdui.TextField tf = new javax.microedition.lcdui.TextField(null, text,
                Math.max(2000, text.length()), javax.microedition.lcdui.TextField.ANY);
        tf.setDefaultCommand(DONE);
        return tf;
    }

    protected void updateItem() {
        if (item instanceof StringItem) { ((StringItem) item).setText(text); return; }
        javax.microedition.lcdui.TextField tf = (javax.microedition.lcdui.TextField) item;
        if (text.equals(tf.getString())) return;
        if (tf.getMaxSize() < text.length()) tf.setMaxSize(text.length());
        tf.setString(text);
    }

    protected void itemChanged() {
        if (item instanceof javax.microedition.lcdui.TextField) typed(((javax.microedition.lcdui.TextField) item).getString());
    }

    protected void itemCommand() { fireActionEvent(); }
}
