/*
 * Runs on a background thread to list the latest tribe posts for a user on the machine's post
 * content form. It posts userID=objectID to a server endpoint and reads six '+'-delimited tokens
 * per post. Each post adds three buttons named "User-", "Tribe-" and "TribePost-" plus an ID, each
 * with the machine as action listener. Before loading, it removes machine.dialog from currentForm
 * and sets the slide on machine.frontPage, not on currentForm. A failure disposes the dialog,
 * alerts and clears onFrontPage.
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

public class TribePosts extends Thread {

    StateMachine machine;
    /**
     * Here objectID holds a user ID and is sent as the userID parameter without being parsed.
     */
    String objectID;
    Form currentForm;

    public TribePosts(StateMachine machine, String objectID, Form currentForm) {
        this.machine = machine;
        this.objectID = objectID;
        this.currentForm = currentForm;
    }

    public void run() {

        machine.postContentForm = machine.getPostContent();
        // The outgoing vertical slide is set on the front page whatever currentForm is.
        machine.frontPage.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_VERTICAL, true, 400));
        // The dialog is removed as a component of currentForm here and disposed again once the
        // load ends or fails.
        currentForm.removeComponent(machine.dialog);

        // Back leads from the post list to currentForm.
        FedeBackCommand backCommand = new FedeBackCommand(machine,"Back",machine.postContentForm,currentForm);
                        machine.postContentForm.addCommand(backCommand);

        
        HttpConnection hc = null;

        InputStream in = null;

        OutputStream out = null;

        String message = "userID=" + objectID;

        try {

            String url = "http://server.example/GetLatestTribePosts";
                                hc = (HttpConnection) Connector.open(url);
                                hc.setRequestMethod(HttpConnection.POST);
                                hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // The length is in characters, which matches the bytes written
                                // when the user ID is plain ASCII.
                                hc.setRequestProperty("Content-Length", Integer.toString(message.length()));


                                out = hc.openOutputStream();
                                out.write(message.getBytes());
                                in = hc.openInputStream();
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                byte[] chunk = new byte[1024];
                                int read;
                                // The reply is buffered fully in 1024-byte chunks before
                                // tokenizing.
                                while ((read = in.read(chunk, 0, chunk.length)) != -1) {
                                    buffer.write(chunk, 0, read);
                                }
                                String response = new String(buffer.toByteArray());

            // The raw reply is printed to the console before it is parsed.
            System.out.println(response);

                        // Each post: userID+userName+tribeID+tribeName+postMessage+tribePostID
                        StringTokenizer tokens = new StringTokenizer(response, "+");

                        // Each pass takes exactly six tokens, so the reply's token count must be a
                        // multiple of six. For example, "3+Ann+7+Hikers+Hello+42" gives "Ann >"
                        // named "User-3", "Hikers" named "Tribe-7" and "Hello" named
                        // "TribePost-42".
                        while (tokens.hasNext()) {

                            // The three buttons are appended to the form in this order for every
                            // post, so the list reads user, tribe, post.
                            Button userNameButton = new Button();
                            Button tribeNameButton = new Button();
                            Button postButton = new Button();

                            int userID = Integer.parseInt(tokens.nextToken());
                            String userName = tokens.nextToken();
                            int tribeID = Integer.parseInt(tokens.nextToken());
                            String tribeName = tokens.nextToken();
                            String postMessage = tokens.nextToken();
                            int tribePostID = Integer.parseInt(tokens.nextToken());



                                        userNameButton.setUIID("SearchResultsBold");
                                        userNameButton.setName("User-" + userID);
                                        // The " >" suffix appears only on the user button.
                                        userNameButton.setText(userName+" >");
                                        userNameButton.addActionListener(machine);

                                        machine.postContentForm.addComponent(userNameButton);


                                        tribeNameButton.setUIID("SearchResultsBold");
                                        tribeNameButton.setName("Tribe-" + tribeID);
                                        tribeNameButton.setText(tribeName);
                                        tribeNameButton.addActionListener(machine);

                                        machine.postContentForm.addComponent(tribeNameButton);

                                        postButton.setUIID("SearchResults");

                                        // Only the post button's name carries the tribe post ID;
                                        // its text is the message itself.
                                        postButton.setName("TribePost-" + tribePostID);
                                        postButton.setText(postMessage);

                                        postButton.addActionListener(machine);
                                        machine.postContentForm.addComponent(postButton);


                        }
                        machine.dialog.dispose();
                        // The title is set only on success, after every post has been added.
                        machine.postContentForm.setTitle("Tribe Fedes");
                        machine.postContentForm.show();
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
