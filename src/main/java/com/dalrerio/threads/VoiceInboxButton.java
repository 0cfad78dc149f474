/*
 * Loads the list of voice files sent to the current user on a background thread and shows them on
 * the file inbox page. run prepares fileInboxPage and its Back command first. It then posts
 * userID, splits the reply into four parallel Vectors on machine and fills fileSenderList with one
 * row per entry. The vectors share indexes with the list rows, so row i's sender id, name, file
 * name and send id sit at index i. An exception during the request or parsing closes the dialog
 * and shows an alert instead of the page.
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

public class VoiceInboxButton extends Thread {
	
	StateMachine machine;
	Form currentForm;
	
	public VoiceInboxButton(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}
	
	public void run() {
		
		// The Back command is added before the request, so it is on the page even if loading
		// fails.
		machine.fileInboxPage = machine.getFileInboxPage();
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(
				CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		FedeBackCommand backCommand = new FedeBackCommand(machine,
				"Back", machine.fileInboxPage, currentForm);
		machine.fileInboxPage.addCommand(backCommand);
		
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		String url;
		// userID is inserted into the form body without URL encoding.
		String message = "userID=" + machine.userID;
		try {
			url = "http://voice-server.example/GetVoiceSenderList";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length",
					Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			String response = readResponse(in);
			System.out.println(response);
			// Fields are separated only by +, with no record delimiter, so records are read
			// strictly four tokens at a time.
			StringTokenizer tokenizer = new StringTokenizer(response, "+");
			// The four Vectors are replaced before parsing, so entries from an earlier load are
			// dropped; if parsing fails midway they keep the entries read so far.
			machine.fileSenderIDs = new Vector();
			machine.fileSenderNames = new Vector();
			machine.fileNames = new Vector();
			machine.fileSendIDs = new Vector();
			System.out.println(tokenizer.countTokens());
			// Entries come as senderID+senderName+fileName+sendID
			while (tokenizer.hasNext()) {
				// E.g. 4+Kim+memo.amr+12 adds 4, Kim, memo.amr and 12 to the four vectors; a token
				// count that is not a multiple of four, or a non-numeric id, throws and goes to
				// the general catch below.
				int fileSenderID = Integer.parseInt(tokenizer.nextToken());
				machine.fileSenderIDs.addElement(new Integer(fileSenderID));
				machine.fileSenderNames.addElement(tokenizer.nextToken());
				machine.fileNames.addElement(tokenizer.nextToken());
				int fileSendID = Integer.parseInt(tokenizer.nextToken());
				machine.fileSendIDs.addElement(new Integer(fileSendID));
			}
			// A fresh model starts the list empty before rows are added.
			DefaultListModel fileSenderListModel = new DefaultListModel();
			machine.fileSenderList = machine.findFileSenderList(machine.fileInboxPage);
			machine.fileSenderList.setModel(fileSenderListModel);
			machine.fileSenderList.addActionListener(machine);
			// The list name carries the user id, e.g. VoiceSenderList-7 for user 7.
			machine.fileSenderList.setName("VoiceSenderList-" + machine.userID);
			Image fileSendIcon = machine.getFileSendIcon();
			for (int i = 0; i < machine.fileSenderIDs.size(); i++) {
				// Each row is a Hashtable holding the shared send icon under contactIcon and a
				// label such as Kim - memo.amr under senderName; the ids stay only in the vectors.
				Hashtable fileSenderHash = new Hashtable();
				fileSenderHash.put("contactIcon", fileSendIcon);
				String fileSenderName = machine.fileSenderNames.elementAt(i);
				String fileName = machine.fileNames.elementAt(i);
				String entryLabel = fileSenderName + " - " + fileName;
				fileSenderHash.put("senderName", entryLabel);
				machine.fileSenderList.addItem(fileSenderHash);
			}

			// Only this success path shows the inbox page.
			machine.dialog.dispose();
			machine.fileInboxPage.show();
		} catch (ConnectionNotFoundException cnfe) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		} catch (Exception ioe) {
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		} finally {
			// A close failure raises the same alert after the page or the first alert has already
			// been shown.
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (hc != null)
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
	}

	/**
	 * Reads 256 bytes at a time until end of stream and decodes them with the platform default
	 * charset.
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
