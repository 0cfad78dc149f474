/*
 * Background thread that loads the signed-in user's contacts and shows them on the contacts page.
 * run() first wires the page, adding the search field's change listener and a Back command to the
 * calling form. It then POSTs the machine's userID as a form-encoded body, reads the whole reply
 * and splits it on '+' into parallel name and ID arrays kept on the shared StateMachine. Those
 * arrays are copied into Vectors and turned into list rows that all use the same icon. On a
 * connection error the progress dialog is disposed, an alert replaces the screen and onFrontPage
 * is cleared.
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

public class MenuContacts extends Thread{
  StateMachine machine;
  Form currentForm;
  public MenuContacts(StateMachine machine,Form currentForm)
  {
	  this.machine=machine;
	  this.currentForm=currentForm;
  }
  public void run()
  {
		machine.contactsPage=machine.getContactsPage();
		machine.findContactField=machine.findFindContactField(machine.contactsPage);
		machine.findContactField.addDataChangeListener(machine);
		// Back returns from contactsPage to whichever form was showing when this thread was
		// created.
		FedeBackCommand backCommand=new FedeBackCommand(machine, "Back", machine.contactsPage, currentForm);
		machine.contactsPage.addCommand(backCommand);
		
		HttpConnection hc=null;
		InputStream in = null;
		OutputStream out = null;
		
		
		
		// Concatenation turns the numeric userID into its decimal digits.
		String userID=""+machine.userID;
		
		
		String message=null;
		message="userID="+userID;
		try {	
			String url="http://app.example/GetContactList";


			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");			   
			// The body is ASCII text ("userID=" plus digits), so its character count equals the
			// byte count written below.
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			
			out=hc.openOutputStream();				
			out.write(message.getBytes());
			in = hc.openInputStream();

			ByteArrayOutputStream body=new ByteArrayOutputStream();

			byte[] buffer=new byte[1024];

			// read until the whole body has arrived
			int n;
			// read returns -1 only at end of stream; each chunk of up to 1024 bytes is appended in
			// order.
			while((n=in.read(buffer))!=-1)
			{
				body.write(buffer,0,n);
			}
			String response=new String(body.toByteArray());

			System.out.println(response);
			// response alternates full name and user ID, separated by '+'
			StringTokenizer tok1 = new StringTokenizer(response,"+");
			// Two tokenizers over the same text, because each of the loops below walks its
			// tokenizer to the end: one keeps names, the other keeps IDs.
			StringTokenizer tok2 = new StringTokenizer(response,"+");
			int nameTokenIndex=0;
			int userIDTokenIndex=0;

			int nameIndex=0;
			int userIDIndex=0;

			// Integer division counts whole pairs: "Ann Lee+7+Bo Kim+9" has 4 tokens and gives
			// arrays of length 2; a 5th unpaired token still gives 2, and the bound checks below
			// skip it.
			machine.fullContactNames=new String[tok1.countTokens()/2];

			machine.contUserIDs=new int[tok2.countTokens()/2];


			System.out.println(tok1.countTokens());			
			while(tok1.hasNext())
			{
				// Even positions (0, 2, …) are names; the example yields "Ann Lee" then "Bo Kim".
				if(nameTokenIndex%2==0 && nameIndex<machine.fullContactNames.length)
				{
					System.out.println("j: "+nameTokenIndex);
					machine.fullContactNames[nameIndex]=tok1.nextToken();
					nameIndex+=1;
				}
				else
				{
					tok1.nextToken();
				}
				nameTokenIndex+=1;
			}


			while(tok2.hasNext())
			{
				// Odd positions (1, 3, …) are IDs parsed as ints; the example yields 7 then 9.
				if(userIDTokenIndex%2!=0 && userIDIndex<machine.contUserIDs.length)
				{				
					machine.contUserIDs[userIDIndex]=Integer.parseInt(tok2.nextToken());				
					userIDIndex+=1;
				}
				else
				{
					tok2.nextToken();
				}
				userIDTokenIndex+=1;
			}
			DefaultListModel contactListModel=new DefaultListModel();
			
			
			machine.contactList=machine.findContactList(machine.contactsPage);
			machine.contactList.setModel(contactListModel);
			// Selections on the list are reported to the machine, and the list's name carries the
			// user's ID.
			machine.contactList.addActionListener(machine);
			machine.contactList.setName("ContactList-"+machine.userID);
			
			Image im=machine.getContactPicIcon();
			
			machine.contactListFullNames=new Vector();
			machine.contactListUserIDs=new Vector();
			// Both arrays have length countTokens()/2, so index i pairs a name with its ID and the
			// two Vectors keep that pairing.
			for(int i=0;i<machine.fullContactNames.length;i++)
			{
				machine.contactListFullNames.addElement(machine.fullContactNames[i]);
				machine.contactListUserIDs.addElement(new Integer(machine.contUserIDs[i]));		
			}
			
			for(int i=0;i<machine.contactListFullNames.size();i++)
			{
				// Each row is a Hashtable with the shared icon under "contactIcon" and the name
				// under "senderName".
				Hashtable senderHash=new Hashtable();
				senderHash.put("contactIcon",im);
				senderHash.put("senderName",machine.contactListFullNames.elementAt(i));			
				contactListModel.addItem(senderHash);
			}
			// The dialog is closed only after every row is in the model, just before the page is
			// shown.
			machine.dialog.dispose();			 		
			machine.contactsPage.show();
			
		} 
		catch (ConnectionNotFoundException cnfe)
		{
			machine.dialog.dispose();
			Alert alert=new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			// Any connection failure leaves onFrontPage false.
			machine.onFrontPage=false;
		}
		catch(IOException ioe)
		{			
			machine.dialog.dispose();
			Alert alert=new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage=false;
		}
		finally 
		{
			try
			{
				// The output stream, then the input stream, then the connection are closed; each
				// null check covers a failure before that resource was opened.
				if(out!=null)
					out.close();
				if(in!=null)
					in.close();
				if(hc!=null)
					hc.close();

			}
			catch(IOException ioe)
			{
				Alert alert=new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage=false;
			}

		}
	}
}
