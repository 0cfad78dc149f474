package com.dalrerio.threads;

import com.sun.lwuit.Button;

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
    String contactUserID;
    Button pressed;
    Button opposite;

    public ContactLink(StateMachine machine, String path, String contactUserID, Button pressed, Button opposite) {
        this.machine = machine;
        this.path = path;
        this.contactUserID = contactUserID;
        this.pressed = pressed;
        this.opposite = opposite;
    }

    public void run() {
        String answer = machine.backendAnswer(path, "userID=" + machine.userID + "&contactUserID=" + contactUserID);
        // "true": stored; "": the backend cannot be reached; anything else: the other user does not allow it
        if (answer.equals("true")) {
            pressed.setEnabled(false);
            if (opposite != null) {
                opposite.setEnabled(true);
            }
            return;
        }
        Alert alert = new Alert("");
        if (answer.equals("")) {
            alert.setString("Could not reach DalreRio. Unable to connect");
            machine.onFrontPage = false;
        } else {
            alert.setString(machine.contactUserName + " does not allow this.");
        }
        alert.setTimeout(Alert.FOREVER);
        alert.setType(AlertType.INFO);
        Display.getDisplay(machine.launcher).setCurrent(alert);
    }
}
