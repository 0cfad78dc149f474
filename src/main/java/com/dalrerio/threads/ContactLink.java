package com.dalrerio.threads;

import com.sun.lwuit.Button;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

/**
 * Thread to store a link with the person on the Contact page (subscribe, unsubscribe, block, unblock,
 * share contacts). The page then shows the new state: the pressed button off, its opposite on.
 **/
public class ContactLink extends Thread {
    StateMachine machine;
    String path;
    String objectID;
    Button pressed;
    Button opposite;

    public ContactLink(StateMachine machine, String path, String objectID, Button pressed, Button opposite) {
        this.machine = machine;
        this.path = path;
        this.objectID = objectID;
        this.pressed = pressed;
        this.opposite = opposite;
    }

    public void run() {
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        String message = "userID=" + machine.userID + "&contactUserID=" + objectID;
        try {
            hc = (HttpConnection) Connector.open("http://api.social-app.example/" + path);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();

            byte[] data = new byte[(int) hc.getLength()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count == -1) {
                    break;
                }
                read += count;
            }

            // "true": stored; anything else: the other user does not allow it
            if (new String(data).equals("true")) {
                pressed.setEnabled(false);
                if (opposite != null) {
                    opposite.setEnabled(true);
                }
            } else {
                Alert alert = new Alert("");
                alert.setString(machine.contactUserName + " does not allow this.");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(alert);
            }
        } catch (IOException ioe) {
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
                machine.onFrontPage = false;
            }
        }
    }
}
