/*
 * Builds the compose page and fills its recipient box from the server's contact list, running off
 * the UI thread. It sets up the page's Back command and recipient box, then POSTs the user id and
 * reads back a "+"-separated reply. That reply is split into a contact-name array and a parallel
 * user-id array on the shared StateMachine. On success it adds a Send command, closes the
 * machine's progress dialog and shows the page. On a connection or I/O error it closes the dialog
 * and shows an alert instead.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.dalrerio.commands.SendSMSCommand;
import com.dalrerio.custom.FedeBackgroundPainter;
import com.sun.lwuit.Form;
import com.sun.lwuit.list.DefaultListCellRenderer;
import com.sun.lwuit.list.DefaultListModel;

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

public class ComposeButton extends Thread {

    StateMachine machine;
    Form currentForm;

    public ComposeButton(StateMachine machine, Form currentForm) {
        super();
        this.machine = machine;
        this.currentForm = currentForm;
    }

    /**
     * The page, Back command and recipient box are set up before the request, so the page is
     * complete when it is shown after a successful load.
     */
    public void run() {
        machine.composePage = machine.getComposePage();
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.composePage, currentForm);
        machine.composePage.addCommand(backCommand);

        machine.messagesPage = machine.getMessagesPage();
        machine.toField = machine.findToField(machine.composePage);
        DefaultListCellRenderer comboBoxRenderer = new DefaultListCellRenderer();
        // Gives each combo box cell a flat grey background, with list numbering turned off below.
        comboBoxRenderer.getStyle().setBgPainter(new FedeBackgroundPainter(0xcccccc));
        comboBoxRenderer.setShowNumbers(false);
        machine.toField.setRenderer(comboBoxRenderer);

        // The machine is the recipient box's focus listener, and the box starts as the machine's
        // selected component.
        machine.toField.addFocusListener(machine);
        machine.toField.setName("ToField-" + machine.userID);
        machine.selectedComponent = machine.toField;

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;

        /**
         * Loading the contact list
         */
        String message = "userID=" + machine.userID; // user id of mine

        try {
            // getContactList
            String url = "http://backend.example/GetContactList";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The declared length is the character count of the form body written just below.
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());

            in = hc.openInputStream();

            byte[] data = Notifications.readFully(in);
            // Decoded with the platform's default charset.
            String response = new String(data);

            System.out.println(response);

            // Two tokenizers are needed because each pass below consumes its tokenizer completely.
            StringTokenizer tok1 = new StringTokenizer(response, "+");
            StringTokenizer tok2 = new StringTokenizer(response, "+");

            // the response alternates contact names and user ids
            machine.fullContactNames = new String[tok1.countTokens() / 2];
            // The reply alternates name and id, so each array is half the token count; for example
            // "Ann+12+Bob+34" has 4 tokens, giving names {Ann, Bob} and ids {12, 34}.
            machine.contUserIDs = new int[tok2.countTokens() / 2];

            System.out.println(tok1.countTokens());
            int j = 0;
            int l = 0;
            int nameIndex = 0;
            int idIndex = 0;
            // Tokens at even positions (0, 2, …) are names; odd ones are skipped here.
            while (tok1.hasNext()) {

                if (j % 2 == 0) {
                    System.out.println("j: " + j);
                    machine.fullContactNames[nameIndex++] = tok1.nextToken();
                } else {
                    tok1.nextToken();
                }
                j++;

            }
            // Tokens at odd positions (1, 3, …) are parsed as user ids, so contUserIDs[i] belongs
            // to fullContactNames[i].
            while (tok2.hasNext()) {
                if (l % 2 != 0) {
                    machine.contUserIDs[idIndex++] = Integer.parseInt(tok2.nextToken());
                } else {
                    tok2.nextToken();
                }
                l++;

            }


            DefaultListModel model = new DefaultListModel(machine.fullContactNames);
            // The prompt is inserted at index 0, so list index k refers to fullContactNames[k - 1]
            // and contUserIDs[k - 1].
            model.addItemAtIndex("Selected a contact...", 0);
            machine.toField.setModel(model);
            machine.messageBox = machine.findMessageBox(machine.composePage);
            SendSMSCommand sendSMSCommand = new SendSMSCommand("Send", machine, machine.userID, machine.userID);
            machine.composePage.addCommand(sendSMSCommand);
            // The progress dialog is closed before the page is shown, on success as well as on
            // each failure path.
            machine.dialog.dispose();
            machine.composePage.show();


        } catch (ConnectionNotFoundException cnfe) {
            // ConnectionNotFoundException extends IOException, so it must be caught first; both
            // handlers close the dialog, show a never-expiring alert and clear onFrontPage.
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } catch (IOException ioe) {
            machine.dialog.dispose();
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } finally {
            // Each stream and the connection is closed only if it was opened, which also covers a
            // failure partway through the setup above.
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
