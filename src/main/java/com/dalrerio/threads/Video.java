/*
 * Builds the camera-message page on its own thread and fills its contact combo box from the
 * server. run fetches the page, adds a back command to currentForm, and registers the StateMachine
 * as listener on the camera button and tag field. It then POSTs the user ID, splits the
 * "+"-separated reply into name and ID arrays stored on the machine, and adds the names to the
 * combo model. Finally it closes machine.dialog and shows the page; after a failure only the
 * alert is shown.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.dalrerio.custom.FedeBackgroundPainter;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import com.sun.lwuit.list.DefaultListCellRenderer;
import com.sun.lwuit.list.DefaultListModel;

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

public class Video extends Thread{
	
	StateMachine machine;
	Form currentForm;
	
	public Video(StateMachine machine, Form currentForm){
		this.machine=machine;
		this.currentForm=currentForm;
	}
	
	/**
	 * Reads to end-of-stream in 1024-byte chunks and decodes all bytes at once with the platform
	 * default encoding, so a character split across chunks still decodes whole.
	 */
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
		machine.cameraMessagePage=machine.getCameraMessagePage();
        FedeBackCommand backCommand=new FedeBackCommand(machine, "Back",machine.cameraMessagePage, currentForm);
        
        machine.cameraMessagePage.addCommand(backCommand);
        machine.cameraButton=machine.findCameraButton(machine.cameraMessagePage);
        machine.cameraButton.setName("CameraButton-" + machine.userID);
        machine.cameraButton.addActionListener(machine);
        
        System.out.println("postCameraMessage page activated!");
        
        
        
        machine.videoContactBox=machine.findComboBox(machine.cameraMessagePage);
        machine.videoContactBox.setName("VideoContactBox-" + machine.userID);
        machine.videoTagField=machine.findTagField(machine.cameraMessagePage);
        machine.videoTagField.addFocusListener(machine);
        if (!fillContactBox(machine.videoContactBox)) return;
        machine.cameraButton.setFocus(true);
		
        machine.dialog.dispose();
		machine.cameraMessagePage.show();
		
	}
	
	/**
	 * Fills contactBox with the user's contacts from the server (Audio does the same for the voice
	 * page): names from index 1, their IDs in machine.contUserIDs. False when the list could not be
	 * had: machine.dialog is closed and the alert shown.
	 */
	boolean fillContactBox(ComboBox contactBox) {
        // Each combo row is painted on a 0xcccccc background, and the numeric prefix
        // DefaultListCellRenderer can draw is hidden.
        DefaultListCellRenderer comboBoxRenderer=new DefaultListCellRenderer();
        comboBoxRenderer.getStyle().setBgPainter(new FedeBackgroundPainter(0xcccccc));
        comboBoxRenderer.setShowNumbers(false);
        contactBox.setRenderer(comboBoxRenderer);
        
        HttpConnection hc=null;
		InputStream in=null;
		OutputStream out=null;
		String url;
		String message="userID=" + machine.userID;
		
		
		try {
			url= "http://app.example/GetContactList";
				
			hc=(HttpConnection)Connector.open(url);
			hc.setRequestMethod("POST");
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			out=hc.openOutputStream();
			out.write(message.getBytes());
			in=hc.openInputStream();
			String response = readResponse(in);
			
			System.out.println(response);			
			
			// The response alternates contact names and user IDs, separated by "+"
			net.mypapit.java.StringTokenizer nameTokens=
					new net.mypapit.java.StringTokenizer(response,"+");
			net.mypapit.java.StringTokenizer idTokens=
					new net.mypapit.java.StringTokenizer(response,"+");
			int namePosition=0;
			int nameIndex=0;
			int idPosition=0;
			int idIndex=0;
			
			// Both arrays hold half the token count, rounded down; "Ann+7+Bob+9" has 4 tokens,
			// giving 2 names and 2 IDs.
			machine.fullContactNames=new String[nameTokens.countTokens()/2];
			machine.contUserIDs=new int[idTokens.countTokens()/2];
			
			System.out.println(nameTokens.countTokens());
			
			// Names sit at even positions; the nameIndex bound stops reading once the array is full, so
			// an odd trailing token is never stored.
			while (nameTokens.hasNext() && nameIndex<machine.fullContactNames.length){
				if (namePosition%2==0){
					System.out.println("j: "+namePosition);
					machine.fullContactNames[nameIndex]=nameTokens.nextToken();
					nameIndex++;
				}
				else{
					nameTokens.nextToken();
				}
				
				namePosition++;
			}
			
			// IDs sit at odd positions, so the example yields {7, 9}; a non-numeric ID throws
			// NumberFormatException, which the second catch clause handles.
			while (idTokens.hasNext()){
				
				if (idPosition%2!=0){
					machine.contUserIDs[idIndex]=Integer.parseInt(idTokens.nextToken());
					idIndex++;
				}
				else{
					idTokens.nextToken();
				}
				
				idPosition++;
			}
			
		} catch ( ConnectionNotFoundException cnfe ) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout( Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage=false;
			return false;
		} catch (Exception ioe) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout( Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage=false;
			return false;
		} finally {
			// Closes output, input, then connection; an exception from one close skips the rest.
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
		
		
		// Runs after the finally only when the request and its parsing succeeded.
		DefaultListModel model=(DefaultListModel)contactBox.getModel();
		// Names go in from index 1, leaving position 0 of the model in front of them.
		for (int i=0; i<machine.fullContactNames.length; i++){
			model.addItemAtIndex(machine.fullContactNames[i], i+1);
		}
        
        new List(model);
        contactBox.setModel(model);
        return true;
	}
}
