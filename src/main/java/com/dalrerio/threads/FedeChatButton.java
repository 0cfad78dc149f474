/*
 * Runs in the background to open the chat with the selected contact: it prepares the inbox page
 * and its commands, posts the user's ID and the contact's ID to the server, and rebuilds the
 * message container from the reply. Everything it touches lives in fields shared on the
 * StateMachine (recipient, page, text area, container, selected component), so other code sees the
 * results once the thread ends. Any I/O failure shows an alert that stays until dismissed and
 * clears onFrontPage. Whatever the outcome, the inbox page is then shown and titled with the
 * recipient's name.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;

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

public class FedeChatButton extends Thread {

	StateMachine machine;
	Form currentForm;

	public FedeChatButton(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() {

		// The recipient has to be set first, because both the request body and the final page
		// title read recipientUserID.
		machine.recipientUserID = machine.contactUserID;

		machine.inboxMessagesPage = machine.getInboxMessagesPage();

		machine.messageTextArea = machine
				.findMessageTextArea(machine.inboxMessagesPage);
		machine.messageTextArea.addFocusListener(machine);

		machine.messageBoxContainer = machine
				.findContainer(machine.inboxMessagesPage);

		// Commands are cleared before the Back and reply commands are added, so running this again
		// does not pile up duplicate commands on the page.
		if (machine.inboxMessagesPage.getCommandCount() > 0) {
			machine.inboxMessagesPage.removeAllCommands();
		}

		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back",
				machine.inboxMessagesPage, currentForm);
		machine.inboxMessagesPage.addCommand(backCommand);
		machine.inboxMessagesPage.addCommand(machine.reply);
		machine.inboxMessagesPage.addCommandListener(machine);

		machine.selectedComponent = machine.messageTextArea;

		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;

		// The user's own ID goes in as recipientID and the contact's as senderID; with userID 7
		// and contact 12 the body is "recipientID=7&senderID=12".
		String message = "recipientID=" + machine.userID + "&senderID="
				+ machine.recipientUserID;

		try {
			String url = "http://chat.example/GetLatestInbox";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod("POST");
			hc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length",
					Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());

			in = hc.openInputStream();

			// read the body until the stream ends, whatever length is declared
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[512];
			int read;
			// read returns -1 only at end of stream, so every chunk up to then is appended in
			// order.
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			byte[] data = buffer.toByteArray();

			String response = new String(data);
			System.out.println(response);

			// response is a "+"-separated list of senderID/message pairs
			StringTokenizer tok1 = new StringTokenizer(response, "+");

			// The container is emptied before parsing, so it shows only the messages in this
			// reply.
			machine.messageBoxContainer.removeAll();

			// Tokens are taken two at a time; a trailing token with no partner is dropped by the
			// break, so "7+hi+12+yo+9" yields two messages.
			while (tok1.hasNext()) {

				String senderToken = tok1.nextToken();
				if (!tok1.hasNext())
					break;

				TextArea messageArea = new TextArea();

				int senderID = Integer.parseInt(senderToken);

				String messageText = tok1.nextToken() + "\n";

				// Messages whose sender is the user get the ChatBox style, and all others get
				// ChatBox2.
				if (senderID == machine.userID) {
					messageArea.setUIID("ChatBox");
				} else {

					messageArea.setUIID("ChatBox2");
				}
				messageArea.setName("Message-" + senderID);
				messageArea.setEditable(false);
				messageArea.setText(messageText);
				messageArea.addFocusListener(machine);

				// Inserting at index 0 puts each later pair above the earlier ones, so "7+a+12+b"
				// shows b above a.
				machine.messageBoxContainer.addComponent(0, messageArea);
			}
			machine.dialog.dispose();
			machine.inboxMessagesPage.show();

		} catch (ConnectionNotFoundException cnfe) {

			// ConnectionNotFoundException is caught before IOException because it is a subclass;
			// both branches react the same way.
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
		}

		finally {
			// Each close is guarded because a failure part-way through may leave later resources
			// null.
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (hc != null)
					hc.close();
			} catch (IOException ioe) {
				Alert alert = new Alert("");

				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);

				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage = false;
			}
		}

		// This runs after the finally block on every path, including after an error alert.
		machine.inboxMessagesPage.show();
		machine.inboxMessagesPage.setTitle(machine
				.getUserName(machine.recipientUserID));

	}

}
