/*
 * Builds the captured-photos screen by configuring the form passed in rather than this object
 * itself. The constructor stores the camera canvas, list and image array, titles that form, adds
 * Open and Back commands with this object as listener, and shows it. A private helper scales lcdui
 * images in two nearest-neighbour passes.
 */
package com.dalrerio.messaging;

import com.sun.lwuit.Command;
import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.list.ContainerList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The class which represent the page where,
 * the user select images from!
 *
 */
public class ViewImages extends Form implements ActionListener{
	Image[] imageArray= null; 
	Command backCommand = null;
	Command openCommand = null;
	MIDlet midlet = null;
	VideoMessage.VideoCanvas cameraCanvas = null;
	Form viewImagesForm = null;
	ContainerList imageList = null;
	
	public ViewImages(MIDlet midlet,VideoMessage.VideoCanvas cameraCanvas,Form viewImagesForm ,
													 ContainerList imageList, Image[] imageArray)
	{
		this.midlet = midlet;
		this.cameraCanvas = cameraCanvas;
		this.viewImagesForm = viewImagesForm;
		this.imageList = imageList;
		this.imageArray = imageArray;
		
		viewImagesForm.setTitle("Captured Photos");
		
		openCommand = new Command("Open");
		backCommand = new Command("Back");
		
		viewImagesForm.addCommand(openCommand);
		viewImagesForm.addCommand(backCommand);
		viewImagesForm.addCommandListener(this);
		viewImagesForm.show();
	}
	
	/**
	 * Resizes an image by sampling columns and then rows
	 * of the source image with fixed-point stepping.
	 */
	private Image resizeImage(Image src, int resizedImageWidth, int resizedImageHeight) 
	 {
		
		
		  int srcWidth = src.getWidth();
		  int srcHeight = src.getHeight();
		  Image tmp = Image.createImage(resizedImageWidth, srcHeight);
		  Graphics g = tmp.getGraphics();
		  // Source-to-target ratio in 16.16 fixed point; pos starts at half a step so each target
		  // column samples the centre of its source span. Example: 320 to 160 gives ratio 131072
		  // (2.0) and pos 65536, so target column x draws source column 2x+1.
		  int ratio = (srcWidth << 16) / resizedImageWidth;
		  int pos = ratio/2;    
		
		
		  //Horizontal Resize
		  for (int x = 0; x < resizedImageWidth; x++) {
		   g.setClip(x, 0, 1, srcHeight);
		   // Shifting the whole source left by the sampled column while clipped to one pixel
		   // copies just that column into column x.
		   g.drawImage(src, x - (pos >> 16), 0, Graphics.LEFT | Graphics.TOP);
		   pos += ratio;
		  }
		
		  Image resizedImage = Image.createImage(resizedImageWidth, resizedImageHeight);
		  g = resizedImage.getGraphics();
		  ratio = (srcHeight << 16) / resizedImageHeight;
		  pos = ratio/2; 
		
		  //Vertical resize
		  for (int y = 0; y < resizedImageHeight; y++) {
		   g.setClip(0, y, resizedImageWidth, 1);
		   // Same trick per row, reading from the width-scaled intermediate so both axes end up
		   // resized.
		   g.drawImage(tmp, 0, y - (pos >> 16), Graphics.LEFT | Graphics.TOP);
		   pos += ratio;
		  }
		
		  return resizedImage;
		}
	
	public void actionPerformed(ActionEvent ae) {
		
	}
}
