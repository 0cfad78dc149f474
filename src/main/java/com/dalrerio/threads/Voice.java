/*
 * Fetches the details of one received voice file on a background thread and opens the inbox detail
 * page for it. run first posts voiceID to the server to get the file name. It then builds
 * sendFileInboxPage with back, save and play commands and its labels. Last, it posts that name to
 * get the file's size. Results go into fields of the shared StateMachine, such as fileNameLabel. A
 * failed name lookup closes the dialog, shows an alert and stops, while a failed size lookup only
 * shows an alert and the page still opens.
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

public class Voice extends Thread {
	
	StateMachine machine;
	/**
	 * Sent as voiceID and also used as the key into machine.fileNotifications for the sender name.
	 */
	String objectID;
	/**
	 * The form being left; it gets a slide-out transition and is the target of the Back command.
	 */
	Form currentForm;
	
	public Voice(StateMachine machine, String objectID, Form currentForm) {
		this.machine = machine;
		this.objectID = objectID;
		this.currentForm = currentForm;
	}
	
	public void run() {
		String fileName = "";
		
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		String url;
		// Form-encoded body with objectID inserted as is, without URL encoding.
		String message = "voiceID=" + objectID;
		try{
			url = "http://voice-server.example/GetVoiceFileName";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			// readResponse reads until the server closes the stream, so the whole body becomes
			// fileName unchanged.
			fileName = readResponse(in);
		} catch (ConnectionNotFoundException cnfe) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
			return;
		} catch (IOException ioe) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
			return;
		} finally {
			try {
				if(out!=null)
					out.close();
				if(in!=null)
					in.close();
				if(hc!=null)
					hc.close();
			} catch (IOException ioe) {
				Alert alert  = new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage = false;
			}
		}
		// Reached only after the name request succeeded; the page and its file name label are kept
		// on machine rather than locally.
		machine.sendFileInboxPage = machine.getSendFileInboxPage();
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(
				CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back",
				machine.sendFileInboxPage, currentForm);
		machine.sendFileInboxPage.addCommand(backCommand);
		machine.sendFileInboxPage.addCommand(machine.saveVoice);
		machine.sendFileInboxPage.addCommand(machine.playVoice);
		// machine is registered as the page's command listener for the save and play commands
		// added above.
		machine.sendFileInboxPage.addCommandListener(machine);
		Label senderNameLabel = machine.findSenderNameLabel(machine.sendFileInboxPage);
		// The sender label shows whatever fileNotifications holds under objectID.
		senderNameLabel.setText(machine.fileNotifications.get(objectID));
		machine.fileNameLabel = machine.findFileNameLabel(machine.sendFileInboxPage);
		machine.fileNameLabel.setText(fileName);
		
		
		HttpConnection fileInfoConn = null;
		InputStream fileInfoIn = null;
		OutputStream fileInfoOut = null;
		String fileInfoUrl;
		// The size query sends the name just returned, e.g. fileName=clip.amr.
		String fileInfoMessage = "fileName=" + fileName;
		try{
			fileInfoUrl = "http://voice-server.example/GetFileInfo";
			fileInfoConn = (HttpConnection) Connector.open(fileInfoUrl);
			fileInfoConn.setRequestMethod(HttpConnection.POST);
			fileInfoConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			fileInfoConn.setRequestProperty("Content-Length", Integer.toString(fileInfoMessage.length()));
			fileInfoOut = fileInfoConn.openOutputStream();
			fileInfoOut.write(fileInfoMessage.getBytes());
			fileInfoIn = fileInfoConn.openInputStream();
			String response = readResponse(fileInfoIn);
			Label fileSizeLabel = machine.findFileSizeLabel(machine.sendFileInboxPage);
			// The reply is placed between fixed text, e.g. a body of 12 gives File size: 12Kb.
			fileSizeLabel.setText("File size: " + response + "Kb");
		} catch (ConnectionNotFoundException cnfe) {
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		} catch (IOException ioe) {
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		} finally {
			try {
				if(fileInfoOut!=null)
					fileInfoOut.close();
				if(fileInfoIn!=null)
					fileInfoIn.close();
				if(fileInfoConn!=null)
					fileInfoConn.close();
			} catch (IOException ioe) {
				Alert alert  = new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage = false;
			}
		}
		machine.dialog.dispose();
		machine.sendFileInboxPage.show();
	}

	/**
	 * Reads in 256-byte chunks until end of stream, then decodes all bytes with the platform
	 * default charset; a 600-byte body may arrive as 256, 256 and 88, and an empty body gives an
	 * empty string.
	 */
	private static String readResponse(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[256];
		int count;
		while ((count = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, count);
		}
		return new String(buffer.toByteArray());
	}

}
