/*
 * Builds and shows the screen for one tribe on a background thread. run first wires the tribe form
 * held by the state machine: home and back navigation, the join/leave button, the post area and
 * the publish button. Each of these gets the machine as listener and a name ending in "-" plus the
 * current userID. It then posts the tribe ID to the backend and splits the reply on '+' into the
 * tribe's header fields followed by four-field post records. For each post it adds an author
 * button and a message button, then shows the form. machine.dialog is disposed whether the fetch
 * succeeds or fails.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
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

public class Tribe extends Thread {

    StateMachine machine;
    /**
     * Tribe ID as text. It is parsed to an int for machine.currentTribeID and also sent as-is in
     * the request body.
     */
    String objectID;
    /**
     * The form being left. It gets the outgoing slide transition and is the target of the Back
     * command.
     */
    Form currentForm;

    public Tribe(StateMachine machine, String objectID, Form currentForm) {
        this.machine = machine;
        this.objectID = objectID;
        this.currentForm = currentForm;
    }

    public void run() {

        // Cleared before the membership lookup, so an exception in the lines before it leaves the
        // flag false rather than holding whatever value it had before.
        machine.isAMember = false;
        machine.tribeForm = machine.getTribe();
        // Horizontal slide lasting 400 ms when currentForm is left.
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));


        machine.tribeHomeButton = machine.findHomeButton(machine.tribeForm);
        machine.tribeHomeButton.addActionListener(machine); //The home button on this form is no longer a "back button"
        machine.tribeHomeButton.setName("HomeButton" + "-" + machine.userID);

        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.tribeForm, currentForm);
        machine.tribeForm.addCommand(backCommand);

        // currentTribeID has to be set before isUserAMember and getTribeName, because both are
        // passed it.
        machine.currentTribeID = Integer.parseInt(objectID);
        machine.isAMember = machine.isUserAMember(machine.userID, machine.currentTribeID);

        //Set Tribe name as the form title
        machine.tribeForm.setTitle(machine.getTribeName(machine.currentTribeID));


        TextArea tribeTagArea = machine.findTribeTag(machine.tribeForm);
        TextArea tribeDescriptionArea = machine.findTribeDescription(machine.tribeForm);
        Button tribeLeaderButton = machine.findTribeLeaderButton(machine.tribeForm);
        machine.joinTribeButton = machine.findJoinTribeButton(machine.tribeForm);
        machine.joinTribeButton.addActionListener(machine);
        // Example: with userID 7 the button is named "JoinTribe-7". For members the lines below
        // rename it "LeaveTribe-7" and relabel it, so the one button carries either action.
        machine.joinTribeButton.setName("JoinTribe" + "-" + machine.userID);
        
        if (machine.isAMember) {
            machine.joinTribeButton.setText("Leave Tribe");
            machine.joinTribeButton.setName("LeaveTribe" + "-" + machine.userID);

        }

        machine.tribePostArea = machine.findTribePostArea(machine.tribeForm);

        machine.tribePostArea.addFocusListener(machine);
        machine.tribePostArea.setName("TribePostArea" + "-" + machine.userID);

        machine.publishTribePostButton = machine.findPublishTribePost(machine.tribeForm);

        machine.publishTribePostButton.addActionListener(machine);
        machine.publishTribePostButton.setName("PublishTribePostButton" + "-" + machine.userID);

        //If the user is not a member, disable the Tribal Post button
        if (!machine.isAMember) {
            machine.publishTribePostButton.setFocusable(false);
        }

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;

        // Sent as the only form field. It is the same text that was parsed to currentTribeID
        // above.
        String message = "tribeID=" + objectID;

        try {
            String url = "http://chat-backend.example/GetTribeData";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is ASCII, so its character count matches the bytes written.
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));


            // send the tribeID to the server
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[256];
            int read;
            // read the server's response

            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }

            String response = new String(buffer.toByteArray());

            System.out.println(response);
            // Expected layout is tag+description+leaderID+leaderName, followed by repeated
            // posterID+posterName+message+postID. Example: "hike+Trail
            // fans+12+lead+5+walker+hi+31" gives tag "#hike", leader 12 shown as lead, and one
            // post 31 by user 5 reading hi.
            StringTokenizer tokens = new StringTokenizer(response, "+");

            String tribeTag = "Tribe Tag: #" + tokens.nextToken();
            String tribeDescription = "Description: " + tokens.nextToken();
            int tribeLeaderUserID = Integer.parseInt(tokens.nextToken());
            String tribeLeader = "Tribe Leader: " + tokens.nextToken();


            tribeTagArea.setText(tribeTag);
            tribeDescriptionArea.setText(tribeDescription);

            tribeLeaderButton.setUIID("SearchResults");
            // For the example above this is "User-12", the same name pattern given to each
            // poster's button below.
            tribeLeaderButton.setName("User" + "-" + tribeLeaderUserID);
            tribeLeaderButton.setText(tribeLeader);
            tribeLeaderButton.addActionListener(machine);




           

            // Each pass consumes four tokens, so the post section is read as complete groups of
            // four. A non-numeric ID makes parseInt throw into the Exception handler below.
            while (tokens.hasNext()) {

                Button userNameButton = new Button();
                Button postButton = new Button();

                int posterUserID = Integer.parseInt(tokens.nextToken());

                String posterUserName = tokens.nextToken();
                String postMessage = tokens.nextToken();

                int tribePostID = Integer.parseInt(tokens.nextToken());

                postButton.setText(postMessage);

                // The author button goes in first, so each post appears as its author's name
                // followed by its message.
                userNameButton.setUIID("SearchResultsBold");
                userNameButton.setName("User" + "-" + posterUserID);
                userNameButton.setText(posterUserName);
                userNameButton.addActionListener(machine);

                //This is the button that houses the poster's username
                machine.tribeForm.addComponent(userNameButton);

                postButton.setUIID("SearchResults");
                // Post buttons are named from the post ID, e.g. "TribePost-31".
                postButton.setName("TribePost" + "-" + tribePostID);
                postButton.setText(postMessage);
                postButton.addActionListener(machine);

                //This is the button that houses the post's message
                machine.tribeForm.addComponent(postButton);

            }


            // The dialog is disposed before the form is shown. Each exception handler below
            // disposes it as well.
            machine.dialog.dispose();

            machine.tribeForm.show();

        } catch (ConnectionNotFoundException cnfe) {
                // ConnectionNotFoundException is caught ahead of the general handler. Both dispose
                // the dialog and show the same alert.
                machine.dialog.dispose();

                Alert alert = new Alert("");

                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);


                Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;

            } catch (Exception ioe) {
                // Catches Exception rather than only IOException, so token and number parsing
                // errors also end in the connection alert.
                machine.dialog.dispose();

                Alert alert = new Alert("");

                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(alert);

                machine.onFrontPage = false;

            } finally {
                // Streams are closed before the connection. A failure while closing shows the same
                // alert again.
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
