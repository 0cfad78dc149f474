/*
 * Runs on a background thread to build the list of voice files the current user has sent. It POSTs
 * machine.userID to the server and splits the reply on "+" into records of four tokens. Those
 * records rebuild four parallel vectors on the machine, so index i in each one describes the same
 * send. The vectors then fill a list on fileSentPage with one "name - file" row per send, and the
 * machine listens for selections. If this works, the progress dialog is disposed and the page is
 * shown. If any exception occurs, the dialog is disposed and an alert is shown instead.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.list.DefaultListModel;

import java.io.ByteArrayOutputStream;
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

public class VoiceSentButton extends Thread{
	
	StateMachine machine;
	Form currentForm;
	
	
	
	public VoiceSentButton (StateMachine machine, Form currentForm)
	{
		this.machine = machine;
		this.currentForm = currentForm;
	}
	
	
	public void run()
	{
		


		// The page is fetched before the back command is attached, so the command is bound to this
		// instance.
		machine.fileSentPage = machine.getFileSentPage();
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
	
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.fileSentPage,currentForm);
		machine.fileSentPage.addCommand(backCommand);
		
		
		HttpConnection hc= null;
		InputStream in = null;
		OutputStream out = null; 
		
		// The user ID is the only request parameter.
		String message = "userID=" + machine.userID ;
	
		
		
		try {

		String url = "http://fede.example/GetVoiceRecipientList"; 
		hc = (HttpConnection)Connector.open(url);
    	hc.setRequestMethod("POST");
    	hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
    	hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
    	out = hc.openOutputStream();
        out.write(message.getBytes());
        
        in = hc.openInputStream();
        // The reply is read to the end of the stream in 512-byte chunks and joined into one array.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        int read;
        while ((read = in.read(chunk)) != -1)
        {
        	buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();
        
   
        String response = new String(data);
        System.out.println(response);
        
        // Records are "+"-separated: recipient ID, recipient name, file name, send ID
        StringTokenizer tokens = new StringTokenizer(response, "+");
        
        // Fresh vectors replace the previous ones on each run, so returning to the page does not
        // add duplicate entries.
        machine.fileRecipientIDs = new Vector();
        machine.fileRecipientNames = new Vector();
        machine.fileNamesSent = new Vector();
        machine.fileSendIDsSent = new Vector();
        
        System.out.println(tokens.countTokens());
      
        // Each pass takes four tokens. For example, "7+Ann+hi.amr+31+9+Bob+memo.amr+32" gives
        // recipients 7 and 9 with send IDs 31 and 32. A non-numeric ID token makes parseInt throw,
        // and the catch-all handler below deals with it.
        while (tokens.hasNext())
        {  int fileRecipientID = Integer.parseInt(tokens.nextToken());
        	machine.fileRecipientIDs.addElement(new Integer(fileRecipientID));
        	machine.fileRecipientNames.addElement(tokens.nextToken());
        	machine.fileNamesSent.addElement(tokens.nextToken());
        	int fileSendID = Integer.parseInt(tokens.nextToken());
        	machine.fileSendIDsSent.addElement(new Integer(fileSendID));
        	
        	
        }
        
        
        
        // A new empty model clears any earlier rows before the items below are added.
        DefaultListModel fileRecipientListModel = new DefaultListModel();
        machine.fileRecipientList= machine.findFileRecipientList(machine.fileSentPage );
        machine.fileRecipientList .setModel(fileRecipientListModel);
        machine.fileRecipientList.addActionListener(machine);
        // The name carries the user ID, so user 12 gives "VoiceRecipientList-12".
        machine.fileRecipientList.setName("VoiceRecipientList-" + machine.userID);
    	
        
        // The icon is fetched once and shared by every row.
        Image fileSendIcon = machine.getFileSendIcon();
        for (int i=0;i<machine.fileRecipientIDs.size();i++)
        {
          	// Each row is a Hashtable keyed "contactIcon" and "senderName", and the label joins
          	// recipient and file, as in "Ann - hi.amr".
          	Hashtable fileRecipientHash = new Hashtable();
          	fileRecipientHash.put("contactIcon", fileSendIcon);
       		String fileRecipientName = machine.fileRecipientNames.elementAt(i);
       		String fileName = machine.fileNamesSent.elementAt(i);
       		String entryLabel = fileRecipientName + " - " + fileName;
       		
       		fileRecipientHash.put("senderName", entryLabel); 
       		machine.fileRecipientList.addItem(fileRecipientHash);
       		}

       		
       	// The page is shown only after every row has been added, and a failure earlier in the try
       	// skips this step.
       	machine.dialog.dispose();
       	machine.fileSentPage.show();
       		
	
		}
		catch (ConnectionNotFoundException cnfe)
		{
			// On failure the page is not shown: the dialog is dismissed and an alert that waits
			// for the user takes the display.
			machine.dialog.dispose();
			Alert noConnect = new Alert("");
			noConnect.setString("Could not reach DalreRio. Unable to connect");
			noConnect.setTimeout(Alert.FOREVER);
			noConnect.setType(AlertType.INFO);
			
			Display.getDisplay(machine.launcher).setCurrent(noConnect);
			machine.onFrontPage = false;
			
		}
		catch (Exception ioe)
		{
			// This handler catches every Exception, so malformed replies that throw during parsing
			// also end here with the same alert.
			machine.dialog.dispose();
			Alert noConnect = new Alert("");
			noConnect.setString("Could not reach DalreRio. Unable to connect");
			noConnect.setTimeout(Alert.FOREVER);
			noConnect.setType(AlertType.INFO);
				
			Display.getDisplay(machine.launcher).setCurrent(noConnect);
			machine.onFrontPage = false;
			}
		finally
		{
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
				// A failure while closing shows the alert even if the page was already shown.
				Alert noConnect = new Alert("");
				noConnect.setString("Could not reach DalreRio. Unable to connect");
				noConnect.setTimeout(Alert.FOREVER);
				noConnect.setType(AlertType.INFO);
					
				Display.getDisplay(machine.launcher).setCurrent(noConnect);
				machine.onFrontPage = false;
			}
					
		}
		
	}

}
