package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

/**
 * The latest posts of the user's contacts (GetContactPosts). Started by Login and SignUp once the front page
 * shows, it only counts them on the ContactPostsButton (no form, machine.dialog left alone); started with
 * a form, it lists them ("Contact Fedes") with Back to that form.
 */
public class GetContactPosts extends Thread
{
	StateMachine machine;
	Form currentForm;
	public GetContactPosts(StateMachine machine)
	{
		this.machine = machine;
	}

	public GetContactPosts(StateMachine machine, Form currentForm)
	{
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run()
	{
		// each post: posterUserID+posterName+postID+postText, newest first
		StringTokenizer tokens = new StringTokenizer(machine.backendAnswer("GetContactPosts", "userID=" + machine.userID), "+");
		if (currentForm == null) {
			machine.contactPostsButton.setText("Contact posts(" + tokens.countTokens() / 4 + ")");
			return;
		}
		machine.postContentForm = machine.getPostContent();
		machine.postContentForm.addCommand(new FedeBackCommand(machine, "Back", machine.postContentForm, currentForm));
		while (tokens.countTokens() >= 4) {
			Button userNameButton = new Button();
			userNameButton.setUIID("SearchResultsBold");
			userNameButton.setName("User-" + tokens.nextToken());
			userNameButton.setText(tokens.nextToken() + " >");
			userNameButton.addActionListener(machine);
			machine.postContentForm.addComponent(userNameButton);
			Button postButton = new Button();
			postButton.setUIID("SearchResults");
			postButton.setName("Posts-" + tokens.nextToken());
			postButton.setText(tokens.nextToken());
			postButton.addActionListener(machine);
			machine.postContentForm.addComponent(postButton);
		}
		machine.dialog.dispose();
		machine.postContentForm.setTitle("Contact Fedes");
		machine.postContentForm.show();
	}
}
