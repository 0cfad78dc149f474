// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.util;

import java.util.Hashtable;

import com.sun.lwuit.Button;
import com.sun.lwuit.CheckBox;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.Slider;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.list.ContainerList;
import com.sun.lwuit.list.DefaultListModel;

/**
 * Builds forms and containers from a {@link Resources} and routes their events to the
 * overridable callbacks: component actions to handleComponentAction, commands to processCommand.
 */
public class UIBuilder {
    private static final Hashtable customComponents = new Hashtable();
    private String resourceFilePath;
    private Resources resourceFile;

    /** Kept on every root this builder creates (client property Component.BUILDER_KEY). */
    private final ActionListener events = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
            if (ev.getCommand() != null) processCommand(ev, ev.getCommand());
            else if (ev.getComponent() != null) handleComponentAction(ev.getComponent(), ev);
        }
    };

    public UIBuilder() { }

    public static void registerCustomComponent(String type, Class cls) { customComponents.put(type, cls); }

    public void setResourceFilePath(String path) { resourceFilePath = path; }
    public void setResourceFile(Resources res) { resourceFile = res; }

    /** Builds form {@code name}, calls exitForm on the builder form being left, beforeShow, shows it, postShow. */
    public Container showForm(String name, Command sourceCommand) {
        // sourceCommand is never read in this stub; LWUIT's UIBuilder uses it for its back
        // navigation between forms.
        Form f = (Form) createContainer(resourceFilePath, name);
        Form old = Display.getInstance().getCurrent();
        if (old != null && old.getClientProperty(Component.BUILDER_KEY) == events) exitForm(old);
        beforeShow(f);
        f.show();
        postShow(f);
        return f;
    }

    /** Builds a new instance of root {@code name} from the resource at resPath. */
    public Container createContainer(String resPath, String name) {
        Resources res = resourceFile;
        if (res == null || (resPath != null && !resPath.equals(resourceFilePath))) {
            try {
                res = Resources.open(resPath);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e.toString());
            }
        }
        String[][] rows = res.getUI(name);
        if (rows == null) throw new IllegalArgumentException("No form or container named " + name);
        onCreateRoot(name);
        Container root = "form".equals(rows[0][0]) ? new Form(rows[0][2]) : new Container();
        root.setName(name);
        for (int i = 1; i < rows.length; i++) {
            String[] r = rows[i];
            if ("command".equals(r[0])) {
                ((Form) root).addCommand(new Command(r[1], Integer.parseInt(r[2].trim())));
                continue;
            }
            Component c = create(r[0]);
            c.setName(r[1]);
            if (c instanceof Label) ((Label) c).setText(r[2]);
            else if (c instanceof TextArea) ((TextArea) c).setText(r[2]);
            else if (c instanceof List) ((List) c).setModel(model(r[2]));
            else if (c instanceof ContainerList) ((ContainerList) c).setModel(model(r[2]));
            root.addComponent(c);
            if (c instanceof List) setListModel((List) c);
        }
        root.putClientProperty(Component.BUILDER_KEY, events);
        return root;
    }

    private static DefaultListModel model(String items) {
        DefaultListModel m = new DefaultListModel();
        for (int from = 0; from < items.length();) {
            int to = items.indexOf(';', from);
            if (to < 0) to = items.length();
            m.addItem(items.substring(from, to));
            from = to + 1;
        }
        return m;
    }

    private static Component create(String type) {
        Class cls = (Class) customComponents.get(type);
        if (cls != null) {
            try {
                return (Component) cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + type + ": " + e);
            }
        }
        if ("Button".equals(type)) return new Button();
        if ("Label".equals(type)) return new Label();
        if ("TextField".equals(type)) return new TextField();
        if ("TextArea".equals(type)) return new TextArea();
        if ("CheckBox".equals(type)) return new CheckBox();
        if ("ComboBox".equals(type)) return new ComboBox();
        if ("List".equals(type)) return new List();
        if ("Slider".equals(type)) return new Slider();
        if ("ContainerList".equals(type)) return new ContainerList();
        if ("Container".equals(type)) return new Container();
        throw new IllegalArgumentException("Unknown component type " + type);
    }

    /** Depth-first search of root's subtree (root included) for the exact name. */
    public Component findByName(String name, Container root) {
        if (root == null || name == null) return null;
        if (name.equals(root.getName())) return root;
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component c = root.getComponentAt(i);
            if (name.equals(c.getName())) return c;
            if (c instanceof Container) {
                Component found = findByName(name, (Container) c);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The topmost container above c (c itself for a parentless container). */
    public Container getRootAncestor(Component c) {
        if (c == null) return null;
        while (c.getParent() != null) c = c.getParent();
        return c instanceof Container ? (Container) c : null;
    }

    /** Called for each List/ComboBox built from the resource; true means the app set its model. */
    protected boolean setListModel(List cmp) { return false; }

    protected void processCommand(ActionEvent ev, Command cmd) { }
    protected void handleComponentAction(Component c, ActionEvent event) { }
    protected void beforeShow(Form f) { }
    protected void postShow(Form f) { }
    protected void exitForm(Form f) { }
    protected void beforeShowContainer(Container c) { }
    protected void postShowContainer(Container c) { }
    protected void onCreateRoot(String rootName) { }
}
