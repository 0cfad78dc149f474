package com.dalrerio.threads;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

/**
 * Background refresher of the front page's tribes' posts, started by Login and SignUp once the front page
 * shows: counts the posts of the user's tribes (GetLatestTribePosts) on the TribePostsButton, which opens
 * them (TribePosts). It shows no form and leaves machine.dialog alone.
 */
public class GetTribePosts extends Thread
{
	StateMachine machine;
	public GetTribePosts(StateMachine machine)
	{
		this.machine = machine;
	}

	public void run()
	{
		// each post: userID+userName+tribeID+tribeName+postText+tribePostID
		StringTokenizer tokens = new StringTokenizer(machine.backendAnswer("GetLatestTribePosts", "userID=" + machine.userID), "+");
		machine.tribePostsButton.setText("Tribe posts(" + tokens.countTokens() / 6 + ")");
	}
}
