package com.dalrerio.messaging;

import com.sun.lwuit.Image;

import javax.microedition.media.MediaException;

/**
 * The Runnable class that is in charge of capturing images from the camera.
 */
class VideoMessageVideoCanvasClosure implements Runnable {
	private final VideoMessage.VideoCanvas canvas;

	/**
	 * Constructor for the runnable task class.
	 * @param canvas the VideoCanvas class instance
	 */
	VideoMessageVideoCanvasClosure(VideoMessage.VideoCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * The run method in charge of capturing images.
	 */
	public void run() {
		try {
			canvas.displayMenu("CAPTURING_IMAGE");

			canvas.repaint();

			try {
				//If the canvas cannot support the specified resolution, then,
				//an exception is thrown.
				canvas.imageData =
				canvas.videoDisplay.getSnapshot("width=320&height=240");
			} catch (MediaException ex) {
				//If an unsupported resolution is attempted, this exception is thrown.
				//No other processing is needed, because a simple getSnapshot method call is
				//performed after this exception is thrown.
				canvas.imageData = canvas.videoDisplay.getSnapshot(null);
			}
			
			if (canvas.imageData!=null && canvas.imageData.length>0) {
				if (canvas.imageIndex<0) {
					canvas.imageIndex = 0;
				}

				//Store the image to a stock to preserve older images.
				canvas.imageDataCollection.addElement(canvas.imageData);

				//Create the image with the captured data.
				canvas.image[canvas.imageIndex] =
						Image.createImage(canvas.imageData, 0, canvas.imageData.length);

				canvas.displayMenu("CAPTURE_IMAGE");

				canvas.repaint();
				canvas.imageIndex++;
			}
		} catch (MediaException ex) {
			canvas.displayMenu("CAPTURE_IMAGE");

			canvas.repaint();

		} catch (IllegalStateException ex) {
			canvas.displayMenu("CAPTURE_IMAGE");

			canvas.repaint();
		} catch (SecurityException ex) {
			canvas.displayMenu("CAPTURE_IMAGE");

			canvas.repaint();
		}
	}
}
