package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.animations.Transition;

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

public class FileSend extends Thread {
	
	StateMachine machine;
	String objectID;
	Form currentForm;
	
	public FileSend(StateMachine s, String seridget, Form reforme) {
		machine = s;
		objectID = seridget;
		currentForm = reforme;
	}

	public void run() {
		String dosome = "";
		HttpConnection thecon = null;
		InputStream istream = null;
		OutputStream ostream = null;
		
		String verif = "fileSendID=" + objectID;
		
		try 
		{  	
			
			String url = "http://files.service.example/GetFileSendFileName";
			thecon = (HttpConnection) Connector.open(url);
	
			thecon.setRequestMethod(HttpConnection.POST);
			thecon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			thecon.setRequestProperty("Content-Length", Integer.toString(verif.length()));
			
			ostream = thecon.openOutputStream();
			ostream.write(verif.getBytes());
			
			/** capture input from server */
			istream = thecon.openInputStream();
			byte[] raw = Notifications.readFully(istream);
			String str = new String(raw);
			dosome = str;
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
			return;
			}
		catch (IOException e)
			{
			machine.dialog.dispose();
			Alert cantconnect = new Alert("");
			cantconnect.setString("Could not reach DalreRio. Unable to connect");
			cantconnect.setTimeout(Alert.FOREVER);
			cantconnect.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(cantconnect);
			machine.onFrontPage = false;
			return;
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
		
		machine.sendFileInboxPage = machine.getSendFileInboxPage();
		
		Transition fmfmfm = CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400);		
	  	currentForm.setTransitionOutAnimator(fmfmfm);	
	  	
		FedeBackCommand tryback = new FedeBackCommand(machine, "Back", machine.sendFileInboxPage, currentForm);
		machine.sendFileInboxPage.addCommand(tryback);
		machine.sendFileInboxPage.addCommand(machine.saveFile);
		machine.sendFileInboxPage.addCommandListener(machine);
		
		Label senderNameLabel = machine.findSenderNameLabel(machine.sendFileInboxPage);
		String senderNamestr = (String) machine.fileNotifications.get(objectID);
		senderNameLabel.setText(senderNamestr);
		
		machine.fileNameLabel = machine.findFileNameLabel(machine.sendFileInboxPage);
		machine.fileNameLabel.setText(dosome);
		dosome = "fileName=" + StoreMessage.encode(dosome);
		
		// The second request uses fresh connection and streams
		thecon = null;
		istream = null;
		ostream = null;
		
		try 
		{  	
			
			String url = "http://files.service.example/GetFileInfo";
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
			
			Label fileSizeLabel = machine.findFileSizeLabel(machine.sendFileInboxPage);
	
			fileSizeLabel.setText("File size: " + str + "Kb");
			}
		catch (ConnectionNotFoundException c)
			{
			Alert cantconnect = new Alert("");
			cantconnect.setString("Could not reach DalreRio. Unable to connect");
			cantconnect.setTimeout(Alert.FOREVER);
			cantconnect.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(cantconnect);
			machine.onFrontPage = false;
			}
		catch (IOException e)
			{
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
		
		machine.dialog.dispose();
    	machine.sendFileInboxPage.show();
	}

}
