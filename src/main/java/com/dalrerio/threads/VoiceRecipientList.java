/*
 * Opens the detail page for a file the user sent, chosen in fileRecipientList, on a background
 * thread. run reuses sendFileInboxPage and relabels it for sent files. It fills the recipient and
 * file name from machine's parallel fileRecipientIDs and fileNamesSent vectors at the selected
 * index, then posts the file name to fetch its size. A failed size lookup shows an alert, but the
 * dialog is still closed and the page still shown.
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

public class VoiceRecipientList extends Thread {
	
	StateMachine machine;
	Form currentForm;
	
	public VoiceRecipientList(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() {
		
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(
				CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		
		// The selected row index also indexes fileRecipientIDs and fileNamesSent, so all three
		// must stay in the same order.
		int index = machine.fileRecipientList.getSelectedIndex();
		machine.sendFileInboxPage = machine.getSendFileInboxPage();
		FedeBackCommand backCommand = new FedeBackCommand(
				machine, "Back", machine.sendFileInboxPage, currentForm);
		machine.sendFileInboxPage.addCommand(backCommand);
		machine.sendFileInboxPage.addCommand(machine.saveVoice);
		machine.sendFileInboxPage.addCommand(machine.playVoice);
		machine.sendFileInboxPage.addCommandListener(machine);
		
		// The recipient name comes from machine.getUserName by id, not from any server reply.
		int fileRecipientID = machine.fileRecipientIDs.elementAt(index).intValue();
		String fileRecipientName = machine.getUserName(fileRecipientID);
		String fileName = machine.fileNamesSent.elementAt(index);
		
		// The sender-name label is reused for the recipient, and the label from
		// findReceivedFileFromLabel is set to Sent file to:, so the same page serves both received
		// and sent files.
		Label recipientNameLabel = machine.findSenderNameLabel(machine.sendFileInboxPage);
		recipientNameLabel.setText(fileRecipientName);
		Label sentFileToLabel = machine.findReceivedFileFromLabel(machine.sendFileInboxPage);
		sentFileToLabel.setText("Sent file to:");
		// Kept on machine rather than in a local variable.
		machine.fileNameLabel = machine.findFileNameLabel(machine.sendFileInboxPage);
		machine.fileNameLabel.setText(fileName);
		
		machine.sendFileInboxPage.setTitle("Sent File");
		
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		String url;
		// The file name is sent without URL encoding, e.g. fileName=memo.amr.
		String message = "fileName=" + fileName;
		try{
			url = "http://voice-server.example/GetFileInfo";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			String response = readResponse(in);
			Label fileSizeLabel = machine.findFileSizeLabel(machine.sendFileInboxPage);
			// The reply is shown as is, e.g. a body of 12 gives File size: 12Kb.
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
			// Streams close before the connection; a close failure raises the same alert.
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
		
		machine.dialog.dispose();
		machine.sendFileInboxPage.show();
	}

	/**
	 * Reads in 256-byte chunks until end of stream and decodes with the platform default charset;
	 * an empty body gives an empty string.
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
