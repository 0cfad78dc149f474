package com.dalrerio.threads;

import userclasses.StateMachine;

/**
 * Stores a comment on a post (PopulatePostComment), then shows the post again with its comments.
 */
public class PostComment extends Thread
{
	StateMachine machine;
	String postID;
	String comment;
	public PostComment(StateMachine machine, String postID, String comment)
	{
		this.machine = machine;
		this.postID = postID;
		this.comment = comment;
	}
	
	public void run()
	{
		machine.backendAnswer("PopulatePostComment", "postID=" + postID + "&userID=" + machine.userID + "&comment=" + StoreMessage.encode(comment));
		new Post(machine, postID, machine.postOpenedFrom).run();
	}
}
