// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

import com.sun.lwuit.animations.Transition;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.list.ListCellRenderer;

/**
 * A screen. Shown as an lcdui Form whose items (one per leaf component, in order) and
 * commands are rebuilt on show() and on repaint()/tree changes while it is current.
 */
public class Form extends Container {
    private String title;
    private final Vector commands = new Vector(), commandListeners = new Vector();
    private Component focused;
    javax.microedition.lcdui.Form screen;
    private Component[] shown = new Component[0];
    private javax.microedition.lcdui.Command[] screenCommands = new javax.microedition.lcdui.Command[0];
    private Command[] shownCommands = new Command[0];
    private final Bridge bridge = new Bridge();

    public Form() { }
    public Form(String title) { this.title = title; }

    public String getTitle() { return title; }
    public void setTitle(String t) {
        synchronized (LOCK) { title = t; if (screen != null) screen.setTitle(t); }
    }

    public void addCommand(Command c) { commands.addElement(c); repaint(); }
    public void removeCommand(Command c) { commands.removeElement(c); repaint(); }
    public void removeAllCommands() { commands.removeAllElements(); repaint(); }
    public int getCommandCount() { return commands.size(); }
    /** The i-th command, in the order they were added. */
    public Command getCommand(int i) { return (Command) commands.elementAt(i); }
    public void addCommandListener(ActionListener l) { commandListeners.addElement(l); }

    /** Fires a command: cmd.actionPerformed, then the command listeners, then the UIBuilder (each unless consumed). */
    public void dispatchCommand(Command cmd, ActionEvent ev) {
        cmd.actionPerformed(ev);
        if (!ev.isConsumed()) fire(commandListeners, ev, this);
    }

    public void setTransitionOutAnimator(Transition t) { }
    public void setMenuCellRenderer(ListCellRenderer r) { }

    /** Moves focus: focusLost to the old component, focusGained to the new one. */
    public void setFocused(Component c) {
        Component old;
        synchronized (LOCK) { old = focused; if (old == c) return; focused = c; }
        if (old != null) old.fireFocus(false);
        if (c != null) c.fireFocus(true);
    }

    /** Key events; the lcdui bridge reports the fire key (-5) when an item is chosen. */
    public void keyPressed(int keyCode) { }

    public void show() { Display.getInstance().showForm(this); }

    public Form getComponentForm() { return this; }

    void refresh() {
        if (Display.getInstance().getCurrent() == this) rebuild();
    }

    /** Rebuilds the lcdui Form's items and commands from the tree. */
    void rebuild() {
        synchronized (LOCK) {
            if (screen == null) {
                screen = new javax.microedition.lcdui.Form(title);
                screen.setCommandListener(bridge);
                screen.setItemStateListener(bridge);
            }
            for (int i = 0; i < screenCommands.length; i++) screen.removeCommand(screenCommands[i]);
            Vector v = new Vector(), items = new Vector();
            collect(v);
            Component[] cs = new Component[v.size()];
            v.copyInto(cs);
            // a text field being typed in keeps its lcdui item (and so the focus) where it stays in its place
            int was = -1;
            for (int i = 0; focused instanceof TextArea && i < screen.size(); i++) if (screen.get(i) == focused.item) was = i;
            Item kept = was >= 0 && ((TextArea) focused).isEditable() && focused.item instanceof javax.microedition.lcdui.TextField ? focused.item : null;
            for (int i = 0; i < cs.length; i++) {
                Item it = cs[i] == focused && kept != null ? kept : cs[i].createItem();
                cs[i].item = it;
                if (it == null) continue;
                it.setItemCommandListener(bridge);
                items.addElement(it);
            }
            int at = items.indexOf(kept);
            if (at < 0 || at != was) screen.deleteAll();
            for (int i = 0; i < items.size(); i++) {
                if (i >= screen.size()) screen.append((Item) items.elementAt(i));
                else if (i != at) screen.set(i, (Item) items.elementAt(i));
            }
            while (screen.size() > items.size()) screen.delete(screen.size() - 1);
            shown = cs;
            shownCommands = new Command[commands.size()];
            commands.copyInto(shownCommands);
            screenCommands = new javax.microedition.lcdui.Command[shownCommands.length];
            for (int i = 0; i < shownCommands.length; i++) {
                screenCommands[i] = new javax.microedition.lcdui.Command(String.valueOf(shownCommands[i].getCommandName()),
                        javax.microedition.lcdui.Command.SCREEN, i + 1);
                screen.addCommand(screenCommands[i]);
            }
        }
    }

    private Component owner(Item it) {
        Component[] cs = shown;
        for (int i = 0; i < cs.length; i++) if (cs[i].item == it) return cs[i];
        return null;
    }

    /** Maps lcdui events back onto the LWUIT tree. */
    private class Bridge implements CommandListener, ItemStateListener, ItemCommandListener {
        public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
            javax.microedition.lcdui.Command[] sc = screenCommands;
            Command[] lc = shownCommands;
            for (int i = 0; i < sc.length && i < lc.length; i++) {
                if (sc[i] == c) {
                    try { dispatchCommand(lc[i], new ActionEvent(lc[i])); } catch (RuntimeException e) { e.printStackTrace(); }
                    return;
                }
            }
        }

        public void itemStateChanged(Item it) {
            Component c = owner(it);
            if (c == null) return;
            try { setFocused(c); c.itemChanged(); } catch (RuntimeException e) { e.printStackTrace(); }
        }

        public void commandAction(javax.microedition.lcdui.Command cmd, Item it) {
            Component c = owner(it);
            if (c == null) return;
            try { setFocused(c); keyPressed(-5); } catch (RuntimeException e) { e.printStackTrace(); }
            try { c.itemCommand(); } catch (RuntimeException e) { e.printStackTrace(); }
        }
    }
}
