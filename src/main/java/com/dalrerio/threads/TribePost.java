/*
 * Runs on a background thread to build the comments screen for one tribe post. It takes the
 * comments form and its widgets from the shared StateMachine, names them and registers the machine
 * as their listener, then posts the post ID to a server endpoint and fills the form from a
 * '+'-delimited reply. A successful load disposes machine.dialog and shows the form. A request or
 * parse failure inside the try disposes the dialog, shows a non-expiring alert and clears
 * machine.onFrontPage.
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

/**
 * Extends Thread so the blocking HTTP exchange in run() happens on its own thread when started.
 */
public class TribePost extends Thread {

    StateMachine machine;
    /**
     * Tribe post ID as a decimal string; it is parsed at the start of run(), outside the try, so a
     * non-numeric value throws there and no alert is shown.
     */
    String objectID;
    /**
     * The form being left: it gets the outgoing slide and is the target of the Back command.
     */
    Form currentForm;

    public TribePost(StateMachine machine, String objectID, Form currentForm) {
        this.machine = machine;
        this.objectID = objectID;
        this.currentForm = currentForm;
    }

    public void run() {
        // The form and the home button, comment area and comment button found below are stored on
        // the shared machine rather than in locals.
        machine.tribePostCommentsForm = machine.getTribePostComments();
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
        machine.tribePostCommentsHomeButton = machine.findHomeButton(machine.tribePostCommentsForm);
        machine.tribePostCommentsHomeButton.addActionListener(machine);
        machine.tribePostCommentsHomeButton.setName("HomeButton-"+machine.userID);
        // Back command gets both forms, so pressing it leads from the comments form back to
        // currentForm.
        FedeBackCommand backCommand = new FedeBackCommand(machine,"Back",machine.tribePostCommentsForm,currentForm);
        machine.tribePostCommentsForm.addCommand(backCommand);

        Button tribeNameButton = machine.findTribeNameButton(machine.tribePostCommentsForm);
        TextArea tribePostArea = machine.findTribePostArea(machine.tribePostCommentsForm);
        tribePostArea.setUIID("SearchResults");
        machine.tribeCommentArea = machine.findTribeCommentArea(machine.tribePostCommentsForm);
        machine.tribeCommentArea.setName("TribeCommentArea-"+machine.userID);
        machine.tribeCommentArea.addFocusListener(machine);
        machine.tribePostCommentButton = machine.findTribePostCommentButton(machine.tribePostCommentsForm);
        // This button's name carries the post ID, unlike the home button and comment area, whose
        // names carry the viewer's user ID.
        machine.tribePostCommentButton.setName("TribePostCommentArea-" + objectID);
        machine.tribePostCommentButton.addActionListener(machine);

        int tribePostID = Integer.parseInt(objectID);
        // The title shows the poster's name, looked up through the machine from the parsed post
        // ID.
        int tribePosterUserID = machine.getTribePosterUserID(tribePostID);

        machine.tribePostCommentsForm.setTitle(machine.getUserName(tribePosterUserID));

        // Only the poster and their contacts may comment
        if (machine.isUserAContact(tribePosterUserID) || tribePosterUserID == machine.userID) {

        } else {
            // The true branch is empty, so the poster and their contacts keep a focusable button;
            // everyone else gets one that key navigation skips.
            machine.tribePostCommentButton.setFocusable(false);
        }

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        String message = "tribePostID=" + objectID;

        try {

            String url = "http://server.example/GetTribePost";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // The length is counted in characters, which equals the bytes written as long as the
            // body is plain ASCII, as a digits-only objectID is.
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            // The body is written before openInputStream, which is where HttpConnection sends the
            // request and waits for the reply.
            out.write(message.getBytes());
            in = hc.openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int read;
            // Reads 1024-byte chunks until read returns -1, so the whole reply is held in memory
            // before parsing.
            while ((read = in.read(chunk, 0, chunk.length)) != -1) {
                buffer.write(chunk, 0, read);
            }
            String response = new String(buffer.toByteArray());

            // Response: tribeName+tribeID+postMessage followed by (commentText+userID+userName) per comment
            StringTokenizer tokens = new StringTokenizer(response, "+");

            // The first three tokens form a fixed header. For "Hikers+7+Hello", the button reads
            // "Hikers" and is named "Tribe-7", and the post area gets "Hello\n".
            String tribeName = tokens.nextToken();
            tribeNameButton.setText(tribeName);
            tribeNameButton.addActionListener(machine);
            int tribeID = Integer.parseInt(tokens.nextToken());
            tribeNameButton.setName("Tribe-" + tribeID);

            String postMessage = tokens.nextToken() + "\n";

            tribePostArea.setText(postMessage);

            // hasNext is checked only once per comment, so the tokens after the header must come
            // in threes. For example, "Hikers+7+Hello+Nice+12+Ann" adds a button "Ann" named
            // "User-12" above an area holding "Nice\n".
            while (tokens.hasNext()) {

                Button userNameButton = new Button();
                // This local area is separate from machine.tribeCommentArea, the input field found
                // earlier.
                TextArea tribeCommentArea = new TextArea();

                String commentText = tokens.nextToken() + "\n";
                int commentatorUserID = Integer.parseInt(tokens.nextToken());
                String commentatorUserName = tokens.nextToken();

                userNameButton.setUIID("SearchResultsBold");
                userNameButton.setName("User-" + commentatorUserID);
                userNameButton.setText(commentatorUserName);
                userNameButton.addActionListener(machine);
                machine.tribePostCommentsForm.addComponent(userNameButton);

                tribeCommentArea.setUIID("SearchResults");
                // The area shares the "User-" name of its author's button, so both point the
                // machine at the same user ID.
                tribeCommentArea.setName("User-"+commentatorUserID);
                // Read-only, but it still registers the machine as focus listener.
                tribeCommentArea.setEditable(false);
                tribeCommentArea.setText(commentText);
                tribeCommentArea.addFocusListener(machine);
    
                machine.tribePostCommentsForm.addComponent(tribeCommentArea);

            }
            // The dialog is dismissed only after every comment component has been added, and then
            // the form is shown.
            machine.dialog.dispose();
            machine.tribePostCommentsForm.show();
            machine.tribePostCommentsForm.repaint();
        }catch(ConnectionNotFoundException cnfe) {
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
                if (out != null) out.close();
                if (in != null) in.close();
                if (hc != null) hc.close();
            } catch (IOException ioe){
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
