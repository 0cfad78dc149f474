/*
 * Sends the user's chosen contacts to the server in the background. Firing the command starts a
 * thread on this object and shows machine.frontPage straight away, without waiting for the
 * request. run() walks machine.registeredContactsTempList, whose entries are Hashtables of
 * strings, and keeps those whose "isContactSelected" value is "true". It posts their
 * "registeredcontactUserID" values together with the user's ID. A connection failure, a non-200
 * reply or an error while closing shows an lcdui Alert and sets machine.onFrontPage to false.
 */
package com.dalrerio.commands;

import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class ExchangeContactsCommand extends Command implements Runnable {
    StateMachine machine;
    
    public ExchangeContactsCommand (String commandName, StateMachine machine) {
        super(commandName);
        this.machine = machine;
    }
    
    public void actionPerformed(ActionEvent ev) {
        //Send the contacts in the background and go back to the front page.
        new Thread(this).start();
        // Runs while the request may still be in flight, so a later failure alert appears over the
        // front page.
        machine.frontPage.show();
    }
    
    public void run() {
        //Collect the user IDs of the selected contacts, dash-separated,
        //and send them to the server.
        int count = 0;
        // count tracks how many IDs have been written, so that only IDs after the first get a '-'
        // in front. Example: selected IDs 12, 40 and 7 give "12-40-7", and no selections leave
        // contactUserIDs empty; the request is sent in either case.
        StringBuffer userIDBuffer = new StringBuffer();
        
        for (int i = 0; i < machine.registeredContactsTempList.size(); i++) {
            Hashtable registeredContact = (Hashtable) machine.registeredContactsTempList.elementAt(i);
            String contactUserIDString = (String) registeredContact.get("registeredcontactUserID");
            String isContactSelected = (String) registeredContact.get("isContactSelected");

            // Entries are kept only when the flag string is exactly "true"; any other value skips
            // the contact.
            if (isContactSelected.equals("true")) {
                if (count == 0) {
                    userIDBuffer.append(contactUserIDString);
                } else {
                    userIDBuffer.append("-" + contactUserIDString);
                }

                count++;
            }
        }
        
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        
        // The ID list and userID go into the body as they are, without StoreMessage.encode.
        String message = "userID=" + machine.userID + "&contactUserIDs=" + userIDBuffer.toString();
        int length = message.length();
        
        try {
            String url = "http://app-server.example/RequestPIMContacts";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod("POST");
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(length));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            // No response body is read. Any status other than 200 is raised as an IOException so
            // it reaches the alert below.
            if (hc.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException();
        } catch(ConnectionNotFoundException cnfe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } catch(IOException ioe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } finally {
            // Closes the output stream and the connection if they were opened, and an error while
            // closing shows the same alert.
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
            } catch(IOException ioe) {
                Alert alert = new Alert("");
                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                
                javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;
            }
        }
    }
}
