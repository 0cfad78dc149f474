// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.FocusListener;
import com.sun.lwuit.plaf.Style;

/**
 * Base of the tree. Each leaf is shown as an lcdui Item that its Form rebuilds
 * (createItem) and refreshes in place (updateItem). All tree state is guarded by LOCK;
 * listeners are always called without holding it.
 */
public class Component {
    /** The single lock for all LWUIT state (calls come from any thread). */
    protected static final Object LOCK = new Object();
    /** Client property under which a UIBuilder root keeps the builder's event listener. */
    public static final String BUILDER_KEY = "$builder";

    Container parent;
    private String name, uiid;
    private boolean enabled = true, focusable = true;
    private final Vector actionListeners = new Vector(), focusListeners = new Vector();
    private Hashtable props;
    private Style style, selectedStyle, unselectedStyle;
    /** The lcdui item showing this component in its Form's last rebuild (or null). */
    protected javax.microedition.lcdui.Item item;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUIID() { return uiid; }
    public void setUIID(String id) { uiid = id; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean e) { enabled = e; repaint(); }
    public boolean isFocusable() { return focusable; }
    public void setFocusable(boolean f) { focusable = f; }
    public void setFocus(boolean f) { }
    public Container getParent() { return parent; }

    public Form getComponentForm() {
        Component c = this;
        while (c != null && !(c instanceof Form)) c = c.parent;
        return (Form) c;
    }

    /** Refreshes the lcdui screen if this component's Form is the one shown. */
    public void repaint() {
        Form f = getComponentForm();
        if (f != null) f.refresh();
    }

    public int getWidth() { return Display.screenSize(true); }
    public int getHeight() { return Display.screenSize(false); }

    public void putClientProperty(String key, Object value) {
        synchronized (LOCK) {
            if (props == null) props = new Hashtable();
            if (value == null) props.remove(key); else props.put(key, value);
        }
    }
    public Object getClientProperty(String key) {
        synchronized (LOCK) { return props == null ? null : props.get(key); }
    }

    public Style getStyle() { if (style == null) style = new Style(); return style; }
    public Style getSelectedStyle() { if (selectedStyle == null) selectedStyle = new Style(); return selectedStyle; }
    public Style getUnselectedStyle() { if (unselectedStyle == null) unselectedStyle = new Style(); return unselectedStyle; }

    public void addActionListener(ActionListener l) { actionListeners.addElement(l); }
    public void addFocusListener(FocusListener l) { focusListeners.addElement(l); }

    /** Fires the action listeners, then the UIBuilder of the root (unless consumed). */
    protected void fireAction(ActionEvent ev) {
        fire(actionListeners, ev, this);
    }

    static void fire(Vector listeners, ActionEvent ev, Component at) {
        Object[] ls;
        synchronized (listeners) { ls = new Object[listeners.size()]; listeners.copyInto(ls); }
        for (int i = 0; i < ls.length && !ev.isConsumed(); i++) ((ActionListener) ls[i]).actionPerformed(ev);
        if (ev.isConsumed()) return;
        Component root = at;
        synchronized (LOCK) { while (root.parent != null) root = root.parent; }
        Object b = root.getClientProperty(BUILDER_KEY);
        if (b instanceof ActionListener) ((ActionListener) b).actionPerformed(ev);
    }

    void fireFocus(boolean gained) {
        Object[] ls;
        synchronized (focusListeners) { ls = new Object[focusListeners.size()]; focusListeners.copyInto(ls); }
        for (int i = 0; i < ls.length; i++) {
            if (gained) ((FocusListener) ls[i]).focusGained(this); else ((FocusListener) ls[i]).focusLost(this);
        }
    }

    // ---- lcdui bridge (overridden per component type) ----
    /** Builds a new lcdui item for this component (null: nothing shown). Called with LOCK held. */
    protected javax.microedition.lcdui.Item createItem() { return null; }
    /** Pushes state into {@link #item}, which is non-null. Called with LOCK held. */
    protected void updateItem() { }
    /** The user changed the lcdui item. */
    protected void itemChanged() { }
    /** The user chose the lcdui item's command (select/fire). */
    protected void itemCommand() { }
    /** Adds the leaves shown for this component, in order. */
    protected void collect(Vector out) { out.addElement(this); }

    /** A property changed: refresh the item in place. */
    void changed() {
        synchronized (LOCK) { if (item != null) updateItem(); }
    }

    static javax.microedition.lcdui.Image lcdui(Image i) { return i == null ? null : i.img; }

    /** Text shown for a list row: String values of a Hashtable row (known keys first), else toString(). */
    protected static String rowText(Object row) {
        if (!(row instanceof Hashtable)) return String.valueOf(row);
        Hashtable h = (Hashtable) row;
        String[] keys = {"senderName", "contactName", "contactNo"};
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            Object v = h.get(keys[i]);
            if (v instanceof String) sb.append(sb.length() > 0 ? " " : "").append(v);
        }
        if (sb.length() == 0) {
            for (Enumeration e = h.elements(); e.hasMoreElements();) {
                Object v = e.nextElement();
                if (v instanceof String) sb.append(sb.length() > 0 ? " " : "").append(v);
            }
        }
        return sb.toString();
    }

    /** First image held by a Hashtable row (or the row itself), else null. */
    protected static javax.microedition.lcdui.Image rowImage(Object row) {
        if (row instanceof Image) return ((Image) row).img;
        if (!(row instanceof Hashtable)) return null;
        for (Enumeration e = ((Hashtable) row).elements(); e.hasMoreElements();) {
            Object v = e.nextElement();
            if (v instanceof Image) return ((Image) v).img;
        }
        return null;
    }

    /** Fills a ChoiceGroup with the rows of a model and selects its selected row. */
    protected static javax.microedition.lcdui.ChoiceGroup choices(int type, com.sun.lwuit.list.ListModel m) {
        javax.microedition.lcdui.ChoiceGroup cg = new javax.microedition.lcdui.ChoiceGroup(null, type);
        int n = m == null ? 0 : m.getSize();
        for (int i = 0; i < n; i++) {
            Object row = m.getItemAt(i);
            cg.append(rowText(row), rowImage(row));
        }
        int sel = n == 0 ? -1 : m.getSelectedIndex();
        if (sel >= 0 && sel < n) cg.setSelectedIndex(sel, true);
        return cg;
    }
}
