/*
 * Builds the voice message page (recipient, tags, record button) on its own thread, as Video does
 * for the camera page, whose contact list it shares. It ends by closing machine.dialog and showing
 * the page (after a failure fillContactBox has closed it and shown the alert).
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;

import userclasses.StateMachine;

public class Audio extends Video {

	public Audio(StateMachine machine, Form currentForm) {
		super(machine, currentForm);
	}

	public void run() {
		machine.audioMessagePage = machine.getAudioMessagePage();
		machine.audioMessagePage.addCommand(new FedeBackCommand(machine, "Back", machine.audioMessagePage, currentForm));
		machine.audioButton = machine.findAudioButton(machine.audioMessagePage);
		machine.audioContactBox = machine.findComboBox(machine.audioMessagePage);
		machine.audioTagField = machine.findTagField(machine.audioMessagePage);
		machine.audioTagField.addFocusListener(machine);
		if (!fillContactBox(machine.audioContactBox)) return;
		// a recording that is kept (a send refused for want of a recipient) can be sent from here
		if (machine.svc != null && machine.voiceCanvas != null && machine.voiceCanvas.recordedSoundArray != null) {
			machine.audioMessagePage.removeCommand(machine.svc);
			machine.audioMessagePage.addCommand(machine.svc);
		}
		machine.dialog.dispose();
		machine.audioMessagePage.show();
	}
}
