/*
 * Rejects a share-contacts request on a background thread. It first returns the user to the front
 * page with the notifications button selected. It then POSTs the current user as requestee and
 * objectID as requester to the reject endpoint. Only the status code is checked; anything but HTTP
 * 200, or a failed connection, shows a blocking alert and clears onFrontPage.
 */
package com.dalrerio.threads;

import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.animations.CommonTransitions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import userclasses.StateMachine;

/**
 * Thread to reject a request to share contacts
 **/
public class RejectRequest extends Thread{
    StateMachine machine;
    /**
     * User ID of whoever sent the request, sent as requesterUserID.
     */
    String objectID;
    Form currentForm;
    
    public RejectRequest(StateMachine machine, String objectID, Form currentForm){
        this.machine = machine;
        this.objectID = objectID;
        this.currentForm = currentForm;
    }
    
    public void run(){
        
        //Backward transition animation
        Form current = Display.getInstance().getCurrent();
        // The true flag slides the current form out in the direction this thread uses for going
        // back to the front page.
        current.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, true, 400));
        
        // Navigation happens before the request, so the front page is already visible whether or
        // not the rejection succeeds.
        machine.frontPage.show();
        // Marks the notifications button as the machine's selected component.
        machine.selectedComponent = machine.notificationsButton;
        
        //Make the HttpConnection
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        // Example body for user 5 rejecting user 9: requesteeUserID=5&requesterUserID=9.
        String message = "requesteeUserID=" + machine.userID
                + "&requesterUserID=" + objectID;
        try {
            String   url = "http://api.messaging.example/RejectShareContactsRequest";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            // Reading the status sends the request; any non-200 code is turned into an IOException
            // so it reaches the alert below.
            if (hc.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException();
            return;
        }
        catch (ConnectionNotFoundException cnfe) {
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            // The fully qualified LCDUI Display is needed because the imported Display is the
            // LWUIT one.
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
            return;
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
            return;
        }
        finally {
            try {
                // Closes what was opened; a failure while closing shows the same alert.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (hc != null) {
                    hc.close();
                }
            }
            catch (IOException ioe) {
                Alert errorAlert = new Alert("");
                errorAlert.setString("Could not reach DalreRio. Unable to connect");
                errorAlert.setTimeout(Alert.FOREVER);
                errorAlert.setType(AlertType.INFO);
                javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(errorAlert);
                machine.onFrontPage = false;
            }
        }
    }
}
