/*
 * Prepares the camera-message page on its own thread so the user can pick a video recipient and
 * send. run adds a back command to currentForm and registers the StateMachine as listener on the
 * camera button and tag field. It then POSTs the user ID and splits the "+"-separated reply into
 * contact names and user IDs held on the machine. The names fill the combo box, then a "Send"
 * command is added, the camera button is disabled, machine.dialog closes and the page appears.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.dalrerio.commands.SendVideoImageCommand;
import com.dalrerio.custom.FedeBackgroundPainter;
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

public class VideoSelectRecipient extends Thread{
	StateMachine machine;
	Form currentForm;
	
	public VideoSelectRecipient(StateMachine machine, Form currentForm){
		this.machine=machine;
		this.currentForm=currentForm;
	}
	
	/**
	 * Collects every byte until read returns -1, then decodes once with the platform default
	 * encoding.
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
        // Name embeds the user ID, e.g. "VideoContactBox-42" for user 42.
        machine.videoContactBox.setName("VideoContactBox-" + machine.userID);
        // Rows are drawn on a 0xcccccc background without numeric prefixes.
        DefaultListCellRenderer comboBoxRenderer=new DefaultListCellRenderer();
        comboBoxRenderer.getStyle().setBgPainter(new FedeBackgroundPainter(0xcccccc));
        comboBoxRenderer.setShowNumbers(false);
        machine.videoContactBox.setRenderer(comboBoxRenderer);
        
        machine.videoTagField=machine.findTagField(machine.cameraMessagePage);
        machine.videoTagField.addFocusListener(machine);
        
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
			// message holds only "userID=" and decimal digits, so its character count equals its
			// byte count.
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
			
			// Both arrays take half the token count, rounded down: "Ann+7+Bob+9+Cy" has 5 tokens,
			// so 2 slots each and Cy is dropped.
			machine.fullContactNames=new String[nameTokens.countTokens()/2];
			machine.contUserIDs=new int[idTokens.countTokens()/2];
			
			System.out.println(nameTokens.countTokens());
			
			// Even positions namePosition=0,2 give Ann and Bob; nameIndex reaching the array length
			// ends the loop before the odd fifth token.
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
			
			// Odd positions hold the IDs, parsed as decimal, so contUserIDs[i] is the ID of
			// fullContactNames[i], here 7 and 9.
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
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout( Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage=false;
		} catch (IOException ioe) {
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout( Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage=false;
		} finally {
			try {
				// Streams are closed before the connection; a failing close skips the later ones
				// and shows the same alert.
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
		
		
		// Reached after the finally whether or not the request succeeded.
		DefaultListModel model=(DefaultListModel)machine.videoContactBox.getModel();
		for (int i=0; i<machine.fullContactNames.length; i++){
			// Insertion starts at index 1, so whatever the model holds at position 0 stays ahead
			// of the names.
			model.addItemAtIndex(machine.fullContactNames[i], i+1);
		}
        
        new List(model);
        machine.videoContactBox.setModel(model);
        machine.cameraButton.setFocus(true);
        
        // The Send command is stored on the machine as svic, making it reachable outside this
        // thread.
        machine.svic=new SendVideoImageCommand("Send", machine);
        machine.cameraMessagePage.addCommand(machine.svic);
        // Disabled right after receiving focus, so the button shows focus but fires no actions
        // until re-enabled.
        machine.cameraButton.setEnabled(false);
		
        machine.dialog.dispose();
		machine.cameraMessagePage.show();
		
	}

}
