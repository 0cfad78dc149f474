/*
 * Opens the image chosen in the captured-image list by copying the matching picture from the
 * camera canvas into a label and showing the preview form.
 */
package com.dalrerio.messaging;

import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.list.DefaultListModel;

public class OpenImageCommand extends Command {

	Form viewImagesPage;
	Form previewImagePage;
	 Label imageItem = null;
	 DefaultListModel listmodel = null;
	 VideoMessage.VideoCanvas cameraCanvas = null;
	public OpenImageCommand(String commandName, Form viewImagesPage, 
	                              Form previewImagePage, Label imageItem, DefaultListModel listmodel,                 VideoMessage.VideoCanvas cameraCanvas) {
		super(commandName);
		this.viewImagesPage = viewImagesPage;
		this.previewImagePage = previewImagePage;
		this.imageItem = imageItem;	
		this.listmodel = listmodel;
		this.cameraCanvas = cameraCanvas;
	}
	
	public void actionPerformed(ActionEvent ev) {
		Form currentForm = Display.getInstance().getCurrent();
		// Acts only from the list form and only when the model holds rows, so an empty list never
		// indexes the image array.
		if(currentForm == viewImagesPage && listmodel.getSize() > 0) {
			// The list row index is reused as the array index, so row 2 shows image[2]; list and
			// array must stay in the same order.
			imageItem.setIcon(cameraCanvas.image[listmodel.getSelectedIndex()]);
			this.previewImagePage.show();				
	    }
	currentForm = null;
	}
}
