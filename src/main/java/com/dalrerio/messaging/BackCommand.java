/*
 * Handles the back key for the captured-image screens. From the image list it empties the list,
 * resumes the camera preview and gives the LCDUI display back to the camera canvas. From a
 * single-image preview it returns to the list.
 */
package com.dalrerio.messaging;

import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.list.ContainerList;
import com.sun.lwuit.list.DefaultListModel;

import javax.microedition.midlet.MIDlet;

public class BackCommand extends Command{
	
	Form viewImagesPage;
	Form previewImagePage;
	MIDlet midlet = null;
	VideoMessage.VideoCanvas cameraCanvas = null;
	
	ContainerList imageList = null;
	DefaultListModel listModel = null;
	
	public BackCommand(String commandName, Form viewImagesPage, ContainerList imageList, Form previewImagePage, MIDlet midlet, VideoMessage.VideoCanvas cameraCanvas){
		super(commandName);
		this.viewImagesPage = viewImagesPage;
		this.imageList = imageList;
		this.previewImagePage = previewImagePage;
		this.midlet = midlet;
		this.cameraCanvas = cameraCanvas;
	}
	
	public void actionPerformed (ActionEvent ev){
		Form current = Display.getInstance().getCurrent();
		if(current == viewImagesPage){
			// Swapping in a fresh empty model clears the list without touching the old model, and
			// the field is dropped again once the canvas is current.
			listModel = new DefaultListModel();
			imageList.setModel(listModel);
			listModel.removeAll();
			cameraCanvas.resumePlay();
			cameraCanvas.displayMenu("CAPTURE_IMAGE");
			javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(cameraCanvas);
			listModel = null;
		}
		else if(current == previewImagePage){
			viewImagesPage.show();
		}
	}

}
