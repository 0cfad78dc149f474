/*
 * Sends a fixed invitation text by SMS to every contact marked as selected in the phone contact
 * list model, on a background thread started by actionPerformed. sendSMS walks the model, reads
 * each entry's Hashtable and opens one MessageConnection per selected contact. run then uses the
 * result to decide whether to show the success alert on the main form.
 */
package com.dalrerio.commands;

import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import userclasses.StateMachine;

public class InviteCommand extends Command implements Runnable
{
    StateMachine stateMachine;
    String textMessage;
    String recipientNumber;

    int senderID;
    int recipientID;
    int userID;
    
    public InviteCommand(String iName, StateMachine iMachine)
    {
    	super(iName);
        stateMachine = iMachine;
    }
    
    public void actionPerformed(com.sun.lwuit.events.ActionEvent evt)
    {
    	// The SMS sends block, so the work runs on a new thread rather than in the event callback.
    	new Thread(this).start();
    }
    
    /**
     * Returns false if any single send threw, but a failure does not stop the loop, so later
     * contacts are still tried. With no selected contacts nothing is sent and the result stays
     * true.
     */
    boolean sendSMS()
    {
	boolean sent = true;
	stateMachine.tellPal.setTitle("sending SMS");
	
        textMessage = "Hey! Let\'s communicate by exchanging contacts via DalreRio: http://service.example";

System.out.println(textMessage);

        for(int i = 0; i < stateMachine.phoneContactListModel.getSize(); i++){
		
	System.out.println("The size is: "+stateMachine.phoneContactListModel.getSize());

	System.out.println("1 Works!");

	Hashtable contactTable = null;
	try{

	    // Each model item is cast to a Hashtable and is read below for the keys isContactSelected
	    // and contactNo.
	    contactTable = (Hashtable)stateMachine.phoneContactListModel.getItemAt(i);

	}
	catch(Exception e)
	{
		e.printStackTrace();
	}

	System.out.println("2 Works!");

	System.out.println("Hashtable size: "+contactTable.size());

	Enumeration keyset = contactTable.keys();
	while(keyset.hasMoreElements())
	{
		System.out.println((String)keyset.nextElement());
	}

	String isContactSelected = null;

	try{

		System.out.println(contactTable.get("isContactSelected").getClass().getName());

		isContactSelected = (String)contactTable.get("isContactSelected");

	}
	catch(Exception e)
	{
		e.printStackTrace();
	}

	System.out.println("3 Works!");

	// Only the exact string "true" selects a contact; any other value skips it.
	if(isContactSelected.equals("true"))
	{

		recipientNumber = (String)contactTable.get("contactNo");

	System.out.println("4 Works!");
	        
        	// No '+' is added here, unlike the other SMS commands, so contactNo is used exactly as
        	// stored.
        	String address = "sms://" + recipientNumber;

	System.out.println("the address is: "+recipientNumber);

		MessageConnection conn = null;

		try {

		    // Create a connection
		    conn 
		        = (MessageConnection)Connector.open(address);

		    TextMessage m = (TextMessage)conn.newMessage(
		        "text");
		    m.setAddress(address);
		    m.setPayloadText(textMessage);
		        
		    conn.send(m);

		} catch (Throwable t) {
			sent = false;
			Alert error = new Alert("");
			error.setString(t.getMessage());
			error.setTimeout(Alert.FOREVER);
			error.setType(AlertType.INFO);
			Display.getDisplay(stateMachine.launcher).setCurrent(error);
		} 

		// The connection is closed after both success and failure; a close error only shows an
		// alert and does not change the result.
		if (conn != null) {
		    try {
		        conn.close();
		    } catch (IOException ioe) {
			Alert error = new Alert("");
			error.setString(ioe.getMessage());
			error.setTimeout(Alert.FOREVER);
			error.setType(AlertType.INFO);
			Display.getDisplay(stateMachine.launcher).setCurrent(error);
		    }
		}
        }
       }
	return sent;
    }

    public void run()
    {

    	// If any send failed, its error alert stays on screen and no success message follows.
    	if (!sendSMS()) {
    		return;
    	}
    	stateMachine.dalreRio.show();
	Alert error = new Alert("");
	error.setString("Your contact has been invited.");
	error.setTimeout(Alert.FOREVER);
	error.setType(AlertType.INFO);
	Display.getDisplay(stateMachine.launcher).setCurrent(error);
    }
}
