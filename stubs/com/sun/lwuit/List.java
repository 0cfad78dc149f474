// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.list.DefaultListModel;
import com.sun.lwuit.list.ListCellRenderer;
import com.sun.lwuit.list.ListModel;

/** Rows of a ListModel, shown as an EXCLUSIVE ChoiceGroup; picking a row fires the action. */
public class List extends Component {
    static final javax.microedition.lcdui.Command OPEN =
            new javax.microedition.lcdui.Command("Open", javax.microedition.lcdui.Command.ITEM, 1);
    private ListModel model = new DefaultListModel();

    public List() { }
    public List(ListModel model) { setModel(model); }

    public ListModel getModel() { return model; }
    public void setModel(ListModel m) { model = m == null ? new DefaultListModel() : m; repaint(); }
    public void addItem(Object o) { model.addItem(o); repaint(); }
    public int size() { return model.getSize(); }
    public int getSelectedIndex() { return model.getSelectedIndex(); }
    public void setSelectedIndex(int i) { model.setSelectedIndex(i); changed(); }
    public Object getSelectedItem() {
        int i = getSelectedIndex();
        return i >= 0 && i < model.getSize() ? model.getItemAt(i) : null;
    }
    public void setRenderer(ListCellRenderer r) { }

    /** Fires the action listeners (source = this list), then the UIBuilder. */
    public void fireActionEvent() { fireAction(new ActionEvent(this)); }

    protected int choiceType() { return Choice.EXCLUSIVE; }

    protected Item createItem() {
        ChoiceGroup cg = choices(choiceType(), model);
        cg.setDefaultCommand(OPEN);
        return cg;
    }

    protected void updateItem() {
        int i = model.getSelectedIndex();
        ChoiceGroup cg = (ChoiceGroup) item;
        if (i >= 0 && i < cg.size()) cg.setSelectedIndex(i, true);
    }

    protected void itemChanged() {
        int i = ((ChoiceGroup) item).getSelectedIndex();
        if (i < 0) return;
        model.setSelectedIndex(i);
        fireActionEvent();
    }

    protected void itemCommand() { itemChanged(); }
}
