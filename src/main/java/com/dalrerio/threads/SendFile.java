/*
 * Uploads a file the user picked to a contact on a background thread. run reads the given
 * InputStream fully into memory and turns away anything over 3,000,000 bytes. It compresses the
 * rest with FileCompressor and posts it through HttpMultipartRequest with sender, recipient, tags
 * and a compression flag. It shares the StateMachine with the UI: it reads the user and contact
 * IDs from it, then dismisses machine.dialog and either switches screens or rewrites its labels.
 * The caller opens fc and is before starting the thread, and fc is closed here only after a
 * successful upload.
 */
package com.dalrerio.threads;

import com.dalrerio.compression.FileCompressor;
import com.dalrerio.net.HttpMultipartRequest;
import com.sun.lwuit.Form;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendFile extends Thread {
    
    StateMachine machine;
    Form currentForm;
    String fileName;
    String contactTags;
    /**
     * One-based position of the recipient in machine.contUserIDs. run reads contUserIDs[index-1],
     * so 1 selects the first ID. A value outside 1..length throws before the try and ends the
     * thread with no alert.
     */
    int index;
    InputStream is = null;
    FileConnection fc;

    public SendFile(StateMachine machine, Form currentForm, String fileName,
                    String contactTags, int index, InputStream is, FileConnection fc) {
        this.machine = machine;
        this.currentForm = currentForm;
        this.fileName = fileName;
        this.contactTags = contactTags;
        this.index = index;
        this.is = is;
        this.fc = fc;
    }

    public void run() {
    
        int contactUserID = machine.contUserIDs[index-1]; 
            
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
            
        try {
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
            int ch; 
            byte[] res = null;
        
            int count = 0;
            // Copies the stream one byte at a time until read() returns -1, so count ends equal to
            // the buffered length. The whole file is held in memory before its size is checked.
            while ((ch = is.read()) != -1) { 
                bos.write(ch);
                count++;
            } 
        
            System.out.println("boom! 2");
            res = bos.toByteArray();
            System.out.println("boom! 3");
        
            // Accepts at most 3,000,000 bytes. A 3,000,000-byte file is compressed and sent, while
            // a 3,000,001-byte file falls to the else branch and is reported as too big.
            if (count < 3000001){
       			//Compress file here
    			FileCompressor fileCompressor = new FileCompressor();
    			
    			byte[] resCompressed = fileCompressor.compress(res);
    			// The flag is read after compress and forwarded as the isFileCompressed field
    			// alongside the bytes compress returned.
    			boolean isFileCompressed = fileCompressor.isCompressed();
                
    			Hashtable params = new Hashtable();
                params.put("nature", "file_send");
                params.put("senderID", "" + machine.userID);
                params.put("recipientID", "" + contactUserID);
                params.put("contactTags", contactTags);
                params.put("isFileCompressed", "" + isFileCompressed);
                                   
                HttpMultipartRequest req = new HttpMultipartRequest("http://files.example/FileUpload", 
                                    params, "upload_field", fileName, "binary/octet-stream", resCompressed);
                // Everything after send() runs only if it returns without throwing. A failure
                // skips closing fc and the confirmation, and goes to the catch blocks, which
                // dispose the dialog.
                req.send();

                fc.close();
            
                machine.dialog.dispose();
            
                machine.dalreRio.show();

                Alert alert = new Alert("");
                alert.setString("Your file has been sent.");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);

                Display.getDisplay(machine.launcher).setCurrent(alert);
            
            } else {
            
                // The dialog is dismissed here too, and the two labels are reused to tell the user
                // to choose a smaller file; nothing is sent.
                machine.dialog.dispose();
            
                machine.selectAFileLabel.setText(fileName);
                machine.fileNameLabel.setText("is bigger that 3MB, choose another");
                
            }
                
        } catch (ConnectionNotFoundException cnfe) {

            // ConnectionNotFoundException extends IOException, so it has to be caught first. All
            // three handlers dispose the dialog, show the same alert, which stays until dismissed,
            // and clear machine.onFrontPage.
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
            
            
        } finally {
            try {
                // Closes whichever of out, in and hc is non-null; a failure while closing shows
                // the same connection alert.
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
