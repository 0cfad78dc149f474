/*
 * Loads the video inbox on its own thread and shows it as a list on the file inbox page. run sets
 * a slide-out transition on currentForm and adds a back command to the inbox page, then POSTs the
 * user ID. The "+"-separated reply is parsed into four parallel Vectors on the StateMachine, and
 * each entry becomes one icon-and-label row in a fresh list model. The list reports selections to
 * the machine, which can use the row index to reach the same entry in the Vectors. Failures close
 * machine.dialog, show a modal alert and clear machine.onFrontPage.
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

public class VideoInboxButton extends Thread{
	StateMachine machine;
	Form currentForm;
	
	public VideoInboxButton(StateMachine machine, Form currentForm){
		this.machine=machine;
		this.currentForm=currentForm;
	}
	
	private static String readResponse(InputStream in) throws IOException {
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		byte[] buf=new byte[1024];
		int n;
		while ((n=in.read(buf))!=-1){
			bos.write(buf, 0, n);
		}
		return new String(bos.toByteArray());
	}
	
	
	public void run() {
		machine.fileInboxPage=machine.getFileInboxPage();
		
		// A 400 ms horizontal slide with the forward flag false, played when currentForm is left.
		currentForm.setTransitionOutAnimator(
				CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		
		FedeBackCommand backCommand=new FedeBackCommand(machine, "Back",machine.fileInboxPage, currentForm);
		
		machine.fileInboxPage.addCommand(backCommand);
				
		HttpConnection hc=null;
		InputStream in=null;
		OutputStream out=null;
		String url;
		String message="userID=" + machine.userID;
		
		
		try {
			url= "http://app.example/GetVideoSenderList";
				
			hc=(HttpConnection)Connector.open(url);
			hc.setRequestMethod("POST");
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			out=hc.openOutputStream();
			out.write(message.getBytes());
			in=hc.openInputStream();
			String response = readResponse(in);
			
			System.out.println(response);			
			
			StringTokenizer tokens=
					new StringTokenizer(response,"+");
			
			// New Vectors each run drop earlier entries; index i in all four always refers to the
			// same inbox entry.
			machine.fileSenderIDs=new Vector();
			machine.fileSenderNames=new Vector();
			machine.fileNames=new Vector();
			machine.fileSendIDs=new Vector();
			
			System.out.println(tokens.countTokens());
			
			// Each entry is four tokens: sender ID, sender name, file name, send ID
			while (tokens.hasNext()){
				// For "3+Ann+clip+12" this yields sender ID 3, name Ann, file clip and send ID 12;
				// non-numeric ID tokens throw NumberFormatException, and a short entry
				// NoSuchElementException, which the second catch clause handles.
				int fileSenderID=Integer.parseInt(tokens.nextToken());
				machine.fileSenderIDs.addElement(new Integer(fileSenderID));		
				
				machine.fileSenderNames.addElement(tokens.nextToken());
					
				machine.fileNames.addElement(tokens.nextToken());
				
				int fileSendID=Integer.parseInt(tokens.nextToken());
				machine.fileSendIDs.addElement(new Integer(fileSendID));
			}
			
			DefaultListModel fileSenderListModel;
			
			// A new empty model replaces the previous one, so rows from an earlier load are not
			// repeated.
			fileSenderListModel=new DefaultListModel();
			machine.fileSenderList=machine.findFileSenderList(machine.fileInboxPage);
			machine.fileSenderList.setModel(fileSenderListModel);
			machine.fileSenderList.addActionListener(machine);
			machine.fileSenderList.setName("VideoSenderList-" + machine.userID);
			
			Image fileSendIcon=machine.getFileSendIcon();

	        for (int i=0; i<machine.fileSenderIDs.size(); i++){
	        	
	        	Hashtable fileSenderHash=new Hashtable();

	        	// Every row shares the one icon from getFileSendIcon, stored under the key
	        	// "contactIcon".
	        	fileSenderHash.put("contactIcon", fileSendIcon);
	            
	            String fileSenderName=machine.fileSenderNames.elementAt(i);
	            String fileName=machine.fileNames.elementAt(i);
	            // For the example entry the label reads "Ann - clip".
	            String entryLabel=fileSenderName+" - "+fileName;
	            
	            fileSenderHash.put("senderName", entryLabel);
	            
	            machine.fileSenderList.addItem(fileSenderHash);
	        }
	        
	        // Inside the try, so the page appears only after request and parsing both succeed; on
	        // failure the dialog closes and only the alert is shown.
	        machine.dialog.dispose();
	        machine.fileInboxPage.show();
			
		} catch ( ConnectionNotFoundException cnfe ) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout( Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage=false;
		} catch (Exception ioe) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout( Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage=false;
		} finally {
			// Closes output, input, then connection; an exception from any close skips those after
			// it and raises the same alert.
			try {
				if (out!=null) out.close();
				if (in != null) in.close();
				if (hc != null) hc.close();
			} catch (IOException ioe) {
				Alert alert = new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout( Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage=false;
			}
		}
        
	}
}
