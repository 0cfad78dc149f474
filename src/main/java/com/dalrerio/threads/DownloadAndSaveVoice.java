/*
 * Downloads the voice message named by machine.fileNameLabel (DownloadFile) into the file the
 * voice saver created, then closes the dialog and goes back to originForm with a confirmation:
 * DownloadAndSave's work, for voice messages.
 */
package com.dalrerio.threads;

import com.sun.lwuit.Form;

import javax.microedition.io.file.FileConnection;

import userclasses.StateMachine;

public class DownloadAndSaveVoice extends DownloadAndSave {

	public DownloadAndSaveVoice(StateMachine machine, Form originForm, FileConnection fc) {
		super(machine, originForm, fc);
		what = "voice message";
	}
}
