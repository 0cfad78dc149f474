package com.dalrerio.threads;

import com.sun.lwuit.Form;
import com.sun.lwuit.Image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import userclasses.StateMachine;

/**
 * Downloads the profile picture of machine.contactUserID and puts it on the page's ContactPicButton.
 * The caller disposes the dialog and shows the page.
 */
public class GetProfilePic extends Thread
{
	Form contactForm;
	StateMachine machine;
	int userID;
	public GetProfilePic(Form contactForm, StateMachine machine)
	{
		this.contactForm = contactForm;
		this.machine = machine;
		this.userID = machine.contactUserID;
	}
	
	public void run()
	{
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		String message = "userID=" + userID;
		try {
			hc = (HttpConnection) Connector.open("http://api.social-app.example/GetProfilePic");
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			byte[] data = Notifications.readFully(in);
			if (data.length > 0) {
				machine.findContactPicButton(contactForm).setIcon(Image.createImage(data, 0, data.length));
				contactForm.repaint();
			}
		} catch (IOException ioe) {
			// no picture: the page shows without it
		} catch (IllegalArgumentException iae) {
			// not an image: the page shows without it
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (hc != null)
					hc.close();
			} catch (IOException ioe) {
			}
		}
	}
}
