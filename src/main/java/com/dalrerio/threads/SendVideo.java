/*
 * Uploads a recorded video clip to a contact on a background thread. run posts the recorded bytes
 * with sender, recipient, tags and format fields through HttpMultipartRequest, naming the file
 * video.<format>. It then releases the capture canvas and returns to machine.dalreRio with a
 * confirmation alert. The recipient comes from machine.contUserIDs by a one-based index, and every
 * failure ends in one connection alert that also clears machine.onFrontPage.
 */
package com.dalrerio.threads;

import com.dalrerio.messaging.VideoMessage;
import com.dalrerio.net.HttpMultipartRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendVideo extends Thread {
    
    StateMachine machine;
    VideoMessage.VideoCanvas vc;
    String contactTags;
    String mediaType;
    String format;
    /**
     * One-based: index 1 selects contUserIDs[0]. The lookup runs before the try, so a bad index
     * ends the thread with no alert.
     */
    int index;
    byte[] recordedVideo;

    public SendVideo(StateMachine machine, String contactTags, String format,
                    int index, byte[] recordedVideo, VideoMessage.VideoCanvas vc) {
        this.machine = machine;
        this.contactTags = contactTags;
        this.format = format;
        this.index = index;
        this.recordedVideo = recordedVideo;
        this.vc = vc;
    }

    public void run() {
    
        int contactUserID = machine.contUserIDs[index-1]; 
            
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
            
        try {
                      
            Hashtable params = new Hashtable();
            params.put("nature", "video");
            params.put("senderID", "" + machine.userID);
            params.put("recipientID", "" + contactUserID);
            params.put("contactTags", contactTags);
            // format is used twice, as a field and in the file name; for example, 3gp gives
            // video.3gp.
            params.put("format", "" + format);
                               
            HttpMultipartRequest req = new HttpMultipartRequest("http://files.example/FileUpload", 
                                params, "upload_field", "video." + format, "binary/octet-stream", recordedVideo);
            req.send();

            // Releasing the canvas and dropping videoData happen only after send() returns; if it
            // throws, the recorded data stays on the canvas.
            vc.releaseResources();
            vc.videoData = null;
        
            machine.dalreRio.show();

            Alert alert = new Alert("");
            alert.setString("Your video message has been sent.");
            // Alert.FOREVER keeps the message up until the user dismisses it.
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);

            Display.getDisplay(machine.launcher).setCurrent(alert);
                
        } catch (ConnectionNotFoundException cnfe) {

            // ConnectionNotFoundException extends IOException and so is caught ahead of it; all
            // three handlers do the same thing.
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
            
        } catch (IOException ioe) {
            
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
            
        } catch (Exception ioe) {
            
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
            
            
        } finally {
            try {
                // Closes any of out, in and hc that is non-null; a failure while closing also
                // shows the connection alert.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (hc != null) {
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
