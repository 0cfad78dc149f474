/*
 * Sends the text typed in messageBox as an SMS to the contact chosen in toField, then records the
 * message with the server. sendSMS looks up the recipient's and the user's mobile numbers through
 * getUserMobileNumber and sends over a MessageConnection. Only after a successful send does it
 * call populateSMS. recipientID, recipientNumber and senderNumber are set by sendSMS and read by
 * populateSMS, so populateSMS must run after them. All of it runs on a thread started by
 * actionPerformed.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.StoreMessage;
import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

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
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import userclasses.StateMachine;

public class SendSMSCommand extends Command implements Runnable
{
    StateMachine stateMachine;
    String textMessage;
    String recipientNumber;
    String senderNumber;

    int senderID;
    int recipientID;
    int userID;
    
    public SendSMSCommand(String iName, StateMachine iMachine, int iSenderID, int iUserID)
    {
    	super(iName);
        stateMachine = iMachine;

        senderID = iSenderID;
        userID = iUserID;
    }
    
    public void actionPerformed(com.sun.lwuit.events.ActionEvent evt)
    {
    	
    	// The network lookups and the SMS send block, so they run on a new thread rather than in
    	// the event callback.
    	new Thread(this).start();
    }
    
    void sendSMS()
    {

		textMessage = stateMachine.messageBox.getText();

        // Nothing happens for an empty message or one in which stateMachine.contains reports a
        // '+'; no alert is shown in that case.
        if(!textMessage.equals("") && !stateMachine.contains(textMessage, '+'))
        {

		int index = stateMachine.toField.getSelectedIndex();

		// Entry 0 of toField counts as no recipient; any higher index maps to contUserIDs one
		// position lower, so index 3 reads contUserIDs[2].
		if(index > 0)
		{
		recipientID = stateMachine.contUserIDs[index-1];

		recipientNumber = getUserMobileNumber(recipientID);

		// An empty number means the lookup failed or returned nothing. getUserMobileNumber has
		// already alerted on IO errors, so this returns quietly.
		if (recipientNumber.equals(""))
		{
			return;
		}

		senderNumber = getUserMobileNumber(userID);

System.out.println("the number: "+senderNumber);

        	// A '+' is put before the looked-up number, so the server response supplies only the
        	// digits that follow it.
        	String address = "sms://+" + recipientNumber;

System.out.println("the address is: "+recipientNumber);

		MessageConnection conn = null;
		// sent turns true only after conn.send returns, so any throw from open, newMessage or send
		// leaves it false.
		boolean sent = false;

		try {

		    // Create a connection
		    conn 
		        = (MessageConnection)Connector.open(address);

		    TextMessage m = (TextMessage)conn.newMessage(
		        "text");
		    m.setAddress(address);
		    m.setPayloadText(textMessage);
		        
		    conn.send(m);
		    sent = true;

		} catch (Throwable t) {
			System.out.println("Send caught: ");
			t.printStackTrace();

		} 

		// The connection is closed whether or not the send worked; a failed close is only printed.
		if (conn != null) {
		    try {
		        conn.close();
		    } catch (IOException ioe) {
			System.out.println("Closing connection caught: ");
			ioe.printStackTrace();

		    }
		}

		if (!sent)
		{
		    Alert error = new Alert("");
		    error.setString("Your SMS could not be sent.");
		    error.setTimeout(Alert.FOREVER);
		    error.setType(AlertType.INFO);
		    Display.getDisplay(stateMachine.launcher).setCurrent(error);
		    return;
		}

		    // The message is recorded only after a successful send. The success alert below still
		    // appears even if populateSMS showed an error alert.
		    populateSMS();

	    	stateMachine.dalreRio.show();
		    Alert error = new Alert("");
		    error.setString("Your SMS has been sent.");
		    error.setTimeout(Alert.FOREVER);
		    error.setType(AlertType.INFO);
		    Display.getDisplay(stateMachine.launcher).setCurrent(error);

		}
		else
		{
      	Alert error = new Alert("");
  		error.setString("Please select a recipient first");
  		error.setTimeout(Alert.FOREVER);
  		error.setType(AlertType.INFO);
  		Display.getDisplay(stateMachine.launcher).setCurrent(error);
			
		}
  }
  
    }

    public void run()
    {
    	sendSMS();
    }

	/**
	 * Posts userID=N as a form body and returns the whole response text as the number. On a
	 * connection or IO error it shows an alert, clears stateMachine.onFrontPage and returns "",
	 * which sendSMS treats as failure.
	 */
	public String getUserMobileNumber(int userID)
	{
		HttpConnection hc = null;
		InputStream in = null;
	    OutputStream out = null;

		String message = "userID=" + userID;

		String mobileNumber = "";

        	try
		{

            String url = "http://service.example/GetUserMobileNumber";

                        hc = (HttpConnection)Connector.open(url);
                        hc.setRequestMethod("POST");
                        hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                        // Content-Length is the character count of the body, which equals its byte
                        // count for this ASCII text; userID=42 gives 9.
                        hc.setRequestProperty("Content-Length",Integer.toString(message.length()));

//get an output stream to write data
            out = hc.openOutputStream();
                out.write(message.getBytes());

//write is done
            in = hc.openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The response is read in 256-byte chunks until end of stream, so a body of any length
            // is collected.
            byte[] chunk = new byte[256];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            String response = new String(buffer.toByteArray());
                    System.out.println(response);
            mobileNumber = response;
		}
    	catch(ConnectionNotFoundException e)
    	{
			Alert error = new Alert("");
			error.setString("Could not reach DalreRio. Unable to connect");
			error.setTimeout(Alert.FOREVER);
			error.setType(AlertType.INFO);
			Display.getDisplay(stateMachine.launcher).setCurrent(error);
			stateMachine.onFrontPage = false;
    	}
    	catch(java.io.IOException e)
    	{
			Alert error = new Alert("");
			error.setString("Could not reach DalreRio. Unable to connect");
			error.setTimeout(Alert.FOREVER);
			error.setType(AlertType.INFO);
			Display.getDisplay(stateMachine.launcher).setCurrent(error);
			stateMachine.onFrontPage = false;
    	}
    	finally
    	{
                // Streams and connection are closed in this order on every path; a close error
                // shows the same alert.
                try {
                    if(out != null) out.close();
                    if(in != null) in.close();
                    if(hc != null) hc.close();
				} catch (java.io.IOException ioe) {
						Alert error = new Alert("");
						error.setString("Could not reach DalreRio. Unable to connect");
						error.setTimeout(Alert.FOREVER);
						error.setType(AlertType.INFO);
						Display.getDisplay(stateMachine.launcher).setCurrent(error);
						stateMachine.onFrontPage = false;
				}
    	}
    	return mobileNumber;
	}

	/**
	 * Posts the sent message with sender and recipient ids and numbers and userID to the recording
	 * service; the response body is not read.
	 */
	public void populateSMS()
	{
		HttpConnection hc = null;
		InputStream in = null;
	    OutputStream out = null;

		// Only the message text goes through StoreMessage.encode; the ids and numbers are inserted
		// as they are.
		String message = "message=" + StoreMessage.encode(textMessage) + "&" + "senderID=" + senderID + "&" + "recipientID=" + recipientID + 
		"&" + "senderNumber=" + senderNumber + "&" + "recipientNumber=" + recipientNumber + "&" + "userID=" + userID;

        	try
		{

            String url = "http://service.example/PopulateSMS";

                        hc = (HttpConnection)Connector.open(url);
                        hc.setRequestMethod("POST");
                        hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                        hc.setRequestProperty("Content-Length",Integer.toString(message.length()));

//get an output stream to write data
            out = hc.openOutputStream();
                out.write(message.getBytes());
                // A non-200 status is turned into an IOException so it takes the same alert path
                // as a connection failure.
                if (hc.getResponseCode() != HttpConnection.HTTP_OK)
                    throw new IOException();

//write is done
		}
    	catch(java.io.IOException e)
    	{
			Alert error = new Alert("");
			error.setString("Could not reach DalreRio. Unable to connect");
			error.setTimeout(Alert.FOREVER);
			error.setType(AlertType.INFO);
			Display.getDisplay(stateMachine.launcher).setCurrent(error);
			stateMachine.onFrontPage = false;
    	}
    	finally
    	{
                try {
                    if(out != null) out.close();
                    if(in != null) in.close();
                    if(hc != null) hc.close();
				} catch (java.io.IOException ioe) {
						Alert error = new Alert("");
						error.setString("Could not reach DalreRio. Unable to connect");
						error.setTimeout(Alert.FOREVER);
						error.setType(AlertType.INFO);
						Display.getDisplay(stateMachine.launcher).setCurrent(error);
						stateMachine.onFrontPage = false;
				}
    	}
	}
}
