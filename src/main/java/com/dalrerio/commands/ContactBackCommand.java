/*
 * Back command that, when fired, starts a MenuContacts thread built from the machine and its
 * dalreRio form. It then puts a "Loading page..." indicator over whichever LWUIT form is current
 * at that moment.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.MenuContacts;
import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;

import userclasses.StateMachine;

public class ContactBackCommand extends Command {
    Form currentForm;
    Form previousForm;
    StateMachine machine;
    
    public ContactBackCommand(String commandName, Form currentForm, Form previousForm, StateMachine machine) {
        super(commandName);
        this.currentForm = currentForm;
        this.previousForm = previousForm;
        this.machine = machine;
    }
    
    public void actionPerformed(ActionEvent ev) {
        new MenuContacts(machine, machine.dalreRio).start();
        machine.showLoading(Display.getInstance().getCurrent(), "Loading page...");
    }
}
