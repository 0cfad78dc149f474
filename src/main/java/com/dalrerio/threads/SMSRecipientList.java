/*
 * Opens the conversation with whichever recipient is selected in the machine's recipient list, on
 * a background thread. The selected position picks a user ID from machine.smsRecipients. That ID
 * titles a fresh SMS page and is posted with the current user ID to GetSMSs. The reply is read as
 * '+'-separated triples of message ID, text and sender ID, each becoming a read-only text area
 * styled by who sent it. Both success and failure dispose machine.dialog: success then shows the
 * page, while failure shows a blocking alert and clears onFrontPage.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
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
 * A new form that is used to display all the text messages between two
 * specific Users.
 *
 */
public class SMSRecipientList extends Thread {
    StateMachine machine;
    /**
     * Form being left; the back command on the SMS page returns to it.
     */
    Form currentForm;

    public SMSRecipientList(StateMachine machine, Form currentForm) {
        this.machine = machine;
        this.currentForm = currentForm;
    }

    public void run() {
        System.out.println("SMSRecipientList clicked!");

        //Load in the selected index

        int index = machine.smsRecipientList.getSelectedIndex();

        //Create new form to display the text messages of this user
        Form SMSPage = machine.getSMSPage();
        // Slides the list form out horizontally over 400 ms when the SMS page is shown.
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));

        //Grab chatterUserID
        Integer chatterUserIDInt = machine.smsRecipients.elementAt(index);
        // The list's selected position is used directly as a position in smsRecipients, so both
        // must hold recipients in the same order. An index with no matching element makes
        // elementAt throw before any request is made.
        int chatterUserID = chatterUserIDInt.intValue();

        //Set title of SMS page
        SMSPage.setTitle(machine.getUserName(chatterUserID));

        // Back returns from the SMS page to the recipient list form.
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", SMSPage, currentForm);
        SMSPage.addCommand(backCommand);


        //Fetch the SMSs exchanged with this user
        //and display them in the SMSPage TextAreas

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        // Example body for user 5 opening a chat with user 9: recipientID=9&senderID=5.
        String message = "recipientID=" + chatterUserID + "&senderID=" + machine.userID;
        try {
            String url = "http://api.messaging.example/GetSMSs";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length counts characters; both IDs are ints, so each character is one ASCII
            // byte.
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();
            // The whole response is read through Notifications.readFully and decoded with the
            // platform default charset.
            byte[] data = Notifications.readFully(in);
            //response is in the form SMSID+SMSText+SendUserID+......
            String response = new String(data);
            System.out.println(response);
            // Example with current user 5: 12+Hi+5+13+Yo+9 gives SMS-12 showing Hi in ChatBox and
            // SMS-13 showing Yo in ChatBox2.
            StringTokenizer tokenizer = new StringTokenizer(response, "+");
            //Parse through the tokenizer until nothing
            while (tokenizer.hasNext()) {
                TextArea smsArea = new TextArea();
                int smsID = Integer.parseInt(tokenizer.nextToken());
                String messageText = tokenizer.nextToken() + "\n";
                int senderID = Integer.parseInt(tokenizer.nextToken());

                // The current user's own messages use ChatBox and the other user's use ChatBox2,
                // so the two sides look different.
                if (senderID == machine.userID) {
                    smsArea.setUIID("ChatBox");
                } else {
                    smsArea.setUIID("ChatBox2");
                }
                // The name carries the message ID, and the machine receives focus events for each
                // area.
                smsArea.setName("SMS-" + smsID);
                smsArea.setEditable(false);
                smsArea.setText(messageText);
                smsArea.addFocusListener(machine);
                // Areas are appended in response order, after whatever the page already holds.
                SMSPage.addComponent(smsArea);
            }
            // The dialog is dismissed before the page is shown; the finally block still runs after
            // this return.
            machine.dialog.dispose();
            SMSPage.show();
            return;
        } catch (ConnectionNotFoundException cnfe) {
            // Both catches dispose the dialog, then show an LCDUI alert that stays until the user
            // dismisses it.
            machine.dialog.dispose();
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
            return;
        } catch (IOException ioe) {
            machine.dialog.dispose();
            Alert errorAlert = new Alert("");
            errorAlert.setString("Could not reach DalreRio. Unable to connect");
            errorAlert.setTimeout(Alert.FOREVER);
            errorAlert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(errorAlert);
            machine.onFrontPage = false;
            return;
        } finally {
            try {
                // Closes what was opened; a failure here shows the alert again without touching
                // the dialog.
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
