/*
 * Opens the conversation with the contact selected in the SMS sender list, on its own thread so
 * the network call does not block the UI. It looks up the contact's user ID, titles the shared SMS
 * page with their name and adds a Back command that returns to the current form. It then POSTs the
 * two user IDs to the GetSMSs service and turns each returned message into a read-only chat bubble
 * on that page. On success the busy dialog is dismissed and the page shown; on connection failure
 * an alert replaces it instead.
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

public class SMSSenderList extends Thread
{

    /**
     * Shared application state; this thread reads the list selection, user IDs and dialog from it
     * and writes onFrontPage.
     */
    StateMachine machine;
    /**
     * Form being left; it receives the slide-out transition and is the Back command's target.
     */
    Form currentForm;

    public SMSSenderList(StateMachine machine, Form currentForm)
    {
        this.machine = machine;
        this.currentForm = currentForm;

    }

    public void run()
    {

        System.out.println("SMSSenderList clicked!");
        // The list position doubles as an index into machine.smsSenders, so both must hold the
        // same order.
        int index = machine.smsSenderList.getSelectedIndex();

        Form SMSPage = machine.getSMSPage();

        // Set before SMSPage.show() so leaving this form slides horizontally over 400 ms; false
        // selects the reverse slide direction.
        currentForm.setTransitionOutAnimator(CommonTransitions.createSlide(
                CommonTransitions.SLIDE_HORIZONTAL, false, 400));
        // The entries are boxed Integers holding user IDs, unboxed below for comparison and the
        // request.
        Integer chatterUserIDInt = machine.smsSenders.elementAt(
                index);
        int chatterUserID = chatterUserIDInt.intValue();
        SMSPage.setTitle(machine.getUserName(chatterUserID));
        // Back returns from SMSPage to currentForm; the command is added to the shared page on
        // each run.
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back",
                SMSPage, currentForm);
        SMSPage.addCommand(backCommand);

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;

        // For userID 7 viewing contact 12 the body is "recipientID=7&senderID=12".
        String message = new StringBuffer().append("recipientID=").append(
                machine.userID).append("&senderID=").append(chatterUserID).
                toString();

        try
        {
            String url = "http://backend.example/GetSMSs";

            hc = (HttpConnection) Connector.open(url);

            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Content-Length is taken from the character count, which equals the byte count for
            // this all-ASCII numeric body.
            hc.setRequestProperty("Content-Length", Integer.toString(message.
                    length()));

            out = hc.openOutputStream();
            out.write(message.getBytes());

            in = hc.openInputStream();
            // The whole body is collected before parsing, so the page is built only after the
            // server has finished replying.
            byte[] data = Notifications.readFully(in);

            String response = new String(data);

            System.out.println(response);

            // The reply is a flat '+'-separated list read in groups of three: message ID, text,
            // sender ID.
            StringTokenizer tok1 = new StringTokenizer(response, "+");

            // Each pass consumes exactly three tokens; for "5+Hi+12+6+Yo+7" with userID 7 it
            // builds "Hi" in ChatBox2 and "Yo" in ChatBox.
            while (tok1.hasNext())
            {
                TextArea smsArea = new TextArea();

                int smsID = Integer.parseInt(tok1.nextToken());
                String messageText = new StringBuffer().append(tok1.nextToken()).
                        append("\n").toString();
                int senderID = Integer.parseInt(tok1.nextToken());

                // Messages sent by the current user and by the contact get different UIIDs so they
                // are styled apart.
                if (senderID == machine.userID)
                {
                    smsArea.setUIID("ChatBox");
                } else
                {
                    smsArea.setUIID("ChatBox2");
                }
                // Naming each bubble "SMS-" plus the message ID (for example "SMS-5") lets the
                // focus listener tell which message has focus.
                smsArea.setName(new StringBuffer().append("SMS-").append(smsID).
                        toString());
                smsArea.setEditable(false);
                smsArea.setText(messageText);
                smsArea.addFocusListener(machine);
                SMSPage.addComponent(smsArea);
            }
            // The busy dialog is dismissed only after every bubble has been added, just before the
            // page is displayed.
            machine.dialog.dispose();
            SMSPage.show();

        } catch (ConnectionNotFoundException cnfe)
        {
            // A failed connection dismisses the dialog and shows a modeless-until-dismissed MIDP
            // alert instead of the page, also clearing onFrontPage.
            machine.dialog.dispose();
            Alert information = new Alert("");
            information.setString(
                    "Could not reach DalreRio. Unable to connect");
            information.setTimeout(Alert.FOREVER);
            information.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(information);
            machine.onFrontPage = false;
        } catch (IOException ioe)
        {
            machine.dialog.dispose();
            Alert information = new Alert("");
            information.setString(
                    "Could not reach DalreRio. Unable to connect");
            information.setTimeout(Alert.FOREVER);
            information.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(information);
            machine.onFrontPage = false;
        } finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
                if (in != null)
                {
                    in.close();
                }
                if (hc != null)
                {
                    hc.close();
                }
            } catch (IOException ioe)
            {
                // A failure while closing streams shows the same alert but does not dispose the
                // dialog, unlike the catch blocks above.
                Alert information = new Alert("");
                information.setString(
                        "Could not reach DalreRio. Unable to connect");
                information.setTimeout(Alert.FOREVER);
                information.setType(AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(information);
                machine.onFrontPage = false;
            }
        }


    }
}
