/*
 * Checks and submits a new-tribe form whose fields are held by the StateMachine, talking to the
 * server with form-encoded HTTP POSTs. Firing the command starts a worker thread that runs
 * create(). create() asks the server whether the tag (without its leading '#') is taken, then
 * whether the name is taken, and then checks the '#' prefix and copies the stripped tag into the
 * shared tribeTagNameBuffer field. Only when the name, description and tag fields are non-empty
 * and free of '+' does it start a second thread on this object, whose run() posts the tribe
 * through createTribe(). Rejections and connection errors are reported through lcdui Alerts on
 * machine.launcher's display, and every connection error path also sets machine.onFrontPage to
 * false.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.StoreMessage;
import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.events.ActionEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import userclasses.StateMachine;

public class CreateCommand extends Command implements Runnable {
    /**
     * Supplies the form fields, userID, launcher, dialog and forms; every method here reads from
     * it.
     */
    StateMachine machine;
    /**
     * Tag name without its leading '#'. create() fills it before the posting thread starts, and
     * createTribe() reads it on that thread, so it stays null until a tag with a '#' prefix has
     * been seen.
     */
    StringBuffer tribeTagNameBuffer;
    
    public CreateCommand(String commandName, StateMachine machine) {
        super(commandName);
        this.machine = machine;
    }
    
    /**
     * Returns at once; all server checks, alerts and the loading indicator are then driven from
     * the background thread.
     */
    public void actionPerformed(ActionEvent ev) {
        //The name checks below ask the server: make them off the UI thread.
        new Thread() {
            public void run() {
                create();
            }
        }.start();
    }

    /**
     * Runs its checks in a fixed order: tag in use, name in use, '#' prefix, then non-empty and
     * '+'-free fields, and the first check that fails ends the flow. When a server check cannot
     * connect, that check shows its alert and returns false, so the flow still moves on to the
     * next check.
     */
    void create() {
        // Read once up front; the '#' test and the stripping below both work on this copy of the
        // tag field.
        String tribeTagNameString = machine.tribeTagField.getText();
        
        //Check if tribeTag name already exists.
        if (this.tagAlreadyInTribe() == false) {
            //Check if tribeName already exists.
            if (this.nameAlreadyInTribe() == false) {
                //If the first character of the tag name is a # sign, then remove it
                if (tribeTagNameString.length() > 0 && tribeTagNameString.charAt(0) == '#') {
                    // A fresh buffer is made on each run so earlier input never leaks in. Example:
                    // "#hiking" gives "hiking", while a lone "#" gives an empty buffer even though
                    // the field itself is non-empty.
                    tribeTagNameBuffer = new StringBuffer();

                    for (int i = 1; i < tribeTagNameString.length(); i++) {
                        tribeTagNameBuffer.append(tribeTagNameString.charAt(i));
                    }

                    // Each field must be non-empty and must not hold '+' according to
                    // machine.contains. If any field fails, the method returns with no alert and
                    // no request. The tag field is tested here with its '#' still in place.
                    if (!machine.tribeNameField.getText().equals("")
                        && machine.contains(machine.tribeNameField.getText(), '+') == false) {
                        if (!machine.tribeDescriptionArea.getText().equals("")
                            && machine.contains(machine.tribeDescriptionArea.getText(), '+') == false) {
                            if (!machine.tribeTagField.getText().equals("")
                                && machine.contains(machine.tribeTagField.getText(), '+') == false) {
                                // The thread runs this object's run(), which calls createTribe().
                                // The loading indicator is raised right after the thread starts
                                // and is cleared when createTribe() disposes machine.dialog.
                                new Thread(this).start();
                                machine.showLoading(Display.getInstance().getCurrent(), "Creating tribe...");
                            }
                        }
                    }
                } else {
                    // Reached when the tag field is empty or lacks the leading '#'. Alert.FOREVER
                    // keeps the message up until the user dismisses it.
                    Alert alert = new Alert("");
                    alert.setString("Please add the '#' prefix to your tribe tag name.");
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.INFO);

                    javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
                }
            } else {
                Alert alert = new Alert("");
                alert.setString("Tribe name already in use. Try another");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);

                javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
            }

        } else {
            // The tag check runs first, so a taken tag stops the flow before the name is ever sent
            // to the server.
            Alert alert = new Alert("");
            alert.setString("Tribe tag name already in use. Try another");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);

            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
        }
    }
    
    /**
     * Posts the encoded name, description and stripped tag along with the raw userID. No response
     * body is read; only the status code decides success.
     */
    void createTribe() {
        String message = "tribeName=" + StoreMessage.encode(machine.tribeNameField.getText()) + "&tribeDescription=" + StoreMessage.encode(machine.tribeDescriptionArea.getText()) + 
                "&userID=" + machine.userID + "&tribeTagName=" + StoreMessage.encode(tribeTagNameBuffer.toString());
        int length = message.length();
        
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        
        try {
            String url = "http://app-server.example/PopulateTribe";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod("POST");
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length is set from the character count of the message string.
            hc.setRequestProperty("Content-Length", Integer.toString(length));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            // Any status other than 200 is raised as an IOException so that it shows the same
            // alert as a failed connection.
            if (hc.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException();
            }
        } catch(ConnectionNotFoundException cnfe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } catch(IOException ioe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } finally {
            // Closes whatever was opened, and a failure while closing shows the same connection
            // alert.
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
            } catch(IOException ioe) {
                Alert alert = new Alert("");
                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                
                javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;
            }
        }
        
        //Dispose this form and show the dalrerio form.
        machine.dialog.dispose();
        // Reached after success and after every handled failure, so the dalreRio form replaces the
        // loading view either way.
        machine.dalreRio.show();
    }

    /**
     * Thread body started from create(). It depends on tribeTagNameBuffer having been set there
     * before the thread was started.
     */
    public void run() {
        this.createTribe();
    }
    
    /**
     * Reads the stream to its end in 256-byte chunks and decodes the bytes with the platform
     * default encoding. The whole body is returned untrimmed, so callers comparing it with "true"
     * need an exact match with no trailing whitespace.
     */
    private String readResponse(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[256];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return new String(buffer.toByteArray());
    }
    
    /**
     * Posts the encoded tribe name and returns true only if the reply body is exactly "true". Any
     * other reply, or any connection or I/O failure once its alert is shown, gives false.
     */
    public boolean nameAlreadyInTribe() {
        boolean nameAlreadyInTribe = false;
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        
        String message = "tribeName=" + StoreMessage.encode(machine.tribeNameField.getText());
        int length = message.length();
        
        try {
            String url = "http://app-server.example/NameAlreadyInTribe";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod("POST");
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(length));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            
            in = hc.openInputStream();
            String tribeNameResponse = readResponse(in);
            
            System.out.println("This is the response: " + tribeNameResponse);
            
            if (tribeNameResponse.equals("true")) {
                nameAlreadyInTribe = true;
            }
        } catch(ConnectionNotFoundException cnfe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } catch(IOException ioe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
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
            } catch(IOException ioe) {
                Alert alert = new Alert("");
                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                
                javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;
            }
        }
        
        return nameAlreadyInTribe;
    }
    
    /**
     * Works like nameAlreadyInTribe, but first strips one leading '#' from a local copy of the
     * tag, so "#hiking" and "hiking" are both sent as "hiking". It uses a local buffer and leaves
     * the tribeTagNameBuffer field untouched.
     */
    public boolean tagAlreadyInTribe() {
        boolean tagAlreadyInTribe = false;
        String tribeTagName = machine.tribeTagField.getText();
        
        //If the first character of the tribeTag is "#"
        //then remove it.
        if (tribeTagName.length() > 0 && tribeTagName.charAt(0) == '#') {
            StringBuffer tribeTagNameBuffer = new StringBuffer();
            
            for (int i = 1; i < tribeTagName.length(); i++) {
                tribeTagNameBuffer.append(tribeTagName.charAt(i));
            }
            
            tribeTagName = tribeTagNameBuffer.toString();
        }
        
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        
        String message = "tribeTagName=" + StoreMessage.encode(tribeTagName);
        int length = message.length();
        
        try {
            String url = "http://app-server.example/TagAlreadyInTribe";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod("POST");
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(length));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            
            in = hc.openInputStream();
            String tribeTagNameResponse = readResponse(in);
            
            System.out.println("This is the response: " + tribeTagNameResponse);
            
            if (tribeTagNameResponse.equals("true")) {
                tagAlreadyInTribe = true;
            }
        } catch(ConnectionNotFoundException cnfe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } catch(IOException ioe) {
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            
            javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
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
            } catch(IOException ioe) {
                Alert alert = new Alert("");
                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                
                javax.microedition.lcdui.Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;
            }
        }
        
        return tagAlreadyInTribe;
    }
}
