/*
 * Runs on a background thread to list the tribes the current user belongs to, as buttons on the
 * machine's post content form. It sends machine.userID to a server endpoint and reads the reply as
 * '+'-delimited name/ID pairs. Each pair becomes a button named "Tribe-" plus the ID, with the
 * machine as action listener. Only IOException and its subclass ConnectionNotFoundException are
 * caught. Their handlers show the alert and clear onFrontPage but leave machine.dialog undisposed.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.animations.CommonTransitions;

import java.io.ByteArrayOutputStream;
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

public class TribesIBelongToButton extends Thread {

    StateMachine machine;
    Form currentForm;

    /**
     * No ID is taken, because the user comes from machine.userID.
     */
    public TribesIBelongToButton(StateMachine machine, Form currentForm) {
        this.machine = machine;
        this.currentForm = currentForm;
    }

    public void run() {

        machine.postContentForm = machine.getPostContent();
        // The vertical slide is set on currentForm, the form being left.
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_VERTICAL, true, 400));
        // The title and Back command are set before the request, so they are already in place even
        // if loading fails.
        machine.postContentForm.setTitle("Tribes I Belong To");
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.postContentForm, currentForm);
        machine.postContentForm.addCommand(backCommand);


        HttpConnection hc = null;

        InputStream in = null;

        OutputStream out = null;

        // The form body uses the logged-in user's ID from the machine.
        String message = "userID=" + machine.userID;

        try {

            String url = "http://server.example/GetTribesIBelongTo";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));


            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int read;
            // The whole reply is read in 1024-byte chunks until end of stream.
            while ((read = in.read(chunk, 0, chunk.length)) != -1) {
                buffer.write(chunk, 0, read);
            }
            String response = new String(buffer.toByteArray());

            System.out.println(response);

            // Pairs of tribeName+tribeID
            StringTokenizer tokens = new StringTokenizer(response, "+");

            // Each pass consumes two tokens, so the reply must hold whole pairs. For example,
            // "Hikers+7+Cooks+9" adds "Hikers" named "Tribe-7" and "Cooks" named "Tribe-9".
            while (tokens.hasNext()) {

                Button tribeButton = new Button();

                String tribeName = tokens.nextToken();
                // The tribe ID stays a string and is copied into the button name unparsed, so a
                // non-numeric ID raises no exception here.
                String tribeID = tokens.nextToken();

                tribeButton.setUIID("SearchResultsBold");
                tribeButton.setName("Tribe-" + tribeID);
                tribeButton.setText(tribeName);

                tribeButton.addActionListener(machine);
                machine.postContentForm.addComponent(tribeButton);


            }
            // On success the dialog is disposed before the form is shown.
            machine.dialog.dispose();
            machine.postContentForm.show();
        } catch (ConnectionNotFoundException cnfe) {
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
}
