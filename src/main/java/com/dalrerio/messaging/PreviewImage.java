/*
 * A full-screen LCDUI canvas that draws one captured image centred on black. Its Back and Delete
 * commands both return the display to the camera canvas in capture mode, and Delete also steps the
 * canvas image counter back by one.
 */
package com.dalrerio.messaging;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class PreviewImage extends Canvas implements CommandListener
{
    /**
     * Set at construction or through setImage; while it is null, paint draws only the black fill.
     */
    Image image = null;
    Command backCommand = null;
    Command deleteCommand = null;
    
    MIDlet midlet = null;
    VideoMessage.VideoCanvas cameraCanvas = null;

    // Initialize Constructors
    public PreviewImage(MIDlet midlet, VideoMessage.VideoCanvas cameraCanvas, 
                          Image image)         
    {
        this.midlet = midlet;
        this.cameraCanvas = cameraCanvas;
        this.image = image;
        setTitle("Photo Preview");    
        
        // Delete gets priority 1 and Back gets priority 2, so devices that order commands by
        // priority list Delete first.
        backCommand = new Command("Back", Command.BACK, 2);
        deleteCommand = new Command("Delete", Command.SCREEN, 1);

        addCommand(backCommand);
        addCommand(deleteCommand);

        setCommandListener(this);
        
    }

    // Set image
    public void setImage(Image image) {
        this.image = image;
        repaint();        
    }

    // Draw Canvas
    protected void paint(Graphics g)
    {
        int x,y;

        // Fill a rectangle for the preview window
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Center the image
        x = getWidth()/2;
        // On a 240x320 canvas the anchor point is (120,160), and HCENTER|VCENTER puts the image's
        // middle there whatever the image size.
        y = getHeight()/2;
        
        if (image != null) {
            g.drawImage(image, x, y, Graphics.HCENTER|Graphics.VCENTER);
        }
    }  

    // Event Handling for Preview Window
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            cameraCanvas.displayMenu("CAPTURE_IMAGE");
            Display.getDisplay(midlet).setCurrent(cameraCanvas);            
        }
        else if (c == deleteCommand) {
            // Only the counter moves back, for example from 3 to 2; no image data is cleared here.
            cameraCanvas.imageIndex = cameraCanvas.imageIndex - 1;
            cameraCanvas.displayMenu("CAPTURE_IMAGE");
            Display.getDisplay(midlet).setCurrent(cameraCanvas);            
        }
    }
    
}
