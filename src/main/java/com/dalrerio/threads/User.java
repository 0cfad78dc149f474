/*
 * Loads one user's profile from the server and sets up the shared contact form to show it. A POST
 * response is split on "+" and read strictly in order into the StateMachine's contact fields, so
 * the position of each token is the wire format. Labels and buttons are then found on the form,
 * given text and prefixed names carrying the contact's ID, and wired to the machine as action and
 * focus listener. Action buttons are then disabled when the profile is blocked, is the user's own,
 * or belongs to an existing contact, and the form is shown after the machine's dialog is disposed.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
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
 * Runs as its own thread so the request and the form setup happen off the caller's thread.
 */
public class User extends Thread {

    /**
     * Shared state; receives every parsed contact field and the found buttons, and is the listener
     * for all of them.
     */
    StateMachine machine;
    /**
     * ID of the user whose profile is requested, sent as the userID parameter.
     */
    String objectID;
    /**
     * Form being left; the Back command returns here.
     */
    Form currentForm;

    public User(StateMachine machine, String objectID, Form currentForm) {
        this.machine = machine;
        this.objectID = objectID;
        this.currentForm = currentForm;
    }

    public void run() {
        // The contact form is kept on the machine so later handlers and the Back command act on
        // this same instance.
        machine.contactForm = machine.getContact();

        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));

        //Add the back button
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.contactForm, currentForm);
        machine.contactForm.addCommand(backCommand);

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        // Sends both IDs, e.g. "myUserID=7&userID=42", so the server can answer relative to the
        // viewer.
        String message = "myUserID=" + machine.userID + "&userID=" + objectID;

        try {

            String url = "http://api.example/GetUserDetails";
            hc = (HttpConnection) Connector.open(url);

            // Method and headers must be set before the streams are opened, because the connection
            // leaves its setup state once data flows.
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length",
                    Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();

            byte[] data = Notifications.readFully(in);

            String response = new String(data);

            // Response is a "+"-separated list of the user's details
            StringTokenizer tokens = new StringTokenizer(response, "+");

            // A non-numeric first token throws NumberFormatException, which the general catch
            // turns into the connection alert.
            machine.contactUserID = Integer.parseInt(tokens.nextToken());
            machine.contactUserName = tokens.nextToken();
            machine.contactNumber = tokens.nextToken();
            machine.contactEmail = tokens.nextToken();
            machine.contactFacebookUserName = tokens.nextToken();
            tokens.nextToken(); // the Facebook password is not kept
            machine.contactLanguage = tokens.nextToken();
            machine.contactSex = tokens.nextToken();
            machine.contactCurrentNumber = tokens.nextToken();
            machine.contactTwitterUserName = tokens.nextToken();
            tokens.nextToken(); // the Twitter password is not kept

            // Only the exact text "true" sets a flag; "True" or any other token gives false.
            if (tokens.nextToken().equals("true")) {
                machine.contactPublishOnFacebook = true;
            } else {
                machine.contactPublishOnFacebook = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactShareLikesOnFacebook = true;
            } else {
                machine.contactShareLikesOnFacebook = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactShareEmail = true;
            } else {
                machine.contactShareEmail = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactShareNumber = true;
            } else {
                machine.contactShareNumber = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactOnlyContactCanView = true;
            } else {
                machine.contactOnlyContactCanView = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactDisableSubscriptions = true;
            } else {
                machine.contactDisableSubscriptions = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactEnableAutoSync = true;
            } else {
                machine.contactEnableAutoSync = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactCannotBeCalled = true;
            } else {
                machine.contactCannotBeCalled = false;
            }
            if (tokens.nextToken().equals("true")) {
                machine.contactCanBeSearched = true;
            } else {
                machine.contactCanBeSearched = false;
            }

            if (tokens.nextToken().equals("true")) {
                machine.contactOnFacebook = true;
            } else {
                machine.contactOnFacebook = false;
            }

            if (tokens.nextToken().equals("true")) {
                machine.contactPublishOnTwitter = true;
            } else {
                machine.contactPublishOnTwitter = false;
            }

            machine.contactForm.setTitle(machine.contactUserName);

            // The home button is named with the viewer's own userID, not the contact's.
            machine.contactHomeButton = machine.findHomeButton(machine.contactForm);
            machine.contactHomeButton.addActionListener(machine);
            machine.contactHomeButton.setName("HomeButton-" + machine.userID);

            // Only when this token is "true" is GetProfilePic started; it is started before the
            // form is shown and this thread does not wait for it.
            String hasProfilePic = tokens.nextToken();
            if (hasProfilePic.equals("true")) {
                GetProfilePic getProfilePic = new GetProfilePic(machine.contactForm, machine);
                getProfilePic.start();
            }

            Label numberLabel = machine.findNumberLabel(machine.contactForm);
            // The number is shown only if the contact shares it, with a "+" prefix, e.g. "Number:
            // +123".
            if (machine.contactShareNumber == true) {
                numberLabel.setText("Number: +" + machine.contactCurrentNumber);
            } else {
                numberLabel.setText("Number: Private");
            }

            Label emailLabel = machine.findEmailLabel(machine.contactForm);
            if (machine.contactShareEmail == true) {
                emailLabel.setText("Email: " + machine.contactEmail);
            } else {
                emailLabel.setText("Email: Private");
            }

            Label sexLabel = machine.findSexLabel(machine.contactForm);
            sexLabel.setText("Sex: " + machine.contactSex);

            //view latest post
            Button latestPost = machine.findBlogPostButton(machine.contactForm);

            // This token is always consumed so later positions stay aligned, even if the text is
            // replaced below.
            String latestPostString = tokens.nextToken();
            latestPost.setText(latestPostString);


            // On the viewer's own profile the latest post comes from getLatestPostWithID, split on
            // "+" into text then post ID, e.g. "Hello+9" names the button "Posts-9" and makes it
            // clickable. Otherwise the server's text is shown and no listener is added here.
            if (machine.userID == machine.contactUserID) {
                latestPostString = machine.getLatestPostWithID(machine.contactUserID);
                if (latestPostString.equals("") == false) {
                    StringTokenizer tok = new StringTokenizer(latestPostString, "+");
                    latestPostString = tok.nextToken();
                    int postID = Integer.parseInt(tok.nextToken());
                    latestPost.setText(latestPostString);
                    latestPost.setName("Posts-" + postID);
                    latestPost.setFocusable(true);
                    latestPost.setUIID("SearchResults");
                    latestPost.addActionListener(machine);
                }
            }

            // Read now to keep token order, used when buttons are disabled further down.
            String isBlocked = tokens.nextToken();

            // Both counts must parse as integers; a failure ends in the general catch.
            machine.contactNumberOfContacts = Integer.parseInt(tokens.nextToken());
            machine.contactNumberOfTribes = Integer.parseInt(tokens.nextToken());

            machine.viewPeopleButton = machine.findViewPeopleButton(machine.contactForm);

            // With contacts the count is appended, e.g. "View Ann's contacts(3)", or "My
            // contacts(3)" on the viewer's own profile; with zero no count is shown.
            if (machine.contactNumberOfContacts > 0) {
                machine.viewPeopleButton.setText("View " + machine.contactUserName + "'s contacts(" + machine.contactNumberOfContacts + ")");
                if (machine.userID == machine.contactUserID) {
                    machine.viewPeopleButton.setText("My contacts(" + machine.contactNumberOfContacts + ")");
                }
            } else {
                machine.viewPeopleButton.setText("View " + machine.contactUserName + "'s contacts");
                if (machine.userID == machine.contactUserID) {
                    machine.viewPeopleButton.setText("My contacts");
                }
            }

            machine.viewPeopleButton.addActionListener(machine);
            machine.viewPeopleButton.setName("ViewPeopleButton-" + machine.contactUserID);

            machine.viewTribesButton = machine.findViewTribesButton(machine.contactForm);
            // Same wording rule as the contacts button, using the tribe count.
            if (machine.contactNumberOfTribes > 0) {
                machine.viewTribesButton.setText("View " + machine.contactUserName + "'s tribes(" + machine.contactNumberOfTribes + ")");
                if (machine.userID == machine.contactUserID) {
                    machine.viewTribesButton.setText("My tribes(" + machine.contactNumberOfTribes + ")");
                }
            } else {
                machine.viewTribesButton.setText("View " + machine.contactUserName + "'s tribes");
                if (machine.userID == machine.contactUserID) {
                    machine.viewTribesButton.setText("My tribes");
                }
            }

            machine.viewTribesButton.addActionListener(machine);
            machine.viewTribesButton.setName("ViewTribesButton-" + machine.contactUserID);

            machine.viewPostsButton = machine.findViewPostsButton(machine.contactForm);

            // The own-profile text replaces the first text when both IDs match.
            machine.viewPostsButton.setText("View " + machine.contactUserName + "'s posts");
            if (machine.userID == machine.contactUserID) {
                machine.viewPostsButton.setText("My posts");
            }
            machine.viewPostsButton.addActionListener(machine);
            machine.viewPostsButton.setName("ViewMorePostsButton-" + machine.contactUserID);

            // Each action button's name is a prefix plus the contact's ID, e.g.
            // "ContactBlockButton-42", which is how a shared listener can tell buttons and
            // contacts apart.
            machine.contactUnblockButton = machine.findUnblockButton(machine.contactForm);
            machine.contactUnblockButton.addFocusListener(machine);
            machine.contactUnblockButton.addActionListener(machine);
            machine.contactUnblockButton.setName("ContactUnblockButton-" + machine.contactUserID);

            machine.contactSubscribeButton = machine.findSubscribeButton(machine.contactForm);
            machine.contactSubscribeButton.addFocusListener(machine);
            machine.contactSubscribeButton.addActionListener(machine);
            machine.contactSubscribeButton.setName("ContactSubscribeButton-" + machine.contactUserID);

            machine.contactUnsubscribeButton = machine.findUnsubscribeButton(machine.contactForm);
            machine.contactUnsubscribeButton.addFocusListener(machine);
            machine.contactUnsubscribeButton.addActionListener(machine);
            machine.contactUnsubscribeButton.setName("ContactUnsubscribeButton-" + machine.contactUserID);

            // Nothing in this method re-enables these buttons when the flag is false.
            if (machine.contactDisableSubscriptions == true) {
                machine.contactSubscribeButton.setEnabled(false);
                machine.contactUnsubscribeButton.setEnabled(false);
            }

            machine.contactBlockButton = machine.findBlockButton(machine.contactForm);
            machine.contactBlockButton.addFocusListener(machine);
            machine.contactBlockButton.addActionListener(machine);
            machine.contactBlockButton.setName("ContactBlockButton-" + machine.contactUserID);

            machine.contactSMSButton = machine.findSMSButton(machine.contactForm);
            machine.contactSMSButton.addFocusListener(machine);
            machine.contactSMSButton.addActionListener(machine);
            machine.contactSMSButton.setName("ContactSMSButton-" + machine.contactUserID);

            machine.contactCallButton = machine.findCallButton(machine.contactForm);
            machine.contactCallButton.addFocusListener(machine);
            machine.contactCallButton.addActionListener(machine);
            machine.contactCallButton.setName("ContactCallButton-" + machine.contactUserID);

            // SMS and call are tied to the same flag.
            if (machine.contactCannotBeCalled == true) {
                machine.contactSMSButton.setEnabled(false);
                machine.contactCallButton.setEnabled(false);
            }

            machine.fedeChatButton = machine.findFedeChatButton(machine.contactForm);
            machine.fedeChatButton.addFocusListener(machine);
            machine.fedeChatButton.addActionListener(machine);
            machine.fedeChatButton.setName("FedeChatButton-" + machine.contactUserID);

            machine.shareContactsButton = machine.findExchangeContactsButton(machine.contactForm);
            machine.shareContactsButton.addFocusListener(machine);
            machine.shareContactsButton.addActionListener(machine);
            machine.shareContactsButton.setName("ShareContactsButton-" + machine.contactUserID);

            machine.contactTagNameLabel = machine.findTagNameLabel(machine.contactForm);
            // The tag name is looked up from the contact's ID and shown with a leading "@".
            machine.contactTagNameLabel.setText("@" + machine.getTagName(machine.contactUserID));

            // The three disable blocks only ever turn buttons off, so whichever conditions hold,
            // their disables all remain in effect.
            if (isBlocked.equals("true")) {
                machine.contactUnblockButton.setEnabled(false);
                machine.contactSubscribeButton.setEnabled(false);
                machine.contactUnsubscribeButton.setEnabled(false);
                machine.contactBlockButton.setEnabled(false);
                machine.contactSMSButton.setEnabled(false);
                machine.contactCallButton.setEnabled(false);
                machine.fedeChatButton.setEnabled(false);
                machine.shareContactsButton.setEnabled(false);

            }

            // On one's own profile every contact action is turned off.
            if (machine.userID == machine.contactUserID) {
                machine.contactUnblockButton.setEnabled(false);
                machine.contactSubscribeButton.setEnabled(false);
                machine.contactUnsubscribeButton.setEnabled(false);
                machine.contactBlockButton.setEnabled(false);
                machine.contactSMSButton.setEnabled(false);
                machine.contactCallButton.setEnabled(false);
                machine.fedeChatButton.setEnabled(false);
                machine.shareContactsButton.setEnabled(false);
            }

            // For an existing contact only subscribe, unsubscribe and share are turned off; block,
            // SMS, call and chat stay as set above.
            boolean isContact = machine.isUserAContact(machine.contactUserID);
            if (isContact == true) {
                machine.contactSubscribeButton.setEnabled(false);
                machine.contactUnsubscribeButton.setEnabled(false);
                machine.shareContactsButton.setEnabled(false);
            }

            // The dialog is disposed only after every field and button is set, then the finished
            // form is shown.
            machine.dialog.dispose();
            machine.contactForm.show();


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

            // Streams are closed before the connection.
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
                // A close failure shows the alert even if the contact form was already displayed.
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
