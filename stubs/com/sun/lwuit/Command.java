// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/** A soft-key command; shown as an lcdui Command of the Form it is added to. */
public class Command implements ActionListener {
    private final String name;
    private final int id;
    public Command(String name) { this(name, 0); }
    public Command(String name, int id) { this.name = name; this.id = id; }
    public String getCommandName() { return name; }
    public int getId() { return id; }
    /** Called first when the command fires; subclasses act here. */
    public void actionPerformed(ActionEvent evt) { }
    public String toString() { return name; }
}
