/*
 * Fetches the tribes the signed-in user leads from the server and fills the shared post-content
 * form with one button per tribe. The form is taken from the StateMachine, given a title and a
 * Back command, and then filled from a POST response split on "+". Clicks on the tribe buttons go
 * to the StateMachine, which reads the tribe's ID from the button's name. The waiting dialog held
 * by the machine is disposed on both success and failure, and any failure shows a connection alert
 * instead of the form.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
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
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

/**
 * Runs as its own thread so the network round trip happens off the thread that started it.
 */
public class TribesILeadButton extends Thread {

    /**
     * Shared application state; this thread reads userID, dialog and launcher from it and writes
     * postContentForm and onFrontPage.
     */
    StateMachine machine;
    /**
     * Form being left; the Back command returns to it and its out-transition is changed before the
     * new form shows.
     */
    Form currentForm;

    public TribesILeadButton(StateMachine machine, Form currentForm) {
        this.machine = machine;
        this.currentForm = currentForm;
    }

    public void run() {
        // The form is stored on the machine before it is filled, so the machine can reach the same
        // instance when tribe buttons are clicked.
        machine.postContentForm = machine.getPostContent();

        //Reverse the slide animation
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_VERTICAL, true, 400));
        machine.postContentForm.setTitle("Tribes I Lead");


        //Add the back button
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.postContentForm, currentForm);


        // The Back command is given both forms so it can navigate from the tribe list back to the
        // form that opened it.
        machine.postContentForm.addCommand(backCommand);

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        // Form-encoded body, e.g. "userID=7"; its length is also sent as Content-Length.
        String message = "userID=" + machine.userID;

        try {

            String url = "http://api.example/GetTribesILead";
            hc = (HttpConnection) Connector.open(url);

            // Method and headers must be set before any stream is opened, because the connection
            // leaves its setup state once data starts to flow.
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length",
                    Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();

            byte[] data = Notifications.readFully(in);

            // The bytes are decoded with the platform's default encoding.
            String response = new String(data);
            System.out.println(response);

            // Response is a "+"-separated list of tribe name / tribe ID pairs
            StringTokenizer tokens = new StringTokenizer(response, "+");

            // Each pass consumes two tokens, name then ID; "Hikers+12+Cooks+15" gives buttons
            // labelled Hikers and Cooks, named "Tribe-12" and "Tribe-15".
            while (tokens.hasNext()) {



                //create and fill up an object Button

                Button tribeButton = new Button();

                String tribeName = tokens.nextToken();
                String tribeID = tokens.nextToken();

                tribeButton.setUIID("SearchResultsBold");
                tribeButton.setName("Tribe-" + tribeID);
                tribeButton.setText(tribeName);


                tribeButton.addActionListener(machine);


                machine.postContentForm.addComponent(tribeButton);
            }

            // The dialog is disposed only after every button is added, so the form is shown
            // complete.
            machine.dialog.dispose();
            machine.postContentForm.show();

        } catch (ConnectionNotFoundException cnfe) {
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

            // Streams are closed before the connection itself.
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
                // A close failure shows the alert even when the form was already displayed.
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
