package com.dalrerio.threads;

import userclasses.StateMachine;

/**
 * Publishes the front page's post (PopulatePost) and shows it as the latest post.
 */
public class PublishPost extends Thread
{
	StateMachine machine;
	String post;
	public PublishPost(StateMachine machine, String post)
	{
		this.machine = machine;
		this.post = post;
	}
	
	public void run()
	{
		String postID = machine.backendAnswer("PopulatePost", "userID=" + machine.userID + "&post=" + StoreMessage.encode(post));
		if (machine.isNumber(postID) && !postID.equals("0")) {
			machine.publishedPostArea.setText(post);
			machine.postArea.setText("");
		}
		machine.dialog.dispose();
		machine.frontPage.repaint();
	}
}
