package com.dalrerio.messaging;

import com.sun.lwuit.Command;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.list.ContainerList;
import com.sun.lwuit.list.DefaultListModel;

import javax.microedition.midlet.MIDlet;

/**
 * Deletes the photo selected on the captured photos page. The canvas' image array and
 * imageDataCollection stay compact and aligned with the list positions; then it goes back to the
 * camera as the photo preview's Delete does.
 */
public class DeleteImageCommand extends Command {

	MIDlet midlet;
	VideoMessage.VideoCanvas cameraCanvas;
	Form viewImagesPage;
	Form previewImagePage;
	Label imageItem;
	ContainerList imageList;
	DefaultListModel imageListModel;

	public DeleteImageCommand(String commandName, MIDlet midlet, VideoMessage.VideoCanvas cameraCanvas,
			Form viewImagesPage, Form previewImagePage, Label imageItem,
			ContainerList imageList, DefaultListModel imageListModel) {
		super(commandName);
		this.midlet = midlet;
		this.cameraCanvas = cameraCanvas;
		this.viewImagesPage = viewImagesPage;
		this.previewImagePage = previewImagePage;
		this.imageItem = imageItem;
		this.imageList = imageList;
		this.imageListModel = imageListModel;
	}

	public void actionPerformed(ActionEvent ev) {
		int index = imageListModel.getSelectedIndex();
		if (index < 0 || index >= imageListModel.getSize()) {
			return;
		}
		for (int i = index; i < cameraCanvas.image.length - 1; i++) {
			cameraCanvas.image[i] = cameraCanvas.image[i + 1];
		}
		cameraCanvas.image[cameraCanvas.image.length - 1] = null;
		cameraCanvas.imageDataCollection.removeElementAt(index);
		imageListModel.removeItem(index);
		cameraCanvas.resumePlay();
		PreviewImage preview = new PreviewImage(midlet, cameraCanvas, null);
		preview.commandAction(preview.deleteCommand, preview);
	}
}
