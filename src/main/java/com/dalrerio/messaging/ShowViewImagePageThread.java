/*
 * Runs on its own thread, created by start, which waits until the transition alert is shown before
 * pausing the camera canvas and showing the image-viewing form.
 */
package com.dalrerio.messaging;

import com.sun.lwuit.Form;

import javax.microedition.midlet.MIDlet;

public class ShowViewImagePageThread implements Runnable{
	Thread t = null;
	PageTransitionAlert alert = null;
	Form fedeMenu = null;
	Form viewImagesPage = null;
	MIDlet midlet = null;
	VideoMessage.VideoCanvas cameraCanvas = null;
	
	
	public ShowViewImagePageThread(PageTransitionAlert alert, 
													Form fedeMenu,Form viewImagesPage,
													MIDlet midlet, VideoMessage.VideoCanvas cameraCanvas)
	{
		this.alert = alert;
		this.fedeMenu = fedeMenu;
		this.viewImagesPage = viewImagesPage;
		this.midlet = midlet;
		this.cameraCanvas = cameraCanvas;
	}

	void start()
	{
		t = new Thread(this);
		t.start();
	}
	
	void showViewImagesPage()
	{
		cameraCanvas.pause();
		viewImagesPage.show();
	}
	/**
	 * Polls alert.isShown() with no sleep, so the form appears only after the alert is on screen.
	 */
	public void run() {
		while(!alert.isShown());
	
		showViewImagesPage();
	}

}
