/*
 * Runs in the background to fill the SMS inbox page with the people who have texted the user: it
 * posts the user's ID, reads a reply of senderID/senderName pairs, keeps distinct IDs in
 * machine.smsSenders and gives the page's sender list (renamed "SMSSenderList-<userID>") one row
 * per sender. The counterpart of SentButton.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.list.DefaultListModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class InboxButton extends Thread {

	StateMachine machine;
	Form currentForm;

	public InboxButton(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() {
		// The page is built and given Back to the form the user came from before any network work,
		// but it is shown only once the list is filled.
		Form inboxPage = machine.getInboxPage();
		inboxPage.addCommand(new FedeBackCommand(machine, "Back", inboxPage, currentForm));

		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		// The server is asked by recipientID, so the answer names the people who sent texts to
		// this user.
		String message = "recipientID=" + machine.userID;
		try {
			hc = (HttpConnection) Connector.open("http://messaging.example/GetLatestSMSers");
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[512];
			int read;
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			// Tokens alternate sender ID and name; for example "7+Ann+9+Bob+7+Ann" gives two rows,
			// Ann and Bob, because the repeated ID 7 is skipped.
			StringTokenizer tokenizer = new StringTokenizer(new String(buffer.toByteArray()), "+");

			// senders and the list model grow together, so each row's position equals the index of
			// its sender's ID in machine.smsSenders.
			Vector senders = new Vector();
			DefaultListModel senderListModel = new DefaultListModel();
			// One icon is fetched once and put in every row.
			Image contactIcon = machine.getContactPicIcon();
			while (tokenizer.hasNext()) {
				// Boxing the ID as Integer lets Vector.contains compare IDs by value through
				// equals.
				Integer senderID = new Integer(Integer.parseInt(tokenizer.nextToken()));
				String senderName = tokenizer.nextToken();
				if (!senders.contains(senderID)) {
					senders.addElement(senderID);
					Hashtable senderHash = new Hashtable();
					senderHash.put("contactIcon", contactIcon);
					senderHash.put("senderName", senderName);
					senderListModel.addItem(senderHash);
				}
			}
			machine.smsSenders = senders;
			machine.smsSenderList = machine.findSenderList(inboxPage);
			machine.smsSenderList.setModel(senderListModel);
			machine.smsSenderList.addActionListener(machine);
			// For user 42 the list is named "SMSSenderList-42".
			machine.smsSenderList.setName("SMSSenderList-" + machine.userID);

			machine.dialog.dispose();
			inboxPage.show();
		} catch (IOException ioe) {
			// Any IOException, including a failed connection, shows the unreachable alert over the
			// current screen and clears onFrontPage; the inbox page is not shown.
			Alert failureAlert = new Alert("");
			failureAlert.setString("Could not reach DalreRio. Unable to connect");
			failureAlert.setTimeout(Alert.FOREVER);
			failureAlert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(failureAlert);
			machine.onFrontPage = false;
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (hc != null)
					hc.close();
			} catch (IOException ioe) {
				// A failure while closing is only printed to the console; whatever screen was
				// shown stays.
				System.out.println("Closing connection caught: " + ioe);
			}
		}
	}
}
