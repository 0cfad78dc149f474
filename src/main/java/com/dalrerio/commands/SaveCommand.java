/*
 * Saves settings by starting a SaveSettings thread for the settings page and then covering that
 * page with a loading screen. The thread is started first, so saving may already be under way when
 * the loading screen appears.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.SaveSettings;
import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

import userclasses.StateMachine;

public class SaveCommand extends Command
{
    StateMachine machine;
    String email = "user@mail.example";
    String firstName;
    String lastName;
    String currentNumber;
    String sex;
    String shareNumber;
    String shareEmail;
    String disableSubscriptions;
    String canBeCalled;

	public SaveCommand(String iName, StateMachine iMachine)
	{
		super(iName);
		machine = iMachine;
	}
	
	public void actionPerformed(com.sun.lwuit.events.ActionEvent evt)
	{
		new SaveSettings(machine, machine.settingsPage).start();
		machine.showLoading(machine.settingsPage, "Saving settings...");

	}
}
