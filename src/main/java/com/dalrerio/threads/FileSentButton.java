package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.animations.Transition;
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
	
	public FileSentButton(StateMachine s, Form reforme) {
		machine = s;
		currentForm = reforme;
	}

	public void run() {
		machine.fileSentPage = machine.getFileSentPage();
		
		Transition fmfmfm = CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400);		
	  	currentForm.setTransitionOutAnimator(fmfmfm);
	  	
	  	FedeBackCommand tryback = new FedeBackCommand(machine, "Back", machine.fileSentPage, currentForm);
		machine.fileSentPage.addCommand(tryback);
		
		String dosome = "userID=" + machine.userID;
		HttpConnection thecon = null;
		InputStream istream = null;
		OutputStream ostream = null;
			
		try 
		{	
			
			String url = "http://files.service.example/GetFileRecipientList";
			thecon = (HttpConnection) Connector.open(url);
	
			thecon.setRequestMethod(HttpConnection.POST);
			thecon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			thecon.setRequestProperty("Content-Length", Integer.toString(dosome.length()));
			
			ostream = thecon.openOutputStream();
			ostream.write(dosome.getBytes());
			
			/** capture input from server */
			istream = thecon.openInputStream();
			byte[] raw = Notifications.readFully(istream);
			String str = new String(raw);
			System.out.println(str);
			/** 
			 * Parse feedback: fields separated by "+", four per entry:
			 *  - recipient user id
			 *  - recipient name
			 *  - file name
			 *  - file send id
			 */
			
			StringTokenizer tk = new StringTokenizer(str, "+");
			machine.fileRecipientIDs = new Vector <Integer>();
			machine.fileRecipientNames = new Vector <String>();
			machine.fileNamesSent = new Vector <String>();
			machine.fileSendIDsSent = new Vector <Integer>();
			System.out.println(tk.countTokens());
			while (tk.hasNext())
			{
				int theid = Integer.parseInt(tk.nextToken());
				Integer theindex = new Integer(theid);
				machine.fileRecipientIDs.addElement(theindex);
				machine.fileRecipientNames.addElement(tk.nextToken());
				
				machine.fileNamesSent.addElement(tk.nextToken());
				
				int snid = Integer.parseInt(tk.nextToken());
				Integer tf = new Integer(snid);
				machine.fileSendIDsSent.addElement(tf);
			}
			
			DefaultListModel fileRecipientListModel = new DefaultListModel();
			machine.fileRecipientList = machine.findFileRecipientList(machine.fileSentPage);
			machine.fileRecipientList.setModel(fileRecipientListModel);
			machine.fileRecipientList.addActionListener(machine);
			machine.fileRecipientList.setName("FileRecipientList-" + machine.userID);
			
			// Get file icon
			Image notificationIcon = machine.getFileSendIcon();
			
			// Create a list entry for each sent file
			for (int i = 0; i < machine.fileRecipientIDs.size(); i++)
		    {
			    Hashtable fbisw = new Hashtable();
			    fbisw.put("contactIcon", notificationIcon);
			    String tsin = (String) machine.fileRecipientNames.elementAt(i); 
			    String tfn = (String) machine.fileNamesSent.elementAt(i);
			    tfn = tsin + " - " + tfn;
			    fbisw.put("senderName", tfn);
				machine.fileRecipientList.addItem(fbisw);				
		    }
		machine.dialog.dispose();    
		machine.fileSentPage.show();
		}
	catch (ConnectionNotFoundException c)
		{
		machine.dialog.dispose();
		Alert cantconnect = new Alert("");
		cantconnect.setString("Could not reach DalreRio. Unable to connect");
		cantconnect.setTimeout(Alert.FOREVER);
		cantconnect.setType(AlertType.INFO);
		Display.getDisplay(machine.launcher).setCurrent(cantconnect);
		machine.onFrontPage = false;
		}
	catch (Exception e)
		{
		machine.dialog.dispose();
		Alert cantconnect = new Alert("");
		cantconnect.setString("Could not reach DalreRio. Unable to connect");
		cantconnect.setTimeout(Alert.FOREVER);
		cantconnect.setType(AlertType.INFO);
		Display.getDisplay(machine.launcher).setCurrent(cantconnect);
		machine.onFrontPage = false;
		}	
	finally {
		try {
			if (ostream != null) 
			{
				ostream.close();  
			}
			if (istream != null) 
			{
				istream.close();  
			}
			if (thecon != null) 
			{
				thecon.close(); 
			}	
		}
			catch (IOException e) {
				Alert cantconnect = new Alert("");
				cantconnect.setString("Could not reach DalreRio. Unable to connect");
				cantconnect.setTimeout(Alert.FOREVER);
				cantconnect.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(cantconnect);
				machine.onFrontPage = false;
			}
	}
	}

}
