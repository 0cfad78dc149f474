package com.dalrerio.commands;

import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import userclasses.StateMachine;

public class SendVerificationCodeViaSMSCommand extends Command implements Runnable
{
    StateMachine stateMachine;
    String textMessage;
    String recipientNumber;
    
    public SendVerificationCodeViaSMSCommand(String iName, StateMachine iMachine, String msg, String no)
    {
    	super(iName);
        stateMachine = iMachine;
        textMessage = msg;
        recipientNumber = no;
    }
    
    public void actionPerformed(com.sun.lwuit.events.ActionEvent evt)
    {
    	
    	new Thread(this).start();
    }
    
    boolean sendSMS()
    {
		MessageConnection conn = null;
		String address = "sms://+" + recipientNumber;
		// Only a completed conn.send sets this; any throw from open, newMessage or send leaves it
		// false.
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
		    t.printStackTrace();

		  } 

		// The connection is closed on both outcomes; a close error is printed and does not change
		// the result.
		if (conn != null) {
		    try {
		        conn.close();
		    } catch (IOException ioe) {
		        ioe.printStackTrace();
		    }
		}
		return sent;
    }

    public void run()
    {
    	if (sendSMS()) {
    		stateMachine.frontPage.show();
    	} else {
    		stateMachine.showAlert("The verification code could not be sent.");
    	}
    }
}
