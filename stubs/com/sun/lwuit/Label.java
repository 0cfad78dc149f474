// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/** Text and/or icon: a StringItem, or an ImageItem when it has an icon. */
public class Label extends Component {
    private String text = "";
    private Image icon;

    public Label() { }

    public String getText() { return text; }
    public void setText(String t) { text = t == null ? "" : t; changed(); }
    public Image getIcon() { return icon; }
    public void setIcon(Image i) { icon = i; repaint(); }

    protected Item createItem() {
        if (icon != null) return new ImageItem(text, icon.img, Item.LAYOUT_DEFAULT, text, Item.PLAIN);
        return new StringItem(null, text, Item.PLAIN);
    }

    protected void updateItem() {
        if (item instanceof StringItem) ((StringItem) item).setText(text);
        else if (item instanceof ImageItem) { item.setLabel(text); ((ImageItem) item).setImage(lcdui(icon)); }
    }
}
