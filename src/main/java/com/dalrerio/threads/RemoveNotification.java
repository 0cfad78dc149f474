/*
 * Deletes one notification on the server, then starts a Notifications thread to reload the list.
 * The POST carries only the notification ID, and success means HTTP 200. Any other status or a
 * connection failure shows a blocking alert and clears onFrontPage. Neither the try nor the
 * catches return, so the reload starts after every outcome, once the finally block has closed the
 * connection.
 */
package com.dalrerio.threads;

import com.sun.lwuit.Form;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

/**
 * This Thread removes a notification on the server and then reloads the
 * notifications.
 *
 */
public class RemoveNotification extends Thread {
    StateMachine machine;
    /**
     * Notification ID, sent as notificationID.
     */
    String objectID;
    /**
     * Passed unchanged to the Notifications thread started at the end.
     */
    Form currentForm;

    public RemoveNotification(StateMachine machine, String objectID, Form currentForm) {
        this.machine = machine;
        this.objectID = objectID;
        this.currentForm = currentForm;
    }

    public void run() {
        //Make the HttpConnection
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        // Example body: notificationID=31.
        String message = "notificationID=" + objectID;
        try {
            String url = "http://api.messaging.example/RemoveNotification";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            // The request has been sent by the time the status is read; a non-200 code becomes an
            // IOException handled below.
            if (hc.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException();

        } catch (ConnectionNotFoundException cnfe) {
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
        } catch (IOException ioe) {
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
        } finally {
            try {
                // Closes opened resources; a close failure shows the same alert and the reload
                // still starts afterwards.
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
                Alert errorAlert = new Alert("");
                errorAlert.setString("Could not reach DalreRio. Unable to connect");
                errorAlert.setTimeout(Alert.FOREVER);
                errorAlert.setType(AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(errorAlert);
                machine.onFrontPage = false;
            }
        }
        // Concatenating with "" turns the int user ID into a String for Notifications. The reload
        // runs on its own thread, so run returns right away.
        new Notifications(machine, "" + machine.userID, currentForm).start();
    }
}
