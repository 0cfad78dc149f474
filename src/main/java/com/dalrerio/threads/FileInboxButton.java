/*
 * Runs on its own thread to load the files sent to the current user and list them on the file
 * inbox form. It POSTs the user ID, splits the '+'-separated reply into four parallel vectors held
 * on the StateMachine, and builds one list entry per file from them, with the machine as the
 * list's action listener. The loading dialog is disposed whether the request succeeds or fails; on
 * failure an alert is shown instead of the form.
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

public class FileInboxButton extends Thread
{
	StateMachine machine;
	Form currentForm;

	public FileInboxButton(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() 
	{
		machine.fileInboxPage = machine.getFileInboxPage();
		// The slide belongs to the form being left and plays when the inbox form is shown.
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.fileInboxPage, currentForm);
		machine.fileInboxPage.addCommand(backCommand);
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		String url = null;
		
		String message = "userID=" + machine.userID;

		try 
		{

			url = "http://fede.dalrerio.cloudbees.net/GetFileSenderList";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));

			out = hc.openOutputStream();
			out.write(message.getBytes());

			in = hc.openInputStream();
			byte[] data = Notifications.readFully(in);
			// The reply bytes are decoded with the platform default encoding.
			String response = new String(data);

			System.out.println(response);

			StringTokenizer tok1 = new StringTokenizer(response, "+");

			// The four vectors are recreated on every run so that index i in each refers to the
			// same file; since they are assigned before parsing, a failed parse leaves them partly
			// filled.
			machine.fileSenderIDs = new Vector<Integer>();
			machine.fileSenderNames = new Vector<String>();
			machine.fileNames = new Vector<String>();
			machine.fileSendIDs = new Vector<Integer>();

			System.out.println(tok1.countTokens());

			// each entry: sender ID, sender name, file name, send ID
			while(tok1.hasNext())
			{
					
					// Each pass takes four tokens in a fixed order: "3+Ann+a.txt+41" adds sender
					// ID 3, name "Ann", file "a.txt" and send ID 41; a non-numeric ID throws
					// NumberFormatException, handled by the general catch.
					int fileSenderID = Integer.parseInt(tok1.nextToken());
					Integer fileSenderIDInt = new Integer(fileSenderID);
					machine.fileSenderIDs.addElement(fileSenderIDInt);
					
					machine.fileSenderNames.addElement(tok1.nextToken());
					machine.fileNames.addElement(tok1.nextToken());
					
					int fileSendID = Integer.parseInt(tok1.nextToken());
					Integer fileSendIDInt = new Integer(fileSendID);
					machine.fileSendIDs.addElement(fileSendIDInt);
			}
			
			// A new empty model replaces whatever the list held before, so entries from an earlier
			// run do not pile up.
			DefaultListModel fileSenderListModel = new DefaultListModel();
			machine.fileSenderList = machine.findFileSenderList(machine.fileInboxPage);
			machine.fileSenderList.setModel(fileSenderListModel);
			machine.fileSenderList.addActionListener(machine);
			machine.fileSenderList.setName("FileSenderList-" + machine.userID);
			
			// fill the file sender list
			Image fileIcon = machine.getFileSendIcon();
			
			for (int i=0; i < machine.fileSenderIDs.size(); i++)
			{
				Hashtable fileSenderHash = new Hashtable();
				fileSenderHash.put("contactIcon", fileIcon);

				String fileSenderName = machine.fileSenderNames.elementAt(i);
				String fileName = machine.fileNames.elementAt(i);

				// For the example the combined label reads "Ann - a.txt".
				String entryLabel = fileSenderName + " - " + fileName;

				fileSenderHash.put("senderName", entryLabel);
				
				// Entries are added in vector order, so a list position matches the same index in
				// the four vectors and can be used to look up the sender and send IDs.
				machine.fileSenderList.addItem(fileSenderHash);
			}
			
			// The loading dialog is closed before the filled form appears.
			machine.dialog.dispose();
			machine.fileInboxPage.show();
			
		} 
		catch (ConnectionNotFoundException cnfe)
		{
			machine.dialog.dispose();
			Alert alert = new Alert("");

			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);

			// display the alert
			Display.getDisplay(machine.launcher).setCurrent(alert);
			
			// Neither handler returns, but nothing follows the finally block, so the method ends
			// once the streams are closed.
			machine.onFrontPage = false;

		}
		catch (Exception ioe)     
		{     
			machine.dialog.dispose();
			Alert alert = new Alert("");

			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);

			// display the alert
			Display.getDisplay(machine.launcher).setCurrent(alert);
			
			machine.onFrontPage = false;

		}  
		finally

		{
			try 
			{
				// The finally block closes whichever of the streams and connection were opened, on
				// success and failure alike.
				if (out != null) out.close();
				if (in != null) in.close();
				if (hc != null) hc.close();
			}
			catch(IOException ioe) 
			{
				// A failure while closing shows the same alert.
				Alert alert = new Alert("");

				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);

				// display the alert
				Display.getDisplay(machine.launcher).setCurrent(alert);
				
				machine.onFrontPage = false;

			}
		}
	}

}
