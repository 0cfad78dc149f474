/*
 * Opens the send-file inbox page for the entry chosen in the machine's file-sender list, on a
 * background thread. The selected index picks the sender id and the file name from two
 * index-aligned vectors held by the StateMachine. The machine turns the id into a display name.
 * One POST then sends the file name and puts the returned size on the page. The dialog is closed
 * and the page is shown whether that request succeeds or fails.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.animations.CommonTransitions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class FileSenderList extends Thread {
	
	StateMachine machine;
	Form currentForm;
	
	public FileSenderList(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() {
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		
		// This index is used for both fileSenderIDs and fileNames, so both vectors must follow the
		// list's order. An index outside them makes elementAt throw before any network call.
		int index = machine.fileSenderList.getSelectedIndex();
		
		machine.sendFileInboxPage = machine.getSendFileInboxPage();
		
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.sendFileInboxPage, currentForm);
		machine.sendFileInboxPage.addCommand(backCommand);
		machine.sendFileInboxPage.addCommand(machine.saveFile);
		machine.sendFileInboxPage.addCommandListener(machine);
		
		Integer senderIDInteger = machine.fileSenderIDs.elementAt(index);
		int senderID = senderIDInteger.intValue();
		
		// The name is resolved by the machine from the numeric id; the server is not asked for it.
		String senderName = machine.getUserName(senderID);
		
		String fileName = machine.fileNames.elementAt(index);
		
		Label senderNameLabel = machine.findSenderNameLabel(machine.sendFileInboxPage);
		senderNameLabel.setText(senderName);
		
		machine.fileNameLabel = machine.findFileNameLabel(machine.sendFileInboxPage);
		machine.fileNameLabel.setText(fileName);
		
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		
		// The file name comes from local state, encoded with StoreMessage.encode to form the only
		// request parameter.
		String message = "fileName=" + StoreMessage.encode(fileName);
		
		try 
		{  	
			
			String url = "http://files.service.example/GetFileInfo";
			hc = (HttpConnection) Connector.open(url);
	
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			
			out = hc.openOutputStream();
			out.write(message.getBytes());
			
			/** capture input from server */
			in = hc.openInputStream();
			byte[] data = Notifications.readFully(in);
			// The whole body is the size text, e.g. "120" shows as "File size: 120Kb".
			String response = new String(data);
			
			Label fileSizeLabel = machine.findFileSizeLabel(machine.sendFileInboxPage);
	
			fileSizeLabel.setText("File size: " + response + "Kb");
			}
		catch (ConnectionNotFoundException cnfe)
			{
			// Only an alert is raised, with no return, so the page is still shown with the size
			// label unchanged.
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
			}
		catch (IOException e)
			{
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
			}	
		finally {
			// Closes only what was opened before any failure. A close error raises the same alert
			// but does not stop the page from opening.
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
		
		// Runs on every path, including after a failed request.
		machine.dialog.dispose();
    	machine.sendFileInboxPage.show();
	}

}
