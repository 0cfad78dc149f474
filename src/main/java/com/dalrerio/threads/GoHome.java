package com.dalrerio.threads;

import userclasses.StateMachine;

/**
 * Shows the front page again. The page Login/SignUp set up is kept, so its renamed buttons
 * still reach the StateMachine; only the latest post is refreshed.
 */
public class GoHome extends Thread
{
	StateMachine machine;
	public GoHome(StateMachine machine)
	{
		this.machine = machine;
	}
	
	public void run()
	{
		String latestPostString = machine.getLatestPost(machine.userID);
		if (!latestPostString.equals("")) {
			machine.publishedPostArea.setText(latestPostString);
		}
		machine.onFrontPage = true;
		machine.dialog.dispose();
		machine.frontPage.show();
	}
}
