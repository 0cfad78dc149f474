/*
 * Loads the list of files the current user has sent and shows it on the file-sent page, on a
 * background thread. It adds a Back command to the page, then POSTs the user id. It parses the
 * "+"-separated reply into four index-aligned vectors on the StateMachine: recipient ids,
 * recipient names, file names and send ids. From the names it builds one list row per file. Only
 * when all of this succeeds is the dialog closed and the page shown. Any exception, including a
 * parse error, closes the dialog and shows an alert instead.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.list.DefaultListModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class FileSentButton extends Thread {
	
	StateMachine machine;
	Form currentForm;
	
	public FileSentButton(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() {
		machine.fileSentPage = machine.getFileSentPage();
		
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
	  	
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.fileSentPage, currentForm);
		machine.fileSentPage.addCommand(backCommand);
		
		// E.g. user id 5 gives the body "userID=5".
		String message = "userID=" + machine.userID;
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
			
		try 
		{	
			
			String url = "http://files.service.example/GetFileRecipientList";
			hc = (HttpConnection) Connector.open(url);
	
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			
			out = hc.openOutputStream();
			out.write(message.getBytes());
			
			/** capture input from server */
			in = hc.openInputStream();
			byte[] data = Notifications.readFully(in);
			String response = new String(data);
			System.out.println(response);
			/** 
			 * Parse feedback: fields separated by "+", four per entry:
			 *  - recipient user id
			 *  - recipient name
			 *  - file name
			 *  - file send id
			 */
			
			StringTokenizer tokens = new StringTokenizer(response, "+");
			// New vectors replace the old ones, so entries from an earlier run never remain.
			machine.fileRecipientIDs = new Vector <Integer>();
			machine.fileRecipientNames = new Vector <String>();
			machine.fileNamesSent = new Vector <String>();
			machine.fileSendIDsSent = new Vector <Integer>();
			System.out.println(tokens.countTokens());
			// Each pass takes four tokens and adds one element to each vector, which keeps them
			// aligned. E.g. "3+x+a.txt+9" yields recipient 3, name x, file a.txt and send id 9. A
			// non-numeric id makes parseInt throw, which the Exception handler below catches.
			while (tokens.hasNext())
			{
				int recipientID = Integer.parseInt(tokens.nextToken());
				Integer recipientIDInteger = new Integer(recipientID);
				machine.fileRecipientIDs.addElement(recipientIDInteger);
				machine.fileRecipientNames.addElement(tokens.nextToken());
				
				machine.fileNamesSent.addElement(tokens.nextToken());
				
				int sendID = Integer.parseInt(tokens.nextToken());
				Integer sendIDInteger = new Integer(sendID);
				machine.fileSendIDsSent.addElement(sendIDInteger);
			}
			
			DefaultListModel fileRecipientListModel = new DefaultListModel();
			machine.fileRecipientList = machine.findFileRecipientList(machine.fileSentPage);
			machine.fileRecipientList.setModel(fileRecipientListModel);
			machine.fileRecipientList.addActionListener(machine);
			// The list name carries the user id, e.g. "FileRecipientList-5" for user 5.
			machine.fileRecipientList.setName("FileRecipientList-" + machine.userID);
			
			// Get file icon
			Image fileIcon = machine.getFileSendIcon();
			
			// Create a list entry for each sent file
			for (int i = 0; i < machine.fileRecipientIDs.size(); i++)
		    {
			    // Each row is a Hashtable. The "senderName" key holds the recipient and file
			    // together, e.g. "x - a.txt", so row i matches index i of the vectors.
			    Hashtable fileRecipientHash = new Hashtable();
			    fileRecipientHash.put("contactIcon", fileIcon);
			    String recipientName = machine.fileRecipientNames.elementAt(i); 
			    String entryLabel = machine.fileNamesSent.elementAt(i);
			    entryLabel = recipientName + " - " + entryLabel;
			    fileRecipientHash.put("senderName", entryLabel);
				machine.fileRecipientList.addItem(fileRecipientHash);				
		    }
		// These steps sit inside the try, so the page appears only after the request and parsing
		// have fully succeeded.
		machine.dialog.dispose();    
		machine.fileSentPage.show();
		}
	catch (ConnectionNotFoundException cnfe)
		{
		machine.dialog.dispose();
		Alert alert = new Alert("");
		alert.setString("Could not reach DalreRio. Unable to connect");
		alert.setTimeout(Alert.FOREVER);
		alert.setType(AlertType.INFO);
		Display.getDisplay(machine.launcher).setCurrent(alert);
		machine.onFrontPage = false;
		}
	catch (Exception e)
		{
		machine.dialog.dispose();
		Alert alert = new Alert("");
		alert.setString("Could not reach DalreRio. Unable to connect");
		alert.setTimeout(Alert.FOREVER);
		alert.setType(AlertType.INFO);
		Display.getDisplay(machine.launcher).setCurrent(alert);
		machine.onFrontPage = false;
		}	
	finally {
		// Also runs after a successful run, so a close error can raise the alert after the page is
		// already shown.
		try {
			if (out != null) 
			{
				out.close();  
			}
			if (in != null) 
			{
				in.close();  
			}
			if (hc != null) 
			{
				hc.close(); 
			}	
		}
			catch (IOException e) {
				Alert alert = new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage = false;
			}
	}
	}

}
