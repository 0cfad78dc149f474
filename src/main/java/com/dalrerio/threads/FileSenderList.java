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

public class FileSenderList extends Thread {
	
	StateMachine machine;
	Form currentForm;
	
	public FileSenderList(StateMachine s, Form reforme) {
		machine = s;
		currentForm = reforme;
	}

	public void run() {
		Transition testtatata = CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400);		
		currentForm.setTransitionOutAnimator(testtatata);
		
		int seli = machine.fileSenderList.getSelectedIndex();
		
		machine.sendFileInboxPage = machine.getSendFileInboxPage();
		
		FedeBackCommand tryback = new FedeBackCommand(machine, "Back", machine.sendFileInboxPage, currentForm);
		machine.sendFileInboxPage.addCommand(tryback);
		machine.sendFileInboxPage.addCommand(machine.saveFile);
		machine.sendFileInboxPage.addCommandListener(machine);
		
		Integer fibptr = (Integer) machine.fileSenderIDs.elementAt(seli);
		int fibp = fibptr.intValue();
		
		String senderNamestr = machine.getUserName(fibp);
		
		String fileNamestr = (String) machine.fileNames.elementAt(seli);
		
		Label senderNameLabel = machine.findSenderNameLabel(machine.sendFileInboxPage);
		senderNameLabel.setText(senderNamestr);
		
		machine.fileNameLabel = machine.findFileNameLabel(machine.sendFileInboxPage);
		machine.fileNameLabel.setText(fileNamestr);
		
		HttpConnection thecon = null;
		InputStream istream = null;
		OutputStream ostream = null;
		
		String dosome = "fileName=" + StoreMessage.encode(fileNamestr);
		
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
