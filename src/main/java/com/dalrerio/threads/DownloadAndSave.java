/*
 * Downloads the server's file named by machine.fileNameLabel (DownloadFile) into the file the
 * saver created (io/FileSaver), then closes the dialog and goes back to originForm with a
 * confirmation. DownloadAndSaveVoice does the same for voice messages. download() is also used
 * to play received voice and video messages.
 */
package com.dalrerio.threads;

import com.sun.lwuit.Form;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class DownloadAndSave extends Thread {

	StateMachine machine;
	Form originForm;
	FileConnection fc;
	/** What is saved, as the confirmation names it. */
	protected String what = "file";

	public DownloadAndSave(StateMachine machine, Form originForm, FileConnection fc) {
		this.machine = machine;
		this.originForm = originForm;
		this.fc = fc;
	}

	public void run() {
		String text = "The " + what + " has been saved.";
		try {
			byte[] data = download("fileName=" + StoreMessage.encode(machine.fileNameLabel.getText()));
			OutputStream out = fc.openOutputStream();
			out.write(data);
			out.close();
			fc.close();
		} catch (IOException ioe) {
			text = "Could not save the " + what + ".";
		}
		machine.dialog.dispose();
		originForm.show();
		Alert alert = new Alert("");
		alert.setString(text);
		alert.setTimeout(Alert.FOREVER);
		alert.setType(AlertType.INFO);
		Display.getDisplay(machine.launcher).setCurrent(alert);
	}

	/** The bytes of the server's file that message names ("fileName=<name>" or "fileID=<sendID>"). */
	public static byte[] download(String message) throws IOException {
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			hc = (HttpConnection) Connector.open("http://files.example/DownloadFile");
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			out = hc.openOutputStream();
			out.write(message.getBytes());
			in = hc.openInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[512];
			int read;
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			return buffer.toByteArray();
		} finally {
			if (out != null)
				out.close();
			if (in != null)
				in.close();
			if (hc != null)
				hc.close();
		}
	}
}
