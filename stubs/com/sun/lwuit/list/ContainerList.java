// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.list;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

import com.sun.lwuit.Container;
import com.sun.lwuit.events.ActionEvent;

/** A Container showing the rows of a ListModel (EXCLUSIVE ChoiceGroup with images); selection lives in the model. */
public class ContainerList extends Container {
    static final javax.microedition.lcdui.Command OPEN =
            new javax.microedition.lcdui.Command("Open", javax.microedition.lcdui.Command.ITEM, 1);
    private ListModel model = new DefaultListModel();

    public ContainerList() { }

    public ListModel getModel() { return model; }
    public void setModel(ListModel m) { model = m == null ? new DefaultListModel() : m; repaint(); }
    public int getSelectedIndex() { return model.getSelectedIndex(); }
    public void setSelectedIndex(int i) { model.setSelectedIndex(i); repaint(); }

    /** Fires the action listeners (source = this), then the UIBuilder. */
    public void fireActionEvent() { fireAction(new ActionEvent(this)); }

    protected void collect(Vector out) { out.addElement(this); }

    protected Item createItem() {
        ChoiceGroup cg = choices(Choice.EXCLUSIVE, model);
        cg.setDefaultCommand(OPEN);
        return cg;
    }

    protected void itemChanged() {
        int i = ((ChoiceGroup) item).getSelectedIndex();
        if (i < 0) return;
        model.setSelectedIndex(i);
        fireActionEvent();
    }

    protected void itemCommand() { itemChanged(); }
}
