/*
 * Runs on a worker thread to fill the sent page with the people the current user has messaged. It
 * prepares the page on the shared StateMachine, posts the user's ID to the messaging service, and
 * reads a plus-separated reply of recipient ID and name pairs. Each recipient is kept once, in
 * first-seen order, in machine.smsRecipients. The page's list then gets one row per recipient, so
 * row i matches element i of smsRecipients. The loading dialog is dismissed and the page shown
 * only after success; connection failures show a blocking alert instead.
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

public class SentButton extends Thread{
	
	StateMachine machine;
	Form currentForm;
	
	public SentButton(StateMachine machine,Form currentForm){
		this.machine = machine;
		this.currentForm = currentForm;
	}
	
	
	public void run(){
		
		machine.sentPage = machine.getSentPage();
				
		currentForm.setTransitionOutAnimator(CommonTransitions
				.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));

		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back",
				machine.sentPage, currentForm);
		machine.sentPage.addCommand(backCommand);

		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		// The request body carries only the current user's ID, sent as senderID.
		String message = "senderID=" + machine.userID;
		try {
			String url = "http://messaging.example/GetLatestSMSees";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length",
					Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			// A length of -1 means the server sent none, and readBody then reads until the stream
			// ends.
			int length = (int) hc.getLength();
			byte[] data = readBody(in, length);

			String response = new String(data);
			System.out.println(response);
			StringTokenizer tokenizer = new StringTokenizer(response, "+");
			
			int count=0;
			
			// These two vectors run in parallel: element i of recipientNames is the name for
			// element i of recipients, and both always grow together.
			Vector recipients = new Vector();
			Vector recipientNames = new Vector();
			
			
			// Each pass consumes two tokens, an ID and then a name.
			while (tokenizer.hasNext()) {

				// The ID is wrapped in an Integer so the Vector can hold it; Vector.contains
				// compares with equals, so duplicates are found by value.
				Integer recipientID =new Integer(Integer.parseInt(tokenizer.nextToken()));
				String recipientName = tokenizer.nextToken();
				
				// The first pair is always kept, and later pairs only when their ID is new. For
				// 3+Ann+4+Bo+3+Ann the vectors end as [3, 4] and [Ann, Bo].
				if(count == 0){
				  recipients.addElement(recipientID);
				  recipientNames.addElement(recipientName);
				}
				else{
					if(!recipients.contains(recipientID)){
						recipients.addElement(recipientID);
						recipientNames.addElement(recipientName);
					}
				}
				++count;
			}
			
			System.out.println("These are the senders ");
			for(int i = 0;i<recipients.size();i++){
				System.out.println(recipients.elementAt(i)+" ");
			}
			
			
			/*Free this resource if it's already occupied*/
			if(machine.smsRecipients != null)
				machine.smsRecipients = null;
			// The shared vector is replaced whole, so readers of machine.smsRecipients see only
			// the deduplicated IDs, in first-seen order.
			machine.smsRecipients = recipients;
			
			System.out.println("These are the message senders ");
			for(int i = 0;i<machine.smsRecipients.size();i++){
				System.out.println(machine.smsRecipients.elementAt(i)+" ");
			}

			DefaultListModel  senderListModel = new DefaultListModel();
			// The list component is found on the sent page and given a fresh model, so rows from
			// an earlier model are not shown.
			machine.smsRecipientList = machine.findSenderList(machine.sentPage);
			machine.smsRecipientList.setModel(senderListModel);
			machine.smsRecipientList.addActionListener(machine);
			// The name carries the user ID, giving SMSRecipientList-12 for user 12.
			machine.smsRecipientList.setName("SMSRecipientList-" + machine.userID);
					
			 // One icon instance is shared by every row.
			 Image im = machine.getContactPicIcon();
			 
			 Hashtable recipientHash;
			 // Looping over the size of smsRecipients while reading recipientNames works because
			 // the paired addElement calls keep both vectors the same length.
			 for(int i= 0;i<machine.smsRecipients.size();i++){
				 recipientHash = new Hashtable();
				 recipientHash.put("contactIcon",im);
				 // Each row is a Hashtable keyed contactIcon and senderName.
				 recipientHash.put("senderName",(String)recipientNames.elementAt(i));
				 senderListModel.addItem(recipientHash);
			 }

			// Reached only when the whole reply was parsed; failures go to the alert branches
			// instead.
			machine.dialog.dispose();
			machine.sentPage.show();

		} catch (ConnectionNotFoundException cnfe) {
			Alert failureAlert = new Alert("");
			failureAlert
					.setString("Could not reach DalreRio. Unable to connect");
			failureAlert.setTimeout(Alert.FOREVER);
			failureAlert.setType(AlertType.INFO);

			Display.getDisplay(machine.launcher).setCurrent(failureAlert);
			// onFrontPage is cleared whenever the failure alert takes over the display.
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
		
	}

	private static byte[] readBody(InputStream in, int length) throws IOException {
		// A single read may return only part of the body, and the length
		// may be unknown (-1), in which case the body runs to end of stream
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		while (length < 0 || body.size() < length) {
			// When the length is known, each read is capped at the bytes still missing, so for
			// 1500 the requests are 1024 and then 476.
			int max = length < 0 ? chunk.length : Math.min(chunk.length, length - body.size());
			int read = in.read(chunk, 0, max);
			// When the length is -1, reaching the end of the stream is the normal way out of the
			// loop.
			if (read < 0)
				break;
			body.write(chunk, 0, read);
		}
		return body.toByteArray();
	}
}
