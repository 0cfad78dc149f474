/*
 * Runs as a background thread that loads the contact list of the user whose ID is objectID and
 * shows each contact as a button on the view-people page. run prepares the page first: it sets up
 * the home button and back command and builds the title from machine.getUserName. It then posts
 * the ID, buffers the reply with readResponse and walks it twice with two tokenizers, one taking
 * names at even positions and one taking IDs at odd positions. The two arrays are stored on the
 * machine and paired into buttons named by user ID, after which the dialog is disposed and the
 * page shown. Connection and I/O failures show an alert and clear machine.onFrontPage.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;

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

public class ViewPeople extends Thread {

	StateMachine	machine;
	/**
	 * Decimal user ID as text; it is parsed for the title and sent as is in the request body.
	 */
	String objectID;
	Form 	currentForm;
	
	public ViewPeople(StateMachine machine, String objectID, Form currentForm){
		
		this.machine=machine;
		this.objectID=objectID;
		this.currentForm=currentForm;
	}
	
	/**
	 * Reads the stream to its end in 1024-byte chunks and returns all bytes, or an empty array if
	 * the stream ends at once.
	 */
	private static byte[] readResponse(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
	
	public void run(){
		/*
		 * View Person's People
		 */
		
		machine.viewPeoplePage = machine.getViewPeoplePage();

		// The home button is named with the logged-in user's ID, e.g. HomeButton-5, not with
		// objectID.
		machine.viewPeopleHomeButton = machine.findHomeButton(machine.viewPeoplePage);
		machine.viewPeopleHomeButton.addActionListener(machine);
		machine.viewPeopleHomeButton.setName("HomeButton-" + machine.userID);
		
		// The back command is given the new page and the form being left.
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.viewPeoplePage, currentForm);
		machine.viewPeoplePage.addCommand(backCommand);
		
		// Example: objectID '7' gives getUserName(7) followed by "'s People"; a non-numeric
		// objectID throws NumberFormatException here, before any connection is opened.
		machine.viewPeoplePage.setTitle(machine.getUserName(Integer.parseInt(objectID)) + "'s People");
		
		HttpConnection hc = null; 
        InputStream in = null;
       OutputStream out = null;
    	String url;
        // Asks for objectID's contacts rather than the current user's.
        String message = "userID=" + objectID;
        System.out.println(message);
        StringTokenizer nameTokens;
        StringTokenizer idTokens;
        
        try{
        		url = "http://app-server.example/GetContactList";
                hc = (HttpConnection) Connector.open(url);
                hc.setRequestMethod(HttpConnection.POST);
                hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
                out = hc.openOutputStream();
                out.write(message.getBytes());
                in = hc.openInputStream();

                byte[] data = readResponse(in);
                
                String response = new String(data);
                
                System.out.println(response);
                
                // Two independent tokenizers over the same text let names and IDs be pulled out in
                // separate passes.
                nameTokens = new StringTokenizer(response, "+");
                idTokens = new StringTokenizer(response, "+");
                
                int namePosition = 0;
                int idPosition = 0;
                int nameIndex = 0;
                int idIndex = 0;
                
                // Each contact takes two tokens, so both arrays get half the token count, read
                // before any token is consumed; 'Ann+7+Bob+9' has 4 tokens, giving arrays of
                // length 2.
                machine.fullContactNames = new String[nameTokens.countTokens()/2];
                machine.contUserIDs = new int[idTokens.countTokens()/2];
                
                System.out.println(nameTokens.countTokens());
                
                // Names are at even token positions, user IDs at odd ones
                while(nameTokens.hasNext()){
                	
                	// Even positions hold names; odd tokens are consumed and skipped so the
                	// position counter stays in step, storing Ann and Bob for the example.
                	if(namePosition % 2 == 0){
                		System.out.println("j: " + namePosition);
                		machine.fullContactNames[nameIndex] = nameTokens.nextToken();
                		nameIndex += 1;
                	} else {
                		nameTokens.nextToken();
                	}
                	namePosition += 1;
                }
                
                while(idTokens.hasNext()){
                	
                	// The second pass keeps only odd positions, parsed as ints: 7 and 9 for the
                	// example.
                	if(idPosition % 2 != 0){
                		machine.contUserIDs[idIndex] = Integer.parseInt(idTokens.nextToken());
                		idIndex += 1;
                	} else {
                		idTokens.nextToken();
                	}
                	idPosition += 1;
                }
                
                // Index i pairs the i-th name with the i-th ID, giving a button named User-7
                // labelled Ann, then User-9 labelled Bob.
                for(int i = 0; i < machine.fullContactNames.length; i++){
        			
        			Button contactButton = new Button();
        			
        			// Every button uses the SearchResultsBold style and reports clicks to the
        			// machine, with its name carrying the contact's user ID.
        			contactButton.setUIID("SearchResultsBold");		
        			contactButton.setName("User-" + machine.contUserIDs[i]);
        			contactButton.setText(machine.fullContactNames[i]);
        			contactButton.addActionListener(machine);
                    machine.viewPeoplePage.addComponent(contactButton);
                    System.out.println("Counter works!");
        		}

                // The dialog is disposed only after every button is on the page, then the page is
                // shown.
                machine.dialog.dispose();
                machine.viewPeoplePage.show();
                
        } catch (ConnectionNotFoundException cnfe){
        	
        	// Show an alert that stays until dismissed and mark the machine as not on the front
        	// page.
        	Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            
            machine.onFrontPage = false;
        	
        } catch(IOException ioe){
        	
        	Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            
            machine.onFrontPage = false;
        	
        } finally {
                // Runs after success and failure; each stream and the connection is closed only if
                // it was opened.
                try {
                        //Close open connections and IO streams                               
                        if(out != null){
                                out.close();
                        }
                        if(in != null){
                                in.close();
                        }
                        if(hc != null){
                                hc.close();
                        }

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
