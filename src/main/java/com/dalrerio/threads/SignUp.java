/*
 * Validates the sign-up form, registers the user and, on success, builds and shows the front page.
 * Registration needs all six fields filled, an unused mobile number, matching passwords and a
 * leading '+' on the number. The '+' is stripped, the details are posted URL-encoded and the reply
 * becomes machine.userID, which then names every front-page component. After that block, three
 * independent checks each close machine.dialog and show an alert for empty fields, mismatched
 * passwords or a number already in use. When several of them fail, each later alert replaces the
 * earlier one on the display.
 */
package com.dalrerio.threads;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SignUp extends Thread {

    StateMachine machine;

    public SignUp(StateMachine machine) {
        this.machine = machine;
    }

    /**
     * Debug output only; the password fields are not printed.
     */
    public void run() {
        //get details and register user on server
        System.out.println("Done Button pressed");
        System.out.println(machine.signUpMobileNumberField.getText());
        System.out.println(machine.firstNameField.getText());
        System.out.println(machine.lastNameField.getText());
        // Looked up once and reused both in the main condition and in the final in-use alert, so
        // the two always agree.
        boolean numberAlreadyInUser = machine.numberAlreadyInUser();
        if (!machine.signUpMobileNumberField.getText().equals("") && !machine.signUpPasswordField.getText().equals("") && !machine.signUpConfirmPasswordField.getText().equals("") && !machine.firstNameField.getText().equals("") && !machine.lastNameField.getText().equals("") && !machine.tagNameField.getText().equals("") && !numberAlreadyInUser && machine.signUpPasswordField.getText().equals(machine.signUpConfirmPasswordField.getText())) {
            //register user on server and go to front page
            String signUpMobileNumberString = machine.signUpMobileNumberField.getText();
            // The condition above guarantees the field is non-empty, so charAt(0) is in range.
            if (signUpMobileNumberString.charAt(0) == '+') {
                machine.signUpMobileNumberBuffer = new StringBuffer();
                // Copies everything after the '+', so "+123" is sent as "123"; the buffer is kept
                // on the machine.
                for (int i = 1; i < signUpMobileNumberString.length(); i++) {
                    machine.signUpMobileNumberBuffer.append(signUpMobileNumberString.charAt(i));
                }
                HttpConnection hc = null;
                InputStream in = null;
                OutputStream out = null;
                // Each value goes through StoreMessage.encode before being joined with = and &, so
                // the separators between the fields stay distinct from the values.
                String message = "firstName=" + StoreMessage.encode(machine.firstNameField.getText()) + "&lastName=" + StoreMessage.encode(machine.lastNameField.getText()) + "&mobileNumber=" + StoreMessage.encode(machine.signUpMobileNumberBuffer.toString()) + "&password=" + StoreMessage.encode(machine.signUpPasswordField.getText()) + "&tagName=" + StoreMessage.encode(machine.tagNameField.getText());
                String url = "http://social-api.example/PopulateUser";
                try {
                    hc = (HttpConnection) Connector.open(url);
                    hc.setRequestMethod(HttpConnection.POST);
                    hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
                    out = hc.openOutputStream();
                    out.write(message.getBytes());
                    in = hc.openInputStream();
                    byte[] data = Notifications.readFully(in);
                    String response = new String(data);
                    // The reply must be the bare numeric user ID; it is needed before any
                    // component below is named.
                    machine.userID = Integer.parseInt(response);
                } catch (ConnectionNotFoundException cnfe) {
                    machine.dialog.dispose();
                    Alert alert = new Alert("");
                    alert.setString("Could not reach DalreRio. Unable to connect");
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.INFO);
                    Display.getDisplay(machine.launcher).setCurrent(alert);
                    machine.onFrontPage = false;
                    return;
                } catch (IOException ioe) {
                    machine.dialog.dispose();
                    Alert alert = new Alert("");
                    alert.setString("Could not reach DalreRio. Unable to connect");
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.INFO);
                    Display.getDisplay(machine.launcher).setCurrent(alert);
                    machine.onFrontPage = false;
                    return;
                } finally {
                    // Errors while closing are swallowed here, so a registration that succeeded
                    // still goes on to the front page.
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
                    }
                }
                // Every name below uses the machine.userID set from the reply, so a component name
                // such as "HomeButton-42" carries the new ID.
                machine.frontPage = machine.getFrontPage();
                machine.frontPageHomeButton = machine.findHomeButton(machine.frontPage);
                machine.frontPageHomeButton.setName("HomeButton-" + machine.userID);
                machine.publishedPostArea = machine.findPublishedPostArea(machine.frontPage);
                String latestPostString = machine.getLatestPost(machine.userID);
                // An empty latest post leaves the published-post area with its existing text.
                if (!latestPostString.equals("")) {
                    machine.publishedPostArea.setText(latestPostString);
                }
                machine.frontPage.setTitle(machine.getUserName(machine.userID));
                machine.postArea = machine.findPostArea(machine.frontPage);
                machine.postArea.setName("PostArea-" + machine.userID);
                machine.postArea.addFocusListener(machine);
                machine.publishButton = machine.findPublishButton(machine.frontPage);
                machine.publishButton.addActionListener(machine);
                machine.publishButton.setName("PublishButton-" + machine.userID);
                machine.notificationsButton = machine.findNotificationsButton(machine.frontPage);
                machine.notificationsButton.setName("Notification-" + machine.userID);
                machine.notificationsButton.addActionListener(machine);
                machine.viewMorePostsButton = machine.findViewMorePostsButton(machine.frontPage);
                machine.viewMorePostsButton.setName("ViewMorePostsButton-" + machine.userID);
                machine.viewMorePostsButton.addActionListener(machine);
                machine.contactPostsButton = machine.findContactPostsButton(machine.frontPage);
                machine.contactPostsButton.addActionListener(machine);
                machine.contactPostsButton.setName("ContactPostsButton-" + machine.userID);
                machine.tribePostsButton = machine.findTribePostsButton(machine.frontPage);
                machine.tribePostsButton.addActionListener(machine);
                machine.tribePostsButton.setName("TribePostsButton-" + machine.userID);
                machine.searchTextField = machine.findSearchField(machine.frontPage);
                machine.searchTextField.setName("SearchTextField-" + machine.userID);
                machine.searchTextField.addFocusListener(machine);
                machine.searchButton = machine.findSearchButton(machine.frontPage);
                machine.searchButton.setName("SearchButton-" + machine.userID);
                machine.searchButton.addActionListener(machine);
                // The session is started with the password as typed, before the post loaders run.
                machine.startSession(machine.signUpPasswordField.getText());
                // Contact and tribe posts load on their own threads, concurrently with showing the
                // page.
                new GetContactPosts(machine).start();
                new GetTribePosts(machine).start();
                machine.frontPage.show();
                // Here the dialog is closed after the page is shown, the reverse of the order on
                // the failure paths.
                machine.dialog.dispose();
            } else {
                // All other checks passed but the number lacks a '+', so this is the only alert
                // shown; none of the checks below will find anything wrong.
                machine.dialog.dispose();
                Alert alert = new Alert("");
                alert.setString("Please add the '+' prefix to your mobile number.");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(alert);
            }
        }
        // Reached after every path that does not return, including a successful registration,
        // where none of these three conditions holds.
        if (machine.signUpMobileNumberField.getText().equals("") || machine.signUpPasswordField.getText().equals("") || machine.signUpConfirmPasswordField.getText().equals("") || machine.firstNameField.getText().equals("") || machine.lastNameField.getText().equals("") || machine.tagNameField.getText().equals("")) {
            //show an alert saying "Please fill the missing field(s)"
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Please fill the missing field(s).");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
        }
        // Two empty password fields count as matching here, so only the missing-field alert covers
        // that case.
        if (!machine.signUpPasswordField.getText().equals(machine.signUpConfirmPasswordField.getText())) {
            //show a "The password fields do not match" alert
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("The password fields do not match.");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
        }
        // Uses the value read at the start rather than a fresh lookup.
        if (numberAlreadyInUser) {
            //show a "Mobile number already in use" alert
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Mobile number already in use.");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
        }
    }
}
