/*
 * Uploads a recorded voice message to a contact on a background thread, posting the audio bytes as
 * voice.<format> with sender, recipient, tags and format fields through HttpMultipartRequest. On
 * success it clears machine.voiceCanvas.recordedSoundArray, dismisses machine.dialog and shows a
 * confirmation. On any exception it shows a connection alert and clears machine.onFrontPage.
 */
package com.dalrerio.threads;

import com.dalrerio.net.HttpMultipartRequest;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendVoice extends Thread {
    
    StateMachine machine;
    String contactTags;
    String format;
    /**
     * One-based position in machine.contUserIDs, read before the try. Index 1 gives
     * contUserIDs[0], and a bad value throws uncaught.
     */
    int index;
    byte[] recordedAudio;

    public SendVoice(StateMachine machine, String contactTags,
                    String format, int index, byte[] recordedAudio) {
        this.machine = machine;
        this.contactTags = contactTags;
        this.format = format;
        this.index = index;
        this.recordedAudio = recordedAudio;
    }

    public void run() {
    
        int contactUserID = machine.contUserIDs[index-1]; 
            
        try {
                      
            Hashtable params = new Hashtable();
            // Marks this upload as voice, where the other sender threads use video or file_send.
            params.put("nature", "voice");
            params.put("senderID", "" + machine.userID);
            params.put("recipientID", "" + contactUserID);
            params.put("contactTags", contactTags);
            params.put("format", "" + format);
                               
            HttpMultipartRequest req = new HttpMultipartRequest("http://files.example/FileUpload", 
                                params, "upload_field", "voice." + format, "binary/octet-stream", recordedAudio);
            req.send();

            // The recording on the voice canvas is dropped only once send() has returned. After a
            // failure it is kept, and the catch blocks dispose the dialog.
            machine.voiceCanvas.recordedSoundArray = null;
        
            machine.dialog.dispose();
        
            machine.dalreRio.show();

            Alert alert = new Alert("");
            alert.setString("Your voice message has been sent.");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);

            Display.getDisplay(machine.launcher).setCurrent(alert);
                
        } catch (ConnectionNotFoundException cnfe) {

            // ConnectionNotFoundException is a subclass of IOException and must precede it; the
            // three handlers are identical.
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
            
        } catch (IOException ioe) {
            
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
            
        } catch (Exception ioe) {
            
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
            
            
        }
    }
}
