/*
 * Runs as a background thread that fetches the current user's sent-video records and shows them in
 * a list on the file-sent page of the shared StateMachine. run first prepares the page and a back
 * command, then posts the user ID and reads the whole reply through readResponse. It splits the
 * reply on '+' into four parallel vectors on the machine. Those vectors fill a list whose items
 * each get an icon and a 'name - file' label. Only after the list is filled is the waiting dialog
 * disposed and the page shown, while connection or parse failures dispose the dialog, put up an
 * alert and clear machine.onFrontPage.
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

public class VideoSentButton extends Thread{

	/**
	 * Shared state holder that this thread reads the user ID and dialog from and writes the page,
	 * list and parsed vectors to.
	 */
	StateMachine	machine;
	/**
	 * Form being left; it gets the slide-out transition and is handed to the back command.
	 */
	Form			currentForm;
	
	public VideoSentButton(StateMachine machine, Form currentForm){
		this.machine=machine;
		this.currentForm=currentForm;
	}
	
	/**
	 * Reads the stream to its end in 1024-byte chunks and returns every byte read; a stream that
	 * ends at once yields an empty array, and read errors propagate as IOException into run's
	 * catch blocks.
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
		
		// Stored on the machine first because the back command, the list lookup and the final show
		// all go through machine.fileSentPage.
		machine.fileSentPage = machine.getFileSentPage();
		
		// Horizontal slide lasting 400 milliseconds, played when currentForm is replaced.
		currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		
		// The back command is given both the new page and the form being left.
		FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.fileSentPage, currentForm);
		machine.fileSentPage.addCommand(backCommand);
		
		HttpConnection hc = null; 
        InputStream in = null;
       OutputStream out = null;
    	String url;
        // Form-encoded body, e.g. userID=5; its length is sent as Content-Length.
        String message = "userID=" + machine.userID;
        StringTokenizer tokens;
        
        try{
        		url = "http://app-server.example/GetVideoRecipientList";
                hc = (HttpConnection) Connector.open(url);
                hc.setRequestMethod(HttpConnection.POST);
                hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
                out = hc.openOutputStream();
                out.write(message.getBytes());
                in = hc.openInputStream();

                // The whole reply is buffered before parsing so the tokenizer sees the complete
                // text.
                byte[] data = readResponse(in);
                
                // Decoded with the platform's default character encoding.
                String response = new String(data);
                
                System.out.println(response);
                
                tokens = new StringTokenizer(response, "+");
                
                // Fresh vectors replace any from an earlier run, so entries never pile up; index i
                // in all four refers to the same record.
                machine.fileRecipientIDs = new Vector<Integer>();
                machine.fileRecipientNames = new Vector<String>();
                machine.fileNamesSent = new Vector<String>();
                machine.fileSendIDsSent = new Vector<Integer>();
                
                System.out.println(tokens.countTokens());
                
                // Each record is: recipient ID + recipient name + file name + send ID
                while(tokens.hasNext()){
                	
                	// Example: the reply '12+Ann+clip.3gp+40' puts ID 12, name Ann, file clip.3gp
                	// and send ID 40 at the same index of the four vectors; a non-numeric ID
                	// throws NumberFormatException, which the generic catch below handles.
                	int fileRecipientID = Integer.parseInt(tokens.nextToken());
                	machine.fileRecipientIDs.addElement(new Integer(fileRecipientID));
                	machine.fileRecipientNames.addElement(tokens.nextToken());
                	machine.fileNamesSent.addElement(tokens.nextToken());
                	
                	int fileSendID = Integer.parseInt(tokens.nextToken());
                	machine.fileSendIDsSent.addElement(new Integer(fileSendID));
                	
                }
                //set model for the recipient list
                DefaultListModel fileRecipientListModel = new DefaultListModel();
                
                // The new empty model is attached before any item is added, so addItem fills only
                // this model and items from an earlier run are dropped.
                machine.fileRecipientList = machine.findFileRecipientList(machine.fileSentPage);
                machine.fileRecipientList.setModel(fileRecipientListModel);
                // Selection events go to the machine, and the list is named with the user ID, e.g.
                // VideoRecipientList-5.
                machine.fileRecipientList.addActionListener(machine);
                machine.fileRecipientList.setName("VideoRecipientList-" + machine.userID);
                
            	//Populate the list with the recipients
                Image fileSendIcon = machine.getFileSendIcon();
                
                // Names and file names are read by the same index, relying on the parallel vectors
                // having equal length.
                for(int i = 0; i < machine.fileRecipientIDs.size(); i++){
                	
                	Hashtable fileRecipientHash = new Hashtable();
                    // Each item is a Hashtable holding the shared send icon and, under senderName,
                    // a label such as 'Ann - clip.3gp'.
                    fileRecipientHash.put("contactIcon", fileSendIcon);
    				
                    String fileRecipientName = machine.fileRecipientNames.elementAt(i);
                    String fileName = machine.fileNamesSent.elementAt(i);
    				
                    String entryLabel = fileRecipientName + " - " + fileName;
                    
                    fileRecipientHash.put("senderName", entryLabel);
                    
                    machine.fileRecipientList.addItem(fileRecipientHash);
                    
                }

                //We made it this far, so let's get rid of the sponge
                machine.dialog.dispose();
                
                //Now we can show the form
                machine.fileSentPage.show();
                
        } catch (ConnectionNotFoundException cnfe){
        	
        	// Dispose the waiting dialog, then show an alert that stays until dismissed through
        	// the MIDlet's Display.
        	machine.dialog.dispose();
        	Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            
            machine.onFrontPage = false;
        	
        } catch(Exception ioe){
        	
        	// Catches every other exception, including IOException and number-parse errors, with
        	// the same handling as above.
        	machine.dialog.dispose();
        	Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            
            machine.onFrontPage = false;
        	
        } finally {
                // Runs after success and failure alike; each stream and the connection is closed
                // only if it was opened, output first.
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
        			// A close error raises the same alert and resets onFrontPage, even after the
        			// page was shown.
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
