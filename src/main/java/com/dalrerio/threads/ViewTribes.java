/*
 * Runs as a background thread that fetches the tribes the user objectID belongs to and lists them
 * as buttons on the view-tribes page. run sets up the page's home button, back command and title
 * first. It then posts the ID, buffers the reply with readResponse and reads it in name/ID pairs
 * separated by '+', adding one button per pair. The shared dialog is disposed and the page shown
 * only after every pair has been added. Connection or I/O errors instead raise an alert and clear
 * machine.onFrontPage, and the finally block closes whatever was opened.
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

public class ViewTribes extends Thread{

	StateMachine	machine;
	/**
	 * Decimal user ID as text, parsed for the title and sent as is in the body.
	 */
	String objectID;
	Form 	currentForm;
	
	public ViewTribes(StateMachine machine, String objectID, Form currentForm){
		
		this.machine=machine;
		this.objectID=objectID;
		this.currentForm=currentForm;
	}
	
	/**
	 * Reads the stream to its end in 1024-byte chunks and returns all bytes read.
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
		 * View Contact's Tribes
		 */

		machine.viewTribesPage = machine.getViewTribesPage();

		// The home button is named with the logged-in user's ID, e.g. HomeButton-5, not with
		// objectID.
		machine.viewTribesHomeButton = machine.findHomeButton(machine.viewTribesPage);
		machine.viewTribesHomeButton.addActionListener(machine);
		machine.viewTribesHomeButton.setName("HomeButton-" + machine.userID);
		
		// The back command is given the new page and the form being left.
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.viewTribesPage, currentForm);
		machine.viewTribesPage.addCommand(backCommand);
		
		// Example: objectID '3' gives getUserName(3) followed by "'s Tribes"; a non-numeric
		// objectID throws NumberFormatException before any connection opens.
		machine.viewTribesPage.setTitle(machine.getUserName(Integer.parseInt(objectID)) + "'s Tribes");
		
		HttpConnection hc = null; 
        InputStream in = null;
       OutputStream out = null;
    	String url;
        // Asks for the tribes of objectID, not of the current user.
        String message = "userID=" + objectID;
        StringTokenizer tokens;
        
        try{
        		url = "http://app-server.example/GetTribesIBelongTo";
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
                
                // Each loop pass consumes two tokens, so the reply is expected to hold name and ID
                // pairs.
                tokens = new StringTokenizer(response, "+");
                
                // Each record is: tribe name + tribe ID
                while(tokens.hasNext()){
                	
                	Button tribeButton = new Button();
                	
                	// Example: 'Chess+3+Film+8' yields a button 'Chess' named Tribe-3 and one
                	// 'Film' named Tribe-8; the ID stays text and is never parsed.
                	String tribeName = tokens.nextToken();
                	String tribeID = tokens.nextToken();
                	
                	// Buttons share the SearchResultsBold style and report clicks to the machine.
                	tribeButton.setUIID("SearchResultsBold");
                	tribeButton.setName("Tribe-" + tribeID);
                	tribeButton.setText(tribeName);
                	tribeButton.addActionListener(machine);
                	machine.viewTribesPage.addComponent(tribeButton);

                	
                }
               //We made it this far, so let's get rid of the sponge
                machine.dialog.dispose();
                
                //Now we can show the form
                machine.viewTribesPage.show();

                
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
                // Runs after success and failure; streams are closed before the connection, each
                // only if it was opened.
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
