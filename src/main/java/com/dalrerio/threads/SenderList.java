/*
 * Runs on a worker thread to open the conversation picked in the sender list. It prepares the
 * inbox messages page on the shared StateMachine, posts the current user and selected sender IDs
 * to the messaging service, and rebuilds the page's message container from the reply. The reply is
 * a plus-separated run of sender ID and text pairs, and each pair becomes one read-only bubble.
 * Connection failures show a blocking alert, but the loading dialog is still dismissed and the
 * page shown.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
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

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class SenderList extends Thread {
	
	StateMachine machine;
	Form currentForm;
	
	public SenderList(StateMachine machine,Form currentForm){
		this.machine = machine;
		this.currentForm = currentForm;
	}
	
	public void run(){
		// Read first, so the index reflects the list selection when the thread starts; it is later
		// used as a position in machine.messageSenders, which must line up with the list.
		final int index=machine.senderList.getSelectedIndex();
		machine.inboxMessagesPage = machine.getInboxMessagesPage();
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(
				CommonTransitions.SLIDE_HORIZONTAL, false, 400));

		machine.messageTextArea = machine
				.findMessageTextArea(machine.inboxMessagesPage);
		machine.messageTextArea.addFocusListener(machine);
		machine.messageBoxContainer = machine
				.findContainer(machine.inboxMessagesPage);

		// Commands left on the page are cleared first, so only the Back and Reply commands added
		// below remain.
		if (machine.inboxMessagesPage.getCommandCount() > 0)
			machine.inboxMessagesPage.removeAllCommands();
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back",machine.inboxMessagesPage,currentForm);
		machine.inboxMessagesPage.addCommand(backCommand);
		machine.inboxMessagesPage.addCommand(machine.reply);
		machine.inboxMessagesPage.addCommandListener(machine);

		Integer recipientUserIDInt = machine.messageSenders.elementAt(index);
		machine.recipientUserID = recipientUserIDInt.intValue();
		machine.inboxMessagesPage.setTitle(machine.getUserName(machine.recipientUserID));

		machine.selectedComponent = machine.messageTextArea;
		
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		// The current user goes in as recipientID and the selected party as senderID.
		String message = "recipientID=" + machine.userID + "&senderID="
				+ machine.recipientUserID;
		try {
			String url = "http://messaging.example/GetLatestInbox";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length",
					Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			// getLength returns -1 when the server sends no length, which readBody handles by
			// reading to the end of the stream.
			int length = (int) hc.getLength();
			byte[] data = readBody(in, length);

			String response = new String(data);
			System.out.println(response);
			StringTokenizer tokenizer = new StringTokenizer(response, "+");
			
			
			// Old bubbles are removed only after a reply has been read, so a request that fails
			// earlier leaves the previous conversation in place.
			machine.messageBoxContainer.removeAll();
			
			while (tokenizer.hasNext()) {
				
				
				// Tokens come in pairs, so a lone trailing sender ID with no text is dropped by
				// the break below.
				String senderToken = tokenizer.nextToken();
				if (!tokenizer.hasNext())
					break;

				TextArea messageArea = new TextArea();

				int senderID = Integer.parseInt(senderToken);
				String messageText = tokenizer.nextToken() + "\n";

				// Messages written by the current user get the ChatBox style; messages from the
				// other party get ChatBox2.
				if (senderID == machine.userID) {
					messageArea.setUIID("ChatBox");
				} else {
					messageArea.setUIID("ChatBox2");
				}

				messageArea.setName("Message-" + senderID);
				messageArea.setEditable(false);
				messageArea.setText(messageText);
				messageArea.addFocusListener(machine);
				// Inserting at position 0 reverses the reply order: for 5+hi+7+yo with userID 5,
				// hi is added first, then yo is placed above it, so the last pair in the reply
				// ends up at the top.
				machine.messageBoxContainer.addComponent(0, messageArea);
			}

		} catch (ConnectionNotFoundException cnfe) {
			Alert failureAlert = new Alert("");
			failureAlert
					.setString("Could not reach DalreRio. Unable to connect");
			failureAlert.setTimeout(Alert.FOREVER);
			failureAlert.setType(AlertType.INFO);

			Display.getDisplay(machine.launcher).setCurrent(failureAlert);
			// onFrontPage is cleared whenever the alert replaces the current screen.
			machine.onFrontPage = false;

		} catch (IOException ioe) {
			Alert failureAlert = new Alert("");
			failureAlert
					.setString("Could not reach DalreRio. Unable to connect");
			failureAlert.setTimeout(Alert.FOREVER);
			failureAlert.setType(AlertType.INFO);

			Display.getDisplay(machine.launcher).setCurrent(failureAlert);
			machine.onFrontPage = false;

		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (hc != null) {
					hc.close();
				}

			} catch (IOException ioe) {
				Alert failureAlert = new Alert("");
				failureAlert
						.setString("Could not reach DalreRio. Unable to connect");
				failureAlert.setTimeout(Alert.FOREVER);
				failureAlert.setType(AlertType.INFO);

				Display.getDisplay(machine.launcher).setCurrent(failureAlert);
				machine.onFrontPage = false;
			}
		}
		// Reached after success and after a caught IOException alike, so the page may be shown
		// still holding its earlier messages.
		machine.dialog.dispose();
		machine.inboxMessagesPage.show();
	}

	private static byte[] readBody(InputStream in, int length) throws IOException {
		// A single read may return only part of the body, and the length
		// may be unknown (-1), in which case the body runs to end of stream
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		while (length < 0 || body.size() < length) {
			// With a known length of 2500, the reads ask for 1024, then 1024, then 452 bytes,
			// never going past the declared body.
			int max = length < 0 ? chunk.length : Math.min(chunk.length, length - body.size());
			int read = in.read(chunk, 0, max);
			// A stream that ends early returns the bytes received so far instead of failing.
			if (read < 0)
				break;
			body.write(chunk, 0, read);
		}
		return body.toByteArray();
	}
}
