/*
 * Runs in the background to post the user's feedback text to the server and tell the user that it
 * was sent. The form body joins the user ID with the text, which encodeFormValue percent-encodes
 * first. The thread writes the body and reads the response code; the success alert is
 * shown once the server has answered with success. Connection or I/O failures and error answers
 * close the progress dialog, show an alert that stays until dismissed and clear onFrontPage.
 */
package com.dalrerio.threads;

import com.sun.lwuit.Form;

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

public class FeedBack extends Thread {

	StateMachine machine;
	String objectID;
	Form currentForm;
	String feedbackMessage;

	public FeedBack(StateMachine machine, String feedbackMessage) {
		this.machine = machine;
		this.feedbackMessage = feedbackMessage;

	}

	public void run() {
		
		// With userID 7 and the text "a&b c" the body is "userID=7&message=a%26b+c".
		String message = "userID=" + machine.userID + "&message="+encodeFormValue(feedbackMessage);

		
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		

		try {
			String url = "http://chat.example/PopulateFeedback";
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod("POST");
			hc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length",
					Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			if (hc.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException();
			// The dialog is closed and the success alert shown once the server has answered with
			// success; the body is not read, so in is still null when the finally block runs.
			machine.dialog.dispose();
			
			 Alert alert = new Alert("");
				
			 alert.setString("Your feedback has been sent.");
			 alert.setTimeout(Alert.FOREVER);
			 alert.setType(AlertType.INFO);
			
			 Display.getDisplay(machine.launcher).setCurrent(alert);

		}

		catch (ConnectionNotFoundException cnfe) {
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
		}

		finally {
			// Each close is guarded because only the resources that were actually opened are
			// non-null.
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (hc != null)
					hc.close();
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

	// percent-encodes a form value so that '&', '=' and '+' in it stay part of the value
	private static String encodeFormValue(String value) {
		// A null value is sent as the literal text "null".
		if (value == null)
			return "null";
		// The value's bytes are encoded one at a time, so a character that takes several bytes
		// becomes several %XX groups.
		byte[] bytes = value.getBytes();
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a signed byte into 0..255, so bytes above 127 give two hex
			// digits and not a negative number.
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
					|| (b >= '0' && b <= '9') || b == '-' || b == '_'
					|| b == '.' || b == '*') {
				encoded.append((char) b);
			} else if (b == ' ') {
				// A space becomes '+', as form encoding requires.
				encoded.append('+');
			} else {
				encoded.append('%');
				String hex = Integer.toHexString(b).toUpperCase();
				// Hex values below 16 are padded, so a newline (10) becomes "%0A".
				if (hex.length() < 2)
					encoded.append('0');
				encoded.append(hex);
			}
		}
		return encoded.toString();
	}

}
