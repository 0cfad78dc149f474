/*
 * Leaves the search results page: it gives the form on screen a horizontal slide-out lasting 400
 * ms. Only if that form is the search results page does it start a GoHome thread and show a
 * loading screen over it.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.GoHome;
import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.events.ActionEvent;

import userclasses.StateMachine;

public class SearchResultsBackCommand extends com.sun.lwuit.Command
{
    Form searchResultsPage;
	Form frontPage;
    StateMachine machine;

	public SearchResultsBackCommand(StateMachine iMachine, String iName, Form iForm)
	{
		super(iName);
		searchResultsPage = iForm;
		machine = iMachine;
	}
	
	public void actionPerformed(com.sun.lwuit.events.ActionEvent evt)
	{

      Form old = Display.getInstance().getCurrent();

      // The transition is set before the page check, so it applies to whatever form is current.
      old.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, true, 400));

		Form f = Display.getInstance().getCurrent();
		
		if(f == searchResultsPage)
		{
			new GoHome(machine).start();
			machine.showLoading(Display.getInstance().getCurrent(), "Loading page...");

		}

	}
}
