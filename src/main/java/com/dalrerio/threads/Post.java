/*
 * Opens one post with its comments on a background thread. It first sets up the post-comments form
 * held by the state machine: home button, back command, comment area and post-comment button, all
 * wired to the machine as listener. It also sets the title from the poster's user name. It then
 * POSTs the post ID to GetPost and reads a '+'-separated reply: poster name, poster ID, post text,
 * then comment triples. Each triple is appended to the form. Success disposes machine.dialog and
 * shows the form; any exception disposes it and shows a blocking LCDUI alert instead, clearing
 * onFrontPage.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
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
 * Using HttpConnection to retrieve a particular post
 * 
 */
public class Post extends Thread{
    /**
     * Shared state machine: run reassigns several of its form and component fields and registers
     * it as action or focus listener on each interactive component.
     */
    StateMachine machine;
    /**
     * Post ID as text; run parses it as an int and also sends it unchanged in the request body.
     */
    String objectID;
    /**
     * Form being left; the back command returns to it.
     */
    Form currentForm;
    
    public Post(StateMachine machine, String objectID, Form currentForm){
        this.machine = machine;
        this.objectID = objectID;
        this.currentForm = currentForm;
    }
    
    public void run(){
        machine.postCommentsForm = machine.getPostComments();
        // Slides the current form out horizontally over 400 ms when the comments form replaces it.
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));

        //Create HomeButton
        machine.postCommentsHomeButton = machine.findHomeButton(machine.postCommentsForm);
        machine.postCommentsHomeButton.addActionListener(machine);
        // The name tags the home button with the current user's ID.
        machine.postCommentsHomeButton.setName("HomeButton-" + machine.userID);

        //createBackCommand
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.postCommentsForm, currentForm);
        // Back returns from the comments form to currentForm.
        machine.postCommentsForm.addCommand(backCommand);

        Button posterNameButton = machine.findUserNameButton(machine.postCommentsForm);
        TextArea postArea = machine.findPostArea(machine.postCommentsForm);
        // The post text uses the SearchResults style, the same UIID given to each comment area
        // below.
        postArea.setUIID("SearchResults");

        //Set up commentArea
        machine.commentArea = machine.findCommentArea(machine.postCommentsForm);
        machine.commentArea.setName("CommentArea-" + machine.userID);
        machine.commentArea.addFocusListener(machine);        

        //Set up PostCommentButton
        machine.postCommentButton = machine.findPostCommentButton(machine.postCommentsForm);
        // The button's name carries the post ID, tying the post-comment action to this post.
        machine.postCommentButton.setName("PostCommentArea-" + objectID);
        machine.postCommentButton.addActionListener(machine);

        //Obtain posterID
        int postID = Integer.parseInt(objectID);
        // objectID must be a decimal integer; otherwise the parse just above throws outside the
        // try, ending the thread with no alert and no request.
        int posterUserID = machine.getPosterUserID(postID);


        //Set title of Post form
        machine.postCommentsForm.setTitle(machine.getUserName(posterUserID));


        // Comment posting stays focusable only when the poster is a contact or is the current
        // user.
        if( !machine.isUserAContact(posterUserID) && 
                posterUserID != machine.userID){
            machine.postCommentButton.setFocusable(false);
        }
        //retrieve posts
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        // URL-encoded form body, e.g. postID=42.
        String message = "postID=" + objectID;
        try {
            String   url = "http://api.messaging.example/GetPost";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length counts characters, which equals the byte count because objectID has
            // already parsed as an integer and so holds only ASCII.
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();
            // The whole response is read through Notifications.readFully and decoded with the
            // platform default charset.
            byte[] data = Notifications.readFully(in);
            //response can be of the form:
            //posterName+posterUserID+Post+CommentText+Commentator+CommentatorUserID
            String response = new String(data);
            // Example: Ann+7+Hello+Nice+Bob+9 gives poster Ann with ID 7, post text Hello, and one
            // comment Nice by Bob with ID 9.
            StringTokenizer tokenizer = new StringTokenizer(response, "+");
            //Read PosterName
            String posterName = tokenizer.nextToken();
            //Read PostUserID
            posterNameButton.setText(posterName);
            posterNameButton.addActionListener(machine);
            int posterID = Integer.parseInt(tokenizer.nextToken() );
            // This name uses the ID sent in the reply, not posterUserID looked up earlier.
            posterNameButton.setName("User-" + posterID);
            //Read PostString
            String postMessage = tokenizer.nextToken() + "\n";
            postArea.setText(postMessage);
            // Each remaining group of three tokens, in the order text, name, ID, becomes a bold
            // name button followed by a read-only comment area. Both are appended after the
            // existing form content.
            while( tokenizer.hasNext()){
                Button userNameButton = new Button();
                TextArea commentArea = new TextArea();
                String commentText = tokenizer.nextToken() + "\n";
                String commentatorUserName = tokenizer.nextToken();
                int commentatorUserID = Integer.parseInt(tokenizer.nextToken());
                userNameButton.setUIID("SearchResultsBold");
                userNameButton.setName("User-" + commentatorUserID);
                userNameButton.setText(commentatorUserName);
                userNameButton.addActionListener(machine);
                machine.postCommentsForm.addComponent(userNameButton);
                commentArea.setUIID("SearchResults");
                // The comment area shares its commentator's User- name with the button above it.
                commentArea.setName("User-" + commentatorUserID);
                commentArea.setEditable(false);
                commentArea.setText(commentText);
                commentArea.addFocusListener(machine);
                machine.postCommentsForm.addComponent(commentArea);
            }
            
            // The waiting dialog is closed before the filled form is shown and repainted.
            machine.dialog.dispose();       
            machine.postCommentsForm.show();
            machine.postCommentsForm.repaint();
            // The finally block still closes the streams and connection after this return.
            return;
        }
        catch (ConnectionNotFoundException cnfe) {
            // A failed connection disposes the dialog and shows an alert with no timeout, so it
            // stays until the user dismisses it.
            machine.dialog.dispose();
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
            return;
        }
        catch (Exception ioe) {
            // Any other exception, such as an IOException or a non-numeric ID in the reply, takes
            // the same path.
            machine.dialog.dispose();
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
            return;
        }
        finally {
            try {
                // Closes output, input, then connection, skipping any that were never opened; a
                // close failure raises the same alert but leaves the dialog alone.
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
                Display.getDisplay(machine.launcher).setCurrent(errorAlert);
                machine.onFrontPage = false;
            }
        }
    }
}
