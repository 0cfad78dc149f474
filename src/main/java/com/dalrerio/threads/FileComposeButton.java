/*
 * Runs on its own thread to set up the send-file form and fill its contact combo box from the
 * server. It finds the form's widgets through the shared StateMachine, stores them back into the
 * machine's fields and attaches the machine as their listener. It then POSTs the user ID and
 * splits the reply into parallel name and ID arrays on the machine. On success the loading dialog
 * is disposed and the form shown; on any exception an alert is shown instead and the method
 * returns before the combo box is filled.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.dalrerio.custom.FedeBackgroundPainter;
import com.sun.lwuit.Form;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.list.DefaultListCellRenderer;
import com.sun.lwuit.list.DefaultListModel;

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

public class FileComposeButton extends Thread
{
	StateMachine machine;
	Form currentForm;

	public FileComposeButton(StateMachine machine, Form currentForm) {
		this.machine = machine;
		this.currentForm = currentForm;
	}

	public void run() 
	{
		// only for compose file
		machine.sendFilePage = machine.getSendFilePage();
		// The slide is set on the form being left, so it plays when the send-file form is shown
		// further down.
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		// The back command gets both forms so it can lead from the send-file form back to the one
		// that started this thread.
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.sendFilePage, currentForm);
		machine.sendFilePage.addCommand(backCommand);
		machine.browseButton = machine.findBrowseButton(machine.sendFilePage);
		machine.browseButton.setName("BrowseButton-"+ machine.userID);
		// The machine handles presses on this button, and focus changes on the tag field below.
		machine.browseButton.addActionListener(machine);
		
		machine.selectAFileLabel = machine.findSelectAFileLabel(machine.sendFilePage);
		// Both label texts come from values already held on the machine, such as the last browsed
		// file name, so the form reflects the machine's current state.
		machine.selectAFileLabel.setText(machine.selectAFileText);
		
		machine.fileNameLabel = machine.findFileNameLabel(machine.sendFilePage);
		machine.fileNameLabel.setText(machine.browsedFileName);
		
		System.out.println("postSendFile page activated!");
		machine.contactBox = machine.findComboBox(machine.sendFilePage);
		machine.contactBox.setName("ContactBox-" + machine.userID);
		// A fresh renderer with a grey painted background and no item numbers replaces the combo
		// box's default one.
		DefaultListCellRenderer comboBoxRenderer = new DefaultListCellRenderer();
		comboBoxRenderer.getStyle().setBgPainter(new FedeBackgroundPainter(0xcccccc));
		comboBoxRenderer.setShowNumbers(false);
		machine.contactBox.setRenderer(comboBoxRenderer);
		
		machine.fileTagField = machine.findTagField(machine.sendFilePage);
		machine.fileTagField.addFocusListener(machine);
		
		// get contact list via HttpConnection
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		String url = null;
		
		String message = "userID=" + machine.userID;

		try 
		{

			url = "http://fede.dalrerio.cloudbees.net/GetContactList";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// Content-Length is the character count of the message, which equals the bytes written
			// as long as the message is ASCII.
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			
			out = hc.openOutputStream();
			out.write(message.getBytes());
			
			in = hc.openInputStream();
			byte[] data = Notifications.readFully(in);
			// The reply bytes are decoded with the platform default encoding.
			String response = new String(data);

			System.out.println(response);

			// Two tokenizers walk the same '+'-separated reply on their own, one per array; names
			// and IDs alternate, so a reply of "Ann+12+Bob+7" gives four tokens.
			StringTokenizer tok1 = new StringTokenizer(response, "+");
			StringTokenizer tok2 = new StringTokenizer(response, "+");

			int j=0, nameIndex=0, l=0, idIndex=0;

			// tokens alternate between contact name and contact userID, so each array gets half of them
			machine.fullContactNames = new String[tok1.countTokens()/2];
			// For the example's four tokens both arrays get length 2.
			machine.contUserIDs = new int[tok2.countTokens()/2];

			System.out.println(tok1.countTokens());

			// fetch the contact names
			while(tok1.hasNext())
			{
				// Even positions 0 and 2 hold names, so the example stores "Ann" then "Bob"; odd
				// tokens are still consumed to keep the position count in step.
				if (j % 2 == 0)	// even numbers
				{
					System.out.println("j: " + j);
					machine.fullContactNames[nameIndex] = tok1.nextToken();
					nameIndex++;
				}
				else
					tok1.nextToken();

				j++;
			}

			// fetch contact IDs
			while(tok2.hasNext())
			{
				// Odd positions 1 and 3 hold IDs, parsed to 12 and 7 and stored at the same index
				// as their names; a non-numeric ID throws NumberFormatException, which the general
				// handler below turns into the alert.
				if (l % 2 != 0)	 // non-even numbers
				{
					machine.contUserIDs[idIndex] = Integer.parseInt(tok2.nextToken());
					idIndex++;
				}
				else
					tok2.nextToken();

				l++;
			}

			machine.dialog.dispose();
			machine.sendFilePage.show();

		} 
		catch (ConnectionNotFoundException cnfe)
		{
			// ConnectionNotFoundException gets its own handler but shows the same alert as the
			// general one.
			machine.dialog.dispose();
			Alert alert = new Alert("");

			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);

			// display the alert
			Display.getDisplay(machine.launcher).setCurrent(alert);
			
			machine.onFrontPage = false;
			return;
		}
		catch (Exception ioe)     
		{     
			machine.dialog.dispose();
			Alert alert = new Alert("");

			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);

			// display the alert
			Display.getDisplay(machine.launcher).setCurrent(alert);
			
			// Both handlers clear onFrontPage and return, so the combo box code after the finally
			// block runs only after a successful fetch.
			machine.onFrontPage = false;
			return;
		}  
		finally
		{
			try 
			{
				if (out != null) out.close();
				if (in != null) in.close();
				if (hc != null) hc.close();
			}
			catch(IOException ioe) 
			{
				// A failure while closing shows the alert but does not return, so after a
				// successful fetch the combo box is still filled.
				Alert alert = new Alert("");

				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);

				// display the alert
				Display.getDisplay(machine.launcher).setCurrent(alert);
				
				machine.onFrontPage = false;

			}
		}

		DefaultListModel model = (DefaultListModel) machine.contactBox.getModel();
		for (int i=0; i < machine.fullContactNames.length; i++)
		{
			// Names go in at i+1, so the example puts Ann at 1 and Bob at 2, after index 0.
			model.addItemAtIndex(machine.fullContactNames[i], i+1);
		}
		machine.contactBox.setModel(model);

		// Focus moves to the browse button once the contact list is in place.
		machine.browseButton.setFocus(true);

	}

}
