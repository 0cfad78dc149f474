/*
 * Runs in the background to fill the chats page with the people who have messaged the user. It
 * posts the user's ID, reads a reply of senderID/senderName pairs and collects distinct IDs and
 * the name that comes with each into two Vectors. The ID Vector replaces machine.messageSenders,
 * and the sender list on the chats page gets a fresh model with one Hashtable row per sender,
 * holding the shared contact icon and the name. On an I/O failure it shows an alert that stays until dismissed and
 * clears onFrontPage instead.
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

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class FedeMessages extends Thread {

	StateMachine machine;
	Form currentForm;

	public FedeMessages(StateMachine machine, Form currentForm) {
		
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() {

		
		// commence the form

		machine.chatsPage = machine
				.getChatsPage();
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back",machine.chatsPage, currentForm);

		machine.chatsPage.addCommand(backCommand);
		
		
		
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;

		// With userID 7 the body is just "recipientID=7".
		String message = "recipientID=" + machine.userID;

		try {
			String url = "http://chat.example/GetLatestMessagers";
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
			// The loop reads until read returns -1, so the whole reply is collected whatever
			// length the server declares.
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			byte[] data = buffer.toByteArray();

			String response = new String(data);
			System.out.println(response);

			// response is a "+"-separated list of senderID/senderName pairs
			StringTokenizer tok1 = new StringTokenizer(response, "+");
			// count only singles out the first pair, which is added without a check; a later pair is
			// added only if Vector.contains, which compares with equals, finds no match for its ID.
			int count = 0;

			Vector senders = new Vector();
			Vector senderNames = new Vector();

			// For "3+Ann+5+Bob+3+Ann" the loop gives senders [3, 5] and names [Ann, Bob]; a
			// trailing lone token is dropped by the break.
			while (tok1.hasNext()) {
				String senderToken = tok1.nextToken();
				if (!tok1.hasNext())
					break;
				// The ID is wrapped in an Integer because a Vector stores objects.
				Integer senderID = new Integer(Integer.parseInt(senderToken));
				String senderName = tok1.nextToken();
				if (count == 0) {
					senders.addElement(senderID);
					senderNames.addElement(senderName);
				} else {
					if (!senders.contains(senderID)) {
						senders.addElement(senderID);
						senderNames.addElement(senderName);
					}
				}
				count++;

			}

			System.out.println("These are the senders ");
			for (int i = 0; i < senders.size(); i++) {
				System.out.println(senders.elementAt(i) + " ");
			}
			if (machine.messageSenders != null) {
				machine.messageSenders = null;
			}

			// Row i of the list matches element i of messageSenders, since the row loop runs over
			// this Vector and reads senderNames at the same index.
			machine.messageSenders = senders;

			System.out.println("These are the message senders ");
			for (int i = 0; i < machine.messageSenders.size(); i++) {
				System.out.println(machine.messageSenders.elementAt(i) + " ");
			}

			// A new model on every run means rows from an earlier load do not remain.
			DefaultListModel senderListModel = new DefaultListModel();
			machine.senderList = machine.findSenderList(machine.chatsPage);
			machine.senderList.setModel(senderListModel);
			machine.senderList.addActionListener(machine);
			machine.senderList.setName("SenderList-" + machine.userID); // sender list
			// One icon instance is fetched once and shared by every row.
			Image contactIcon = machine.getContactPicIcon();

			for (int i = 0; i < machine.messageSenders.size(); i++) {
				Hashtable senderHash = new Hashtable();
				senderHash.put("contactIcon", contactIcon);
				senderHash.put("senderName", senderNames.elementAt(i));

				senderListModel.addItem(senderHash);
			}
			// The progress dialog is disposed only on the success path, before the chats page is
			// shown.
			machine.dialog.dispose();
			machine.chatsPage.show();

		} catch (ConnectionNotFoundException cnfe) {
			machine.dialog.dispose();
			Alert alert = new Alert("");

			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);

			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		} catch (IOException ioe) {

			machine.dialog.dispose();
			Alert alert = new Alert("");

			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);

			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		}

		finally {
			// Each stream is closed only if it was opened, since a failure may happen before any
			// of them exist.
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

	}

}
