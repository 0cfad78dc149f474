/*
 * Form that keeps default key handling and, on the fire key, prints the name of the machine's
 * selected component.
 */
package com.dalrerio.ext;

import com.sun.lwuit.Form;

import userclasses.StateMachine;

public class SearchResultsPage extends Form {
StateMachine machine;

public SearchResultsPage(StateMachine machine){
	this.machine = machine;
}

public void keyPressed(int keycode){
	super.keyPressed(keycode);
	switch (keycode) {
	case -5: // fire key
		System.out.println(machine.selectedComponent.getName());
		break;
	}
}
}
