/*
 * Sends one chat message to the backend as a URL-encoded form POST, running on whatever thread
 * executes this Runnable. One constructor takes the recipient's tag name and leaves recipientID at
 * 0, and the other takes a numeric recipient ID. run tests recipientID == 0 to pick the tag-name
 * case, and in that case it first resolves the tag to an ID with a separate blocking POST through
 * getUserID. Every failure path shows the same alert on the launcher's display and sets
 * machine.onFrontPage to false.
 */
package com.dalrerio.threads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class StoreMessage implements Runnable {

    String messageContent;
    String recipientChatterTagName;
    int senderID;
    int recipientID;
    int userID;
    StateMachine machine;

    public StoreMessage(String messageContent, int senderID, String recipientChatterTagName, int userID, StateMachine machine) {
        this.messageContent = messageContent;
        this.senderID = senderID;
        // run checks for exactly 0 to choose the tag-name path, so 0 is the marker that this
        // constructor was used.
        this.recipientID = 0; //initialize to 0
        this.recipientChatterTagName = recipientChatterTagName;
        this.userID = userID;
        this.machine = machine;
    }

    public StoreMessage(String messageContent, int senderID, int recipientID, int userID, StateMachine machine) {
        this.messageContent = messageContent;
        this.senderID = senderID;
        this.recipientID = recipientID;
        // run reads the tag name only when recipientID is 0, so this constructor leaves it null.
        this.recipientChatterTagName = null;
        this.userID = userID;
        this.machine = machine;
    }

    public void run() {
        String message = "";

        // Tag-addressed messages resolve the recipient with getUserID before the body is built,
        // which adds a second blocking round trip. They are also sent with isRead=true, while
        // ID-addressed ones go with isRead=false.
        if (this.recipientID == 0) {
            // Only messageContent needs percent-encoding here, because the other values are ints
            // or fixed literals and cannot contain '&' or '='.
            message = "message=" + encode(this.messageContent) + "&senderID=" +
                    this.senderID + "&recipientID=" +
                    getUserID(this.recipientChatterTagName) + "&userID=" + this.userID + "&isRead=true";
        } else {
            message = "message=" + encode(this.messageContent) + "&senderID=" +
                    this.senderID + "&recipientID=" +
                    this.recipientID + "&userID=" + this.userID + "&isRead=false";
        }

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            String url = "http://chat-backend.example/PopulateFedeMessage";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is pure ASCII, since encode emits only ASCII and the rest are ints and
            // literals. The character count therefore equals the byte count written below.
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));


            // send the message to the server
            out = hc.openOutputStream();
            out.write(message.getBytes());
            // getResponseCode completes the exchange. Any status other than 200 is turned into an
            // IOException so that it reaches the same alert as a transport error. The response
            // body is never read.
            if (hc.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException();

        }




        catch (ConnectionNotFoundException cnfe) {

                // ConnectionNotFoundException is a subclass of IOException, so it has to be caught
                // first. Both handlers react identically.
                Alert alert = new Alert("");

                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);


                Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;

            } catch (IOException ioe) {

                Alert alert = new Alert("");

                alert.setString("Could not reach DalreRio. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);
                Display.getDisplay(machine.launcher).setCurrent(alert);

                machine.onFrontPage = false;

            } finally {
                // Streams are closed before the connection itself. A failure while closing shows
                // the same alert again.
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
       
    }

    /*
     *  This function returns a userID for the specified tagName.
     */
    public int getUserID(String tagName) {
        // Stays 0 if the request fails, so the caller then puts 0 into recipientID.
        int userIDFromTag = 0;
        String message = "recipientTagName=" + encode(tagName);
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            String url = "http://chat-backend.example/GetUserIDFromTagName";
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));


            // send the tag name to the server
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();

            // Collects the whole response in 256-byte chunks until end of stream.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[256];
            int read;
            // read the server's response

            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }

            String response = new String(buffer.toByteArray());
            // The body must be the decimal ID alone. For example, a body of "42" yields 42.
            userIDFromTag = Integer.parseInt(response);

        } catch (IOException ioe) {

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
        return userIDFromTag;
    }

    // Percent-encodes a form value so characters like '&' and '=' stay inside it
    public static String encode(String value) {
        byte[] bytes;
        try {
            // String.valueOf turns a null argument into the text "null" instead of throwing.
            bytes = String.valueOf(value).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is reported as unsupported.
            bytes = String.valueOf(value).getBytes();
        }
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes the byte unsigned. A UTF-8 byte such as 0xC3 (-61 as a Java
            // byte) becomes 195 and is encoded as %C3.
            int b = bytes[i] & 0xFF;
            // Letters, digits and - _ . * pass through unchanged. Everything else is escaped,
            // including space and '+', so a space becomes %20 rather than '+'.
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '*') {
                encoded.append((char) b);
            } else {
                encoded.append('%');
                // The high nibble and then the low nibble index the hex digit string. For '&'
                // (0x26) this gives '2' then '6', so the output is "%26".
                encoded.append("0123456789ABCDEF".charAt(b >> 4));
                encoded.append("0123456789ABCDEF".charAt(b & 0x0F));
            }
        }
        return encoded.toString();
    }
}
