/*
 * Runs on a background thread to open the detail page for the received voice file selected in
 * machine.fileSenderList. The selected index picks matching entries from the machine's
 * fileSenderIDs and fileNames, which fill the sender and file-name labels on the inbox page. It
 * then POSTs the file name to the server and writes the plain-text reply into a file-size label.
 * Connection and stream errors put an alert on the display and clear machine.onFrontPage. Once the
 * request ends, whether it worked or failed, machine.dialog is disposed and the page is shown, so
 * that dialog must exist before the thread starts.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.animations.CommonTransitions;

import java.io.ByteArrayOutputStream;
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

public class VoiceSenderList extends Thread{
	
	StateMachine machine;
	Form currentForm;

	public VoiceSenderList(StateMachine machine, Form currentForm)
	{
		this.machine = machine;
		this.currentForm = currentForm;
		
	}
	
	
	public void run()
	{
		// The current form slides out horizontally over 400 ms when the next page is shown.
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));

		
		// This index is used for both fileSenderIDs and fileNames, so those collections must stay
		// in step with the list's rows.
		int index = machine.fileSenderList.getSelectedIndex();
		// The page is kept on the shared machine, and the commands, listener and labels below all
		// attach to this instance.
		machine.sendFileInboxPage  = machine.getSendFileInboxPage();
	
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.sendFileInboxPage,currentForm);
		machine.sendFileInboxPage.addCommand(backCommand);
		machine.sendFileInboxPage.addCommand(machine.saveVoice);
		machine.sendFileInboxPage.addCommand(machine.playVoice);
		// The machine handles the events for the back, save and play commands added above.
		machine.sendFileInboxPage.addCommandListener(machine);
		
	
		int fileSenderID = machine.fileSenderIDs.elementAt(index).intValue();
		String fileSenderName = machine.getUserName(fileSenderID);
		String fileName = machine.fileNames.elementAt(index);
		
		Label senderNameLabel = machine.findSenderNameLabel(machine.sendFileInboxPage );
		senderNameLabel.setText(fileSenderName);
		
		machine.fileNameLabel = machine.findFileNameLabel(machine.sendFileInboxPage );
		machine.fileNameLabel.setText(fileName);
		
		
		
		HttpConnection hc= null;
		InputStream in = null;
		OutputStream out = null; 
		// The request body carries only the file name, and the server answers with that file's
		// size.
		String message = "fileName=" + fileName ;
	
		
		
		try {

		String url = "http://fede.example/GetFileInfo"; 
		hc = (HttpConnection)Connector.open(url);
    	hc.setRequestMethod("POST");
    	hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
    	hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
    	out = hc.openOutputStream();
        out.write(message.getBytes());
        
        in = hc.openInputStream();
        // The reply is read to the end of the stream in 512-byte chunks, so a 1300-byte reply
        // takes reads of 512, 512 and 276.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        int read;
        while ((read = in.read(chunk)) != -1)
        {
        	buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();
        
      
        // The whole body becomes the size text, so a reply of "42" shows "File size: 42Kb".
        String response = new String(data);
       
        Label fileSizeLabel = machine.findFileSizeLabel(machine.sendFileInboxPage);
        fileSizeLabel.setText("File size: " +  response + "Kb");
        
        
	
		}
		catch (ConnectionNotFoundException cnfe)
		{
			// Alert.FOREVER keeps the alert up until the user dismisses it.
			Alert noConnect = new Alert("");
			noConnect.setString("Could not reach DalreRio. Unable to connect");
			noConnect.setTimeout(Alert.FOREVER);
			noConnect.setType(AlertType.INFO);
			
			Display.getDisplay(machine.launcher).setCurrent(noConnect);
			machine.onFrontPage = false;
			
		}
		catch (IOException ioe)
		{
			// Any other I/O error during the request or the read shows the same alert.
			Alert noConnect = new Alert("");
			noConnect.setString("Could not reach DalreRio. Unable to connect");
			noConnect.setTimeout(Alert.FOREVER);
			noConnect.setType(AlertType.INFO);
				
			Display.getDisplay(machine.launcher).setCurrent(noConnect);
			machine.onFrontPage = false;
			}
		finally
		{
			// Each close is guarded because an earlier failure can leave any of the three
			// unopened.
			try
			{
				if (out != null)
					out.close();
					
				if (in != null)
					in.close();
				if (hc != null)
					hc.close();
						
			}catch (IOException ioe)
			{
				// A failure while closing also shows the alert, even after a successful read.
				Alert noConnect = new Alert("");
				noConnect.setString("Could not reach DalreRio. Unable to connect");
				noConnect.setTimeout(Alert.FOREVER);
				noConnect.setType(AlertType.INFO);
					
				Display.getDisplay(machine.launcher).setCurrent(noConnect);
				machine.onFrontPage = false;
			}
					
		}
		
	// These lines run after both success and caught failures, so the page replaces the display
	// even when an alert was set.
	machine.dialog.dispose();
	
	machine.sendFileInboxPage.show();
		
	}

}
