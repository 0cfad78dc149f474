/*
 * Back command tied to one form: it shows previousForm only when the form on screen is the one it
 * was built for.
 */
package com.dalrerio.commands;

import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;

import userclasses.StateMachine;

public class TwoWayChatBackCommand extends Command{

	Form currentForm, previousForm;
	StateMachine machine;
	
	public TwoWayChatBackCommand(String name, Form currentForm, Form previousForm, StateMachine machine){
		super(name);
		this.currentForm = currentForm;
		this.previousForm = previousForm;
		this.machine = machine;
	}
	
	public void actionPerformed(ActionEvent ae){
		Form current = Display.getInstance().getCurrent();
		
		// Reference comparison, so the command does nothing while any other form is showing.
		if(current == currentForm) {
			previousForm.show();
		}
	}
}
