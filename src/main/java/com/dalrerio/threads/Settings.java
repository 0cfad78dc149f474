/*
 * Builds the settings form for the current user on a background thread and fills it from the
 * server. It attaches Back and Save commands, looks up each field on machine.settingsPage, gives
 * it a name ending in machine.userID and clears the checkboxes. It then posts the user ID, splits
 * the '+'-separated reply into the machine's contact* fields and copies them into the form. All
 * state lives in the shared StateMachine, so the lookups must run before the reply is parsed,
 * because parsing writes into those components. On a network failure it closes machine.dialog,
 * shows an alert and clears onFrontPage instead of showing the form.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.dalrerio.commands.SaveCommand;
import com.dalrerio.custom.FedeBackgroundPainter;
import com.sun.lwuit.Form;
import com.sun.lwuit.list.DefaultListCellRenderer;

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

public class Settings extends Thread {

    StateMachine machine;
    Form currentForm;

    public Settings(StateMachine machine, Form currentForm) {
        this.machine = machine;
        this.currentForm = currentForm;
    }

    public void run() {
        // Stored on the machine so that the Back and Save commands and the lookups below all work
        // on the same form instance.
        machine.settingsPage = machine.getSettingsPage();
        // Back receives both the settings form and currentForm, the form this thread was started
        // from.
        FedeBackCommand backCommand = new FedeBackCommand(machine, "Back", machine.settingsPage, currentForm);
        machine.settingsPage.addCommand(backCommand);
        SaveCommand saveCommand = new SaveCommand("Save", machine);
        machine.settingsPage.addCommand(saveCommand);
        //remember to set field names
        machine.firstNameTextField = machine.findFirstNameTextField(machine.settingsPage);
        machine.firstNameTextField.setName("FirstNameTextField-" + machine.userID);
        machine.lastNameTextField = machine.findLastNameTextField(machine.settingsPage);
        machine.lastNameTextField.setName("LastNameTextField-" + machine.userID);
        machine.currentNumberTextField = machine.findCurrentNumberTextField(machine.settingsPage);
        machine.currentNumberTextField.setName("CurrentNumberTextField-" + machine.userID);
        machine.genderBox = machine.findGenderBox(machine.settingsPage);
        machine.genderBox.setName("GenderBox-" + machine.userID);
        // One renderer instance is shared by the gender box and the combo box below, so a style
        // change here affects both lists.
        DefaultListCellRenderer comboBoxRenderer = new DefaultListCellRenderer();
        comboBoxRenderer.getStyle().setBgPainter(new FedeBackgroundPainter(0xCCCCCC));
        comboBoxRenderer.setShowNumbers(false);
        machine.genderBox.setRenderer(comboBoxRenderer);
        machine.emailTextField = machine.findEmailTextField(machine.settingsPage);
        machine.emailTextField.setName("EmailTextField-" + machine.userID);
        machine.comboBox = machine.findComboBox(machine.settingsPage);
        machine.comboBox.setName("ComboBox-" + machine.userID);
        machine.comboBox.setRenderer(comboBoxRenderer);
        machine.chooseProPicButton = machine.findChooseProPicButton(machine.settingsPage);
        machine.chooseProPicButton.setName("ChooseProPicButton-" + machine.userID);
        machine.chooseProPicButton.addActionListener(machine);
        // Cleared so that no picture path from an earlier visit carries into this settings
        // session.
        machine.proPicPath = "";
        machine.showNumberBox = machine.findShowNumberBox(machine.settingsPage);
        machine.showNumberBox.setName("ShowNumberBox-" + machine.userID);
        // The four checkboxes start unchecked; the reply below only ever sets them to true, so a
        // false flag leaves them cleared.
        machine.showNumberBox.setSelected(false);
        machine.showEmailBox = machine.findShowEmailBox(machine.settingsPage);
        machine.showEmailBox.setName("ShowEmailBox-" + machine.userID);
        machine.showEmailBox.setSelected(false);
        machine.subscriptionsBox = machine.findSubscriptionsBox(machine.settingsPage);
        machine.subscriptionsBox.setName("SubscriptionsBox-" + machine.userID);
        machine.subscriptionsBox.setSelected(false);
        machine.contactsCalling = machine.findContactsCalling(machine.settingsPage);
        machine.contactsCalling.setName("ContactsCalling-" + machine.userID);
        machine.contactsCalling.setSelected(false);
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        // Both parameters carry the same ID, which asks for the signed-in user's own details. The
        // body holds only digits and ASCII separators, so its character length equals the byte
        // count sent as Content-Length.
        String message = "myUserID=" + machine.userID + "&userID=" + machine.userID;
        String url = "http://social-api.example/GetUserDetails";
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
            // The reply is read as '+'-separated tokens in a fixed order: eleven text fields (ID,
            // name, number, email, two Facebook values, language, sex, current number, two Twitter
            // values), then eleven flags, twenty-two tokens in all.
            StringTokenizer tok1 = new StringTokenizer(response, "+");
            machine.contactUserID = Integer.parseInt(tok1.nextToken());
            machine.contactUserName = tok1.nextToken();
            machine.contactNumber = tok1.nextToken();
            machine.contactEmail = tok1.nextToken();
            machine.contactFacebookUserName = tok1.nextToken();
            machine.contactFacebookPassword = tok1.nextToken();
            machine.contactLanguage = tok1.nextToken();
            machine.contactSex = tok1.nextToken();
            machine.contactCurrentNumber = tok1.nextToken();
            machine.contactTwitterUserName = tok1.nextToken();
            machine.contactTwitterPassword = tok1.nextToken();
            // Each flag is true only for the exact token "true"; any other text, such as "True" or
            // "1", gives false.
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
            // The user name is split on spaces: "Ann Lee" fills the first and last name, a single
            // word leaves the last-name field untouched, and any third word is dropped.
            StringTokenizer nameTok = new StringTokenizer(machine.contactUserName, " ");
            if (nameTok.hasNext()) {
                machine.firstNameTextField.setText(nameTok.nextToken());
            }
            if (nameTok.hasNext()) {
                machine.lastNameTextField.setText(nameTok.nextToken());
            }
            // The number comes back without its leading '+', because SignUp strips it before
            // registering, so it is put back for display.
            String currentNumber = "+" + machine.contactCurrentNumber;
            machine.currentNumberTextField.setText(currentNumber);
            // "?" selects index 0, "Male" selects 1 and "Female" selects 2; any other value leaves
            // the gender box selection as it was.
            if (machine.contactSex.equals("?")) {
                machine.genderBox.setSelectedIndex(0);
            }
            if (machine.contactSex.equals("Male")) {
                machine.genderBox.setSelectedIndex(1);
            }
            if (machine.contactSex.equals("Female")) {
                machine.genderBox.setSelectedIndex(2);
            }
            machine.emailTextField.setText(machine.contactEmail);
            if (machine.contactShareNumber) {
                machine.showNumberBox.setSelected(true);
            }
            if (machine.contactShareEmail) {
                machine.showEmailBox.setSelected(true);
            }
            if (machine.contactDisableSubscriptions) {
                machine.subscriptionsBox.setSelected(true);
            }
            // This box is the inverse of the flag: it is checked when the user can be called.
            if (!machine.contactCannotBeCalled) {
                machine.contactsCalling.setSelected(true);
            }
            // The wait dialog is closed only after the form is fully filled, and then the settings
            // page is shown.
            machine.dialog.dispose();
            machine.settingsPage.show();
        } catch (ConnectionNotFoundException cnfe) {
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
        // Runs on every path, including the failure paths where the page was never shown.
        machine.settingsPage.repaint();
    }
}
