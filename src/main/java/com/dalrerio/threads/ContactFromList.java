/*
 * Loads the profile of the contact picked in the machine's contact list and shows it on the
 * contact form, running off the UI thread. The selected list index is turned into a user id, then
 * the user's id and the contact's id are POSTed to the server. The "+"-separated reply is read
 * with one tokenizer in a fixed field order, and its fields are copied into the StateMachine's
 * contact fields and the form's labels and buttons. Each action button gets the machine as
 * listener and a name that carries the contact id. Blocked or already-added contacts have some
 * buttons disabled, and any exception ends in an alert instead of the form.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.ContactBackCommand;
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

public class ContactFromList extends Thread {

    StateMachine machine;
    String objectID;
    Form currentForm;

    public ContactFromList(StateMachine machine, Form currentForm) {
        super();
        this.machine = machine;
        this.currentForm = currentForm;
    }

    public void run() {

        // contactListUserIDs is read at the same index as the visible list, so the two must stay
        // in the same order.
        int index = machine.contactList.getSelectedIndex();
        Integer selectedUserIDInteger = machine.contactListUserIDs.elementAt(index);
        int selectedUserID = selectedUserIDInteger.intValue();

        machine.contactForm = machine.getContact();
        // Sets the current form to slide out horizontally over 400 ms when the contact form
        // replaces it.
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
        // The Back command is given both the contact form and the form it came from.
        ContactBackCommand backCommand = new ContactBackCommand("Back", machine.contactForm, currentForm, machine);
        machine.contactForm.addCommand(backCommand);

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;

        /**
         * Load the selected user's details
         */
        String message = "myUserID=" + machine.userID + "&userID=" + selectedUserID;

        try {
            // get user details
            String url = "http://backend.example/GetUserDetails";
            // The form body carries both the requesting user's id and the selected contact's id.
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());

            in = hc.openInputStream();

            // Decoded below with the platform's default charset.
            byte[] data = Notifications.readFully(in);
            String response = new String(data);

            System.out.println(response);

            // Every field is read by calling nextToken in the order the server sends them, so a
            // reordered or added field shifts every value after it. After the 23 fields listed
            // below come the latest post text, the blocked flag, the contact count and the tribe
            // count, for 27 tokens in all.
            StringTokenizer tok1 = new StringTokenizer(response, "+");

            //userID username number email facebookUsername facebookPassword language sex currentNumber twitterUsername twitterPassword publishOnFacebook shareLikesOnFacebook shareEmail shareNumber onlyContactCanView disableSubscriptions enableAutoSync cannotBeCalled canBeSearched onFacebook publishOnTwitter hasProfilePic
            machine.contactUserID = Integer.parseInt(tok1.nextToken());
            machine.contactUserName = tok1.nextToken();
            machine.contactNumber = tok1.nextToken();
            machine.contactEmail = tok1.nextToken();
            machine.contactFacebookUserName = tok1.nextToken();
            tok1.nextToken(); // the Facebook password is not kept
            machine.contactLanguage = tok1.nextToken();
            machine.contactSex = tok1.nextToken();
            machine.contactCurrentNumber = tok1.nextToken();
            machine.contactTwitterUserName = tok1.nextToken();
            tok1.nextToken(); // the Twitter password is not kept

            // Only the exact token "true" sets a flag; any other text, such as "True" or "1",
            // leaves it false.
            if (tok1.nextToken().equals("true")) {
                machine.contactPublishOnFacebook = true;
            } else {
                machine.contactPublishOnFacebook = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactShareLikesOnFacebook = true;
            } else {
                machine.contactShareLikesOnFacebook = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactShareEmail = true;
            } else {
                machine.contactShareEmail = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactShareNumber = true;
            } else {
                machine.contactShareNumber = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactOnlyContactCanView = true;
            } else {
                machine.contactOnlyContactCanView = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactDisableSubscriptions = true;
            } else {
                machine.contactDisableSubscriptions = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactEnableAutoSync = true;
            } else {
                machine.contactEnableAutoSync = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactCannotBeCalled = true;
            } else {
                machine.contactCannotBeCalled = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactCanBeSearched = true;
            } else {
                machine.contactCanBeSearched = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactOnFacebook = true;
            } else {
                machine.contactOnFacebook = false;
            }
            if (tok1.nextToken().equals("true")) {
                machine.contactPublishOnTwitter = true;
            } else {
                machine.contactPublishOnTwitter = false;
            }


            // The form title is the contact's username.
            machine.contactForm.setTitle(machine.contactUserName);
            machine.contactHomeButton = machine.findHomeButton(machine.contactForm);
            machine.contactHomeButton.addActionListener(machine);
            machine.contactHomeButton.setName("HomeButton-" + machine.userID);

            // The profile-picture flag comes after the eleven boolean flags; when it is "true",
            // the picture loads on its own thread while the rest of the form is filled in.
            String hasProfilePic = tok1.nextToken();

            //set up the picture
            if (hasProfilePic.equals("true")) {
                GetProfilePic profilePic = new GetProfilePic(machine.contactForm, machine);
                profilePic.start();
            }

            //add number
            Label numberLabel = machine.findNumberLabel(machine.contactForm);
            // Shows contactCurrentNumber, not the number field read earlier; for example a token
            // 15551234 is displayed as "Number: +15551234".
            numberLabel.setText("Number: +" + machine.contactCurrentNumber);

            //add email

            Label emailLabel = machine.findEmailLabel(machine.contactForm);

            emailLabel.setText("Email: " + machine.contactEmail);


            //add sex
            Label sexLabel = machine.findSexLabel(machine.contactForm);
            sexLabel.setText("Sex: " + machine.contactSex);

            //get latest post item
            Button latestPost = machine.findBlogPostButton(machine.contactForm);

            // The token after the picture flag is the latest post's text, shown as the post
            // button's label.
            String latestPostString = tok1.nextToken();
            latestPost.setText(latestPostString);

            String isBlocked = tok1.nextToken();
            // A non-numeric count makes parseInt throw NumberFormatException, which the general
            // catch below turns into the alert.
            machine.contactNumberOfContacts = Integer.parseInt(tok1.nextToken());
            machine.contactNumberOfTribes = Integer.parseInt(tok1.nextToken());
            machine.viewPeopleButton = machine.findViewPeopleButton(machine.contactForm);
            // A count is appended only when it is positive; for example 3 gives "View Ann's
            // contacts(3)" and 0 gives "View Ann's contacts".
            if (machine.contactNumberOfContacts > 0) {
                machine.viewPeopleButton.setText("View " + machine.contactUserName + "'s contacts(" + machine.contactNumberOfContacts + ")");
            } else {
                machine.viewPeopleButton.setText("View " + machine.contactUserName + "'s contacts");
            }
            machine.viewPeopleButton.addActionListener(machine);
            // Each button's name pairs its kind with the contact's user id after the dash.
            machine.viewPeopleButton.setName("ViewPeopleButton-" + machine.contactUserID);
            machine.viewTribesButton = machine.findViewTribesButton(machine.contactForm);
            if (machine.contactNumberOfTribes > 0) {
                machine.viewTribesButton.setText("View " + machine.contactUserName + "'s tribes(" + machine.contactNumberOfTribes + ")");
            } else {
                machine.viewTribesButton.setText("View " + machine.contactUserName + "'s tribes");
            }
            machine.viewTribesButton.addActionListener(machine);
            machine.viewTribesButton.setName("ViewTribesButton-" + machine.contactUserID);

            machine.viewPostsButton = machine.findViewPostsButton(machine.contactForm);
            machine.viewPostsButton.setText("View " + machine.contactUserName + "'s posts");
            machine.viewPostsButton.addActionListener(machine);
            machine.viewPostsButton.setName("ViewMorePostsButton-" + machine.contactUserID);

            // The eight action buttons from here to the share button each get the machine as focus
            // and action listener and an id-bearing name.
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

            machine.fedeChatButton = machine.findFedeChatButton(machine.contactForm);
            machine.fedeChatButton.addFocusListener(machine);
            machine.fedeChatButton.addActionListener(machine);
            machine.fedeChatButton.setName("FedeChatButton-" + machine.contactUserID);

            machine.shareContactsButton = machine.findExchangeContactsButton(machine.contactForm);
            machine.shareContactsButton.addFocusListener(machine);
            machine.shareContactsButton.addActionListener(machine);
            machine.shareContactsButton.setName("ShareContactsButton-" + machine.contactUserID);

            machine.contactTagNameLabel = machine.findTagNameLabel(machine.contactForm);
            // The tag name is looked up through the machine using the id parsed from the reply.
            machine.contactTagNameLabel.setText("@" + machine.getTagName(machine.contactUserID));

            // A blocked contact has all eight action buttons disabled.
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

            // This check runs even when the contact is blocked, and both checks only disable
            // buttons, so a button is enabled only if neither condition applies to it.
            boolean isContact = machine.isUserAContact(selectedUserID);
            if (isContact) {
                machine.contactSubscribeButton.setEnabled(false);
                machine.contactUnsubscribeButton.setEnabled(false);
                machine.shareContactsButton.setEnabled(false);
            }

            // The dialog is closed before the form is shown.
            machine.dialog.dispose();
            machine.contactForm.show();

        } catch (ConnectionNotFoundException cnfe) {
            // Both handlers close the dialog, show a never-expiring alert and clear onFrontPage.
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } catch (Exception ioe) {
            // Catching Exception also covers parse failures and any other runtime error in the try
            // block, not just network errors.
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } finally {
            // Each stream and the connection is closed only if it was opened.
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
            } catch (IOException e) {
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
