/*
 * Fills the state machine's notifications page from two server requests on a background thread,
 * then shows it. The first request posts objectID and adds, for each returned user ID, a message
 * button plus an Accept/Reject row. The second posts machine.userID and adds a message button and
 * a Remove button for each notification, recording file-type ones in machine.fileNotifications.
 * Every button sends clicks to the state machine, which can tell them apart by their component
 * names. A connection error shows a modal alert and clears machine.onFrontPage; a failed first
 * request does not stop the second.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Form;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.layouts.GridLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class Notifications extends Thread
{
	/**
	 * Shared state machine; this thread writes notificationsPage and fileNotifications on it and
	 * reads its frontPage, dialog, launcher and userID.
	 */
	StateMachine machine;
	Form currentForm;
	String objectID;
	public Notifications(StateMachine machine, String objectID, Form currentForm)
	{
		this.machine = machine;
		this.objectID = objectID;
		this.currentForm = currentForm;
	}
	
	/**
	 * Copies the stream in 512-byte chunks until read returns -1, so it blocks until the server
	 * ends the response; an empty response gives a zero-length array.
	 */
	public static byte[] readFully(InputStream in) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[512];
		int n;
		while((n = in.read(chunk)) != -1)
			buffer.write(chunk, 0, n);
		return buffer.toByteArray();
	}
	
	public void run()
	{
		InputStream input = null;
		HttpConnection connection = null;
		OutputStream output = null;
		String body;
		// Stored on the machine so the buttons added below and the final show() all use this same
		// page instance.
		machine.notificationsPage = machine.getNotificationsPage();
		// Gives the front page a 400 ms vertical slide when it is left.
		machine.frontPage.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_VERTICAL, true, 400));
		// Built with the notifications page and the form this thread was started from.
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.notificationsPage, currentForm);
		machine.notificationsPage.addCommand(backCommand);
		
		//***** Show requests *********************************
		body = "requesteeUserID=" + objectID;
		try
		{
			String url = "http://notify-server.example/GetShareContactRequests";
			connection = (HttpConnection)Connector.open(url);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        // The length is the character count of body, which is the same as the byte count from
	        // getBytes() when each character encodes to one byte.
	        connection.setRequestProperty("Content-Length", Integer.toString(body.length()));
	        output = connection.openOutputStream();
	        output.write(body.getBytes());
	        
	        input = connection.openInputStream();
			byte[] data = readFully(input);
			
			String response = new String(data);
			// A response such as "12+34" yields the user IDs 12 and 34; a token that is not an
			// integer throws NumberFormatException, which these catches do not handle, and the
			// thread ends.
			StringTokenizer tokenizer = new StringTokenizer(response, "+");
			while(tokenizer.hasNext())
			{
				Button messageButton = new Button();
				Button acceptButton = new Button();
				Button rejectButton = new Button();
				String message;
				int userID = Integer.parseInt(tokenizer.nextToken());
				message = machine.getUserName(userID) + " would like to exchange contacts with you ";
				messageButton.setText(message);
				messageButton.setUIID("SearchResultsBold");
				// The name "User-12" for user 12 is how the machine's listener knows which user
				// was clicked.
				messageButton.setName("User-" + userID);
				messageButton.addActionListener(machine);
				machine.notificationsPage.addComponent(messageButton);
				
				Container cont = new Container();
				// Accept and Reject share one row as two equal columns.
				cont.setLayout(new GridLayout(1, 2));
				
				acceptButton.setUIID("SearchResults");
				acceptButton.setName("AcceptRequest-" + userID);
				acceptButton.setText("Accept");
				acceptButton.addActionListener(machine);
				
				cont.addComponent(acceptButton);
				rejectButton.setUIID("SearchResults");
				rejectButton.setName("RejectRequest-" + userID);
				rejectButton.setText("Reject");
				rejectButton.addActionListener(machine);
				cont.addComponent(rejectButton);
				machine.notificationsPage.addComponent(cont);
			}
			
		}
		catch(ConnectionNotFoundException cnfe)
		{
			Alert a = new Alert("");
			a.setString("Could not reach DalreRio. Unable to connect");
			a.setTimeout(Alert.FOREVER);
			a.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(a);
			// The page is not shown here, but run() still goes on to the second request.
			machine.onFrontPage = false;
		}
		catch (IOException ex)
		{
			Alert a = new Alert("");
			a.setString("Could not reach DalreRio. Unable to connect");
			a.setTimeout(Alert.FOREVER);
			a.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(a);
			machine.onFrontPage = false;
		}
		finally
		{
			try
			{
				// Each resource is closed only if it was opened before the failure.
				if(output != null)
					output.close();
				if(input != null)
					input.close();
				if(connection != null)
					connection.close();
			}
			catch(IOException ex)
			{
				Alert a = new Alert("");
				a.setString("Could not reach DalreRio. Unable to connect");
				a.setTimeout(Alert.FOREVER);
				a.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(a);
				machine.onFrontPage = false;
			}
		}
		
		InputStream input2 = null;
		HttpConnection connection2 = null;
		OutputStream output2 = null;
		String body2;
		
		// Unlike the first request, this one identifies the user by machine.userID rather than
		// objectID.
		body2 = "mentioneeID=" + machine.userID;
		try
		{
			
			String url = "http://notify-server.example/GetNotifications";
			connection2 = (HttpConnection)Connector.open(url);
			connection2.setRequestMethod(HttpConnection.POST);
			connection2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        connection2.setRequestProperty("Content-Length", Integer.toString(body2.length()));
	        output2 = connection2.openOutputStream();
	        output2.write(body2.getBytes());
	        input2 = connection2.openInputStream();
			byte[] data = readFully(input2);
			
			String response = new String(data);
			StringTokenizer tokenizer = new StringTokenizer(response, "+");
			
			// A new table on each run drops entries from earlier runs; keys are the id as a
			// decimal string and values the mentioner name.
			machine.fileNotifications = new Hashtable();
			
			// Each notification takes four tokens in order: category, id, mentioner name,
			// notification ID. For "Image+7+name+31" the button is named "Image-7" with text "name
			// sent you an image", the table gets "7" to "name", and the Remove button is named
			// "RemoveNotification-31".
			while(tokenizer.hasNext())
			{
				Button messageButton = new Button();
				Button removeButton = new Button();
				String message = null;
				String category = tokenizer.nextToken();
				int id = Integer.parseInt(tokenizer.nextToken());
				String mentionerName = tokenizer.nextToken();
				int notificationID = Integer.parseInt(tokenizer.nextToken());
				
				
				// These are separate ifs, not else-ifs; a category rewritten below, such as
				// "Posts" or "TribePost", is never matched again because its own test comes
				// earlier.
				if(category.equals("Posts"))
				{
					message = mentionerName + " tagged you in a post";
				}
				if(category.equals("FileSend"))
				{
					message = mentionerName + " sent you a file";
					machine.fileNotifications.put(id + "", mentionerName);
				}
				if(category.equals("Video"))
				{
					message = mentionerName + " sent you a video message";
					machine.fileNotifications.put(id + "", mentionerName);
				}
				if(category.equals("Image"))
				{
					message = mentionerName + " sent you an image";
					machine.fileNotifications.put(id + "", mentionerName);
				}
				if(category.equals("Voice"))
				{
					message = mentionerName + " sent you a voice message";
					machine.fileNotifications.put(id + "", mentionerName);
				}
				
				// Rewriting the category names the button "Posts-<id>", so the listener treats a
				// comment notification like the post it belongs to.
				if(category.equals("PostComment"))
				{
					message = mentionerName + " commented on your post";
					category = "Posts";
				}
				if(category.equals("Comment"))
				{
					
					message = mentionerName + " tagged you in a comment";
					category = "Posts";
				}
				if(category.equals("TribePost"))
				{
					message = mentionerName + " tagged you in a tribe post";
				}
				if(category.equals("TribePostComment"))
				{
					message = mentionerName + " commented on your tribe post";
					category = "TribePost";
				}
				if(category.equals("TribeComment"))
				{
					message = mentionerName + " tagged you in a tribe comment";
					category = "TribePost";
				}
				if(category.equals("Inbox"))
				{
					message = mentionerName + " inboxed you";
				}
				messageButton.setText(message);
				messageButton.setUIID("SearchResultsBold");
				// Uses the category after any rewrite above, not the raw token.
				messageButton.setName(category + "-" + id);
				messageButton.addActionListener(machine);
				machine.notificationsPage.addComponent(messageButton);
				
				
				removeButton.setText("Remove");
				removeButton.setUIID("SearchResultsBold");
				// Keyed by notificationID, not id, so removal targets the notification itself.
				removeButton.setName("RemoveNotification-" + notificationID);
				removeButton.addActionListener(machine);
				machine.notificationsPage.addComponent(removeButton);
			}
			// Reached only when the whole list is built without an exception, so the dialog stays
			// open and the page unshown after a failure.
			machine.dialog.dispose();
			machine.notificationsPage.show();
			
		}
		catch(ConnectionNotFoundException cnfe)
		{
			Alert a = new Alert("");
			a.setString("Could not reach DalreRio. Unable to connect");
			a.setTimeout(Alert.FOREVER);
			a.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(a);
			machine.onFrontPage = false;
		}
		catch (IOException ex)
		{
			Alert a = new Alert("");
			a.setString("Could not reach DalreRio. Unable to connect");
			a.setTimeout(Alert.FOREVER);
			a.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(a);
			// Same handling as the first request; the caller's dialog is not disposed on this
			// path.
			machine.onFrontPage = false;
		}
		finally
		{
			try
			{
				if(output2 != null)
					output2.close();
				if(input2 != null)
					input2.close();
				if(connection2 != null)
					connection2.close();
			}
			catch(IOException ex)
			{
				Alert a = new Alert("");
				a.setString("Could not reach DalreRio. Unable to connect");
				a.setTimeout(Alert.FOREVER);
				a.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(a);
				machine.onFrontPage = false;
			}
		}
	}
}
