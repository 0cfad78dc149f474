/*
 * Uploads a captured photo to a contact on a background thread. run builds the form fields from
 * the StateMachine's user ID and the contact ID, and posts the byte array through
 * HttpMultipartRequest under the name image.<format>. It then frees the capture canvas and shows a
 * confirmation. Any failure raises one connection alert and clears machine.onFrontPage.
 * getByteArray is a separate helper that turns an Image into raw pixel bytes; run sends the bytes
 * it was given and does not call it.
 */
package com.dalrerio.threads;

import com.dalrerio.messaging.VideoMessage;
import com.dalrerio.net.HttpMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import userclasses.StateMachine;

public class SendImage extends Thread {
    
    StateMachine machine;
    VideoMessage.VideoCanvas vc;
    String contactTags;
    String mediaType;
    String format;
    /**
     * One-based index into machine.contUserIDs: index 1 maps to contUserIDs[0]. An out-of-range
     * value throws before the try, so no alert is shown.
     */
    int index;
    byte[] image;

    public SendImage(StateMachine machine, String contactTags, String format,
                    int index, byte[] image, VideoMessage.VideoCanvas vc) {
        this.machine = machine;
        this.contactTags = contactTags;
        this.format = format;
        this.index = index;
        this.image = image;
        this.vc = vc;
    }

    public void run() {
    
        int contactUserID = machine.contUserIDs[index-1]; 
            
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
            
        try {
                      
            Hashtable params = new Hashtable();
            // nature is set to video here, the same value SendVideo sends. format decides both the
            // format field and the file name; for example, jpg gives image.jpg.
            params.put("nature", "video");
            params.put("senderID", "" + machine.userID);
            params.put("recipientID", "" + contactUserID);
            params.put("contactTags", contactTags);
            params.put("format", "" + format);
                               
            HttpMultipartRequest req = new HttpMultipartRequest("http://files.example/FileUpload", 
                                params, "upload_field", "image." + format, "binary/octet-stream", image);
            req.send();

            // The canvas is released and its imageData reference dropped only after a successful
            // send; on failure both are left as they were.
            vc.releaseResources();
            vc.imageData = null;
        
            machine.dalreRio.show();

            Alert alert = new Alert("");
            alert.setString("Your photo has been sent.");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);

            Display.getDisplay(machine.launcher).setCurrent(alert);
                
        } catch (ConnectionNotFoundException cnfe) {

            // ConnectionNotFoundException is a subclass of IOException, so it must come first. All
            // handlers show the same alert, which stays until the user dismisses it.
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
    
	/**
	 * Packs each pixel as one ARGB int, written big-endian by DataOutputStream in row order. A 2
	 * by 3 image yields 6 ints and 24 bytes.
	 */
	public  byte[] getByteArray(Image img) {
	   int[] imgRgbData = new int[img.getWidth() * img.getHeight()];
	   byte[] imageData = null;
	   try{
	   // If getRGB throws, the error is ignored and the array keeps its zero values, so zero
	   // pixels are written.
	   img.getRGB(imgRgbData, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
	   }
	   catch(Exception ex){
}
	   ByteArrayOutputStream baos = new ByteArrayOutputStream();
	   DataOutputStream dos= new DataOutputStream(baos);
	   try{
	 for (int i = 0; i < imgRgbData.length; i++) {
	   dos.writeInt(imgRgbData[i]);
	    }
	   // imageData stays null if any write fails, and that null is returned.
	   imageData = baos.toByteArray();
	   baos.close();
	   dos.close();
	   }
	   catch(Exception ex){
	   }
	   return imageData; 
	}
}
