package com.dalrerio.threads;

import userclasses.StateMachine;

/**
 * Background refresher of the front page's contacts' posts, started by Login and SignUp once the front page
 * shows. It shows no form and leaves machine.dialog alone. What it fetches comes with the posts issue.
 */
public class GetContactPosts extends Thread
{
	StateMachine machine;
	public GetContactPosts(StateMachine machine)
	{
		this.machine = machine;
	}

	public void run()
	{
	}
}
