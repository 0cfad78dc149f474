/*
 * Sends the image chosen in the camera screens to the contact picked in the contact box. When no
 * contact is picked, it warns and rebuilds the video page instead.
 */
package com.dalrerio.messaging;

import com.dalrerio.commands.SendVideoImageCommand;
import com.dalrerio.threads.SendImage;
import com.dalrerio.threads.Video;
import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendSelectedImageCommand extends Command {

	StateMachine machine;
	public SendSelectedImageCommand(String commandName, StateMachine machine) {
		super(commandName);
		this.machine = machine;
    }
	
	
	public void actionPerformed(ActionEvent ev) {
		// Index 0 of the contact box counts as no recipient. The alert goes up on the LCDUI
		// display and the camera is released. A Video thread then reloads the video page behind a
		// loading screen, a new Send command is added and the camera button is disabled.
		if(machine.videoContactBox.getSelectedIndex() == 0){
			Alert alert = new Alert("");
			alert.setString("Please select a recipient first");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			
			
			machine.videoCanvas.releaseResources();
			
			new Video(machine, machine.videoPage).start();
			machine.showLoading(machine.videoPage, "Loading page...");
			machine.svic = new SendVideoImageCommand("Send", machine);
			machine.cameraMessagePage.addCommand(machine.svic);
			machine.cameraButton.setEnabled(false);
		}
		else{
			// The bytes come from imageDataCollection at imageSelectedIndex and are sent as jpg
			// together with the tag text and the contact index.
			new SendImage(machine, machine.videoTagField.getText(), "jpg", machine.videoContactBox.getSelectedIndex(), (byte[])machine.videoCanvas.imageDataCollection.elementAt(machine.imageSelectedIndex), machine.videoCanvas).start();
			machine.showLoading(com.sun.lwuit.Display.getInstance().getCurrent(), "Sending image...");
	}
}
}
