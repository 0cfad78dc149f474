/*
 * Saves the user's profile settings to the server on a background thread. It reads the form fields
 * from the shared StateMachine, accepting the mobile number only when it starts with '+', and
 * POSTs them URL-encoded to the UpdateDetails service. If a profile picture path is set, the file
 * is read into memory and sent as a multipart upload after the details succeed. Any network
 * failure dismisses the busy dialog, shows an alert and ends the run; otherwise the main DalreRio
 * form is shown with a confirmation alert.
 */
package com.dalrerio.threads;

import com.dalrerio.net.HttpMultipartRequest;
import com.sun.lwuit.Form;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class SaveSettings extends Thread
{

    /**
     * Shared state holding the settings widgets, user ID, picture paths, busy dialog and launcher
     * used by this thread.
     */
    StateMachine machine;
    Form currentForm;
    /**
     * Placeholder value that is replaced by the email field's text before anything is sent.
     */
    String email = "user@mail.example";
    String firstName;
    String lastName;
    String currentNumber;
    String sex;
    String shareNumber;
    String shareEmail;
    String disableSubscriptions;
    String canBeCalled;

    public SaveSettings(StateMachine machine, Form currentForm)
    {
        this.machine = machine;
        this.currentForm = currentForm;
    }

    public void run()
    {
        // The number must arrive with a leading '+'; it is stored on the server without it.
        String mobileNumberString = machine.currentNumberTextField.getText();
        StringBuffer mobileNumberBuffer;

        // The length check prevents charAt(0) from failing on an empty field; an empty or '+'-less
        // number skips all saving and goes to the else branch.
        if (mobileNumberString.length() > 0 && mobileNumberString.charAt(0) == '+')
        {
            mobileNumberBuffer = new StringBuffer();

            // Copies every character after the '+', so "+4412345" becomes "4412345".
            for (int i = 1; i < mobileNumberString.length(); i++)
            {
                mobileNumberBuffer.append(mobileNumberString.charAt(i));

            }
            firstName = machine.firstNameTextField.getText();
            lastName = machine.lastNameTextField.getText();
            currentNumber = mobileNumberBuffer.toString();
            // Index 0, 1 and 2 map to "?", "Male" and "Female"; any other index leaves sex unset.
            if (machine.genderBox.getSelectedIndex() == 0)
            {
                sex = "?";
            }

            if (machine.genderBox.getSelectedIndex() == 1)
            {
                sex = "Male";
            }

            if (machine.genderBox.getSelectedIndex() == 2)
            {
                sex = "Female";
            }

            email = machine.emailTextField.getText();
            // Flags start at their defaults and are switched only by the matching checkbox, so
            // each is always the literal "true" or "false".
            shareNumber = "false";
            shareEmail = "false";
            disableSubscriptions = "false";
            canBeCalled = "true";
            if (machine.showNumberBox.isSelected())
            {
                shareNumber = "true";
            }
            if (machine.showEmailBox.isSelected())
            {
                shareEmail = "true";
            }
            if (machine.subscriptionsBox.isSelected())
            {
                disableSubscriptions = "true";
            }
            // canBeCalled is the only flag that defaults to "true" and is turned off when its box
            // is unchecked.
            if (!machine.contactsCalling.isSelected())
            {
                canBeCalled = "false";
            }

            // Free-text fields pass through StoreMessage.encode, while sex and the flags are fixed
            // words and are appended raw, giving for example
            // "userID=7&firstName=...&sex=Male&...&canBeCalled=true".
            String message = new StringBuffer().append("userID=").append(
                    machine.userID).append("&firstName=").append(StoreMessage.encode(firstName)).append(
                    "&lastName=").append(StoreMessage.encode(lastName)).append("&currentNumber=").
                    append(StoreMessage.encode(currentNumber)).append("&sex=").append(sex).append(
                    "&email=").append(StoreMessage.encode(email)).append("&shareNumber=").append(
                    shareNumber).append("&shareEmail=").append(shareEmail).append(
                    "&disableSubscriptions=").
                    append(disableSubscriptions).append("&canBeCalled=").append(
                    canBeCalled).toString();
            System.out.println(message);

            HttpConnection hc = null;
            InputStream in = null;
            OutputStream out = null;



            try
            {
                String url = "http://backend.example/UpdateDetails";

                hc = (HttpConnection) Connector.open(url);

                hc.setRequestMethod(HttpConnection.POST);
                hc.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                hc.setRequestProperty("Content-Length", Integer.toString(
                        message.length()));

                out = hc.openOutputStream();
                out.write(message.getBytes());
                // Reading the response code waits for the server; any status other than 200 is
                // turned into an IOException so it takes the same alert path as a network error.
                if (hc.getResponseCode() != HttpConnection.HTTP_OK)
                {
                    throw new IOException();
                }

            } catch (ConnectionNotFoundException cnfe)
            {
                // Each failure dismisses the dialog, shows an alert, clears onFrontPage and
                // returns, so neither the picture upload nor the success message runs.
                machine.dialog.dispose();
                Alert information = new Alert("");
                information.setString(
                        "Could not reach DalreRio. Unable to connect");
                information.setTimeout(Alert.FOREVER);
                information.setType(
                        AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(information);
                machine.onFrontPage = false;
                return;
            } catch (IOException ioe)
            {
                machine.dialog.dispose();
                Alert information = new Alert("");
                information.setString(
                        "Could not reach DalreRio. Unable to connect");
                information.setTimeout(Alert.FOREVER);
                information.setType(
                        AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(information);
                machine.onFrontPage = false;
                return;
            } finally
            {
                // The close step runs whether or not the request failed; if closing fails after a
                // successful request, an alert is shown but execution continues to the upload and
                // the success alert.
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
                    Alert information = new Alert("");
                    information.setString(
                            "Could not reach DalreRio. Unable to connect");
                    information.setTimeout(Alert.FOREVER);
                    information.setType(
                            AlertType.INFO);
                    Display.getDisplay(machine.launcher).setCurrent(information);
                    machine.onFrontPage = false;
                }
            }
            // An empty proPicPath means no new picture was chosen, so only the details are saved.
            if (!machine.proPicPath.equals(""))
            {
                String fileName = "";

                StringTokenizer tokFileName = new StringTokenizer(
                        machine.browsedPath, "/");
                while (tokFileName.hasNext())
                {
                    fileName = tokFileName.nextToken();
                }

                HttpConnection hc2 = null;
                InputStream in2 = null;
                OutputStream out2 = null;



                try
                {

                    int contactUserID = machine.userID;
                    InputStream is = null;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] res = null;
                    System.out.println("boom! 1");



                    // proPicPath is opened as a file URL through the Generic Connection Framework,
                    // and its full contents are buffered in bos before the upload is built.
                    final FileConnection fc =
                            (FileConnection) Connector.open(
                            machine.proPicPath);
                    is = fc.openInputStream();
                    int ch;

                    // Read the picture file into memory
                    while ((ch = is.read()) != -1)
                    {
                        bos.write(ch);
                    }

                    System.out.println("boom! 2");
                    res = bos.toByteArray();
                    System.out.println("boom! 3");
                    // Form fields sent with the file: "nature" tags it as a profile picture and
                    // "userID" is the current user's ID as a string.
                    Hashtable params = new Hashtable();
                    params.put("nature", "profile_pic");
                    params.put("userID", new StringBuffer().append("").append(machine.userID).toString());
                    // The byte array goes in a multipart field named "upload_field" with a generic
                    // binary content type; the server-side name is the derived fileName.
                    HttpMultipartRequest req = new HttpMultipartRequest(
                            "http://backend.example/FileUpload", params,
                            "upload_field", fileName, "binary/octet-stream", res);

                    // If sending throws, one of the catch blocks below handles it and the success
                    // message is skipped.
                    req.send();

                } catch (ConnectionNotFoundException cnfe)
                {
                    machine.dialog.dispose();
                    Alert information = new Alert("");
                    information.setString(
                            "Could not reach DalreRio. Unable to connect");
                    information.setTimeout(Alert.FOREVER);
                    information.setType(
                            AlertType.INFO);
                    Display.getDisplay(machine.launcher).setCurrent(information);
                    machine.onFrontPage = false;
                    return;
                } catch (IOException ioe)
                {
                    machine.dialog.dispose();
                    Alert information = new Alert("");
                    information.setString(
                            "Could not reach DalreRio. Unable to connect");
                    information.setTimeout(Alert.FOREVER);
                    information.setType(
                            AlertType.INFO);
                    Display.getDisplay(machine.launcher).setCurrent(information);
                    machine.onFrontPage = false;
                    return;
                } catch (Exception ioe)
                {
                    machine.dialog.dispose();
                    Alert information = new Alert("");
                    information.setString(
                            "Could not reach DalreRio. Unable to connect");
                    information.setTimeout(Alert.FOREVER);
                    information.setType(
                            AlertType.INFO);
                    Display.getDisplay(machine.launcher).setCurrent(information);
                    machine.onFrontPage = false;
                    return;
                } finally
                {
                    try
                    {
                        if (out2 != null)
                        {
                            out2.close();
                        }
                        if (in2 != null)
                        {
                            in2.close();
                        }
                        if (hc2 != null)
                        {
                            hc2.close();
                        }
                    } catch (IOException ioe)
                    {
                        Alert information = new Alert("");
                        information.setString(
                                "Could not reach DalreRio. Unable to connect");
                        information.setTimeout(Alert.FOREVER);
                        information.setType(
                                AlertType.INFO);
                        Display.getDisplay(machine.launcher).setCurrent(
                                information);
                        machine.onFrontPage = false;
                    }
                }
            }
            // Reached only when every request succeeded or the picture step was skipped; the main
            // form is shown first and the confirmation alert is then placed over it.
            machine.dialog.dispose();
            machine.dalreRio.show();
            Alert completed = new Alert("");
            completed.setString(
                    "Your settings have been saved.");
            completed.setTimeout(Alert.FOREVER);
            completed.setType(
                    AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(completed);



        } else
        {
            // A number without the '+' prefix sends nothing; the dialog is dismissed and the user
            // is asked to add the prefix.
            machine.dialog.dispose();
            Alert information = new Alert("");
            information.setString(
                    "Please add the '+' prefix to your mobile number.");
            information.setTimeout(Alert.FOREVER);
            information.setType(
                    AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(information);
        }
    }
}
