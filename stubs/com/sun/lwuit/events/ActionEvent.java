// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.events;

import com.sun.lwuit.Command;
import com.sun.lwuit.Component;

/** Event fired by a component (source = the component) or a command (source = the command). */
public class ActionEvent {
    private final Object source;
    private boolean consumed;

    public ActionEvent(Object source) { this.source = source; }
    public Command getCommand() { return source instanceof Command ? (Command) source : null; }
    public Component getComponent() { return source instanceof Component ? (Component) source : null; }
    public void consume() { consumed = true; }
    public boolean isConsumed() { return consumed; }
}
