/*
 * Acts as a back command: when triggered while its current form is on screen, it shows the
 * previous form; from any other displayed form it does nothing.
 */
package com.dalrerio.commands;

import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;

public class MenuCommand extends com.sun.lwuit.Command
{
    Form currentForm;
    Form previousForm;

    public MenuCommand(String iName, Form iCurrentForm, Form iPreviousForm)
    {
    	super(iName);
    	currentForm = iCurrentForm;
    	previousForm = iPreviousForm;
    }
    
    public void actionPerformed(ActionEvent ev)
    {
    	Form f = Display.getInstance().getCurrent();
    	
    	if(f == currentForm)
    	{
    		previousForm.show();
    	}
    }
}
