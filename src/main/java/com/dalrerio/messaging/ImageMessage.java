package com.dalrerio.messaging;

import java.io.IOException;

import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public class ImageMessage extends MultiMediaMessage {
	
	private  String imageEncoding = "";
	private  final static String DEFAULT_IMG_ENC = "jpg";
    private ImageCanvas myImageCanvas = null;
    private String zoomType = "";
    
   
	
    public ImageMessage(){
    	// Prefers "encoding=jpg" when the snapshot encodings list it. Otherwise the first listed
    	// encoding is stored in the "image/..." form, or null when the property is absent.
    	if(isEncodingSupported(DEFAULT_IMG_ENC,"image")){
    		imageEncoding = "encoding=" + DEFAULT_IMG_ENC;
    	}
    	else {
    		imageEncoding = getSupportedEncoding("image");
    	}
    }
public ImageCanvas getImageCanvas(){
	
	// Each call builds a new canvas, and so a new camera thread; closeImageCanvas only drops the
	// reference and does not release the player.
	myImageCanvas = new ImageCanvas(this);
	return myImageCanvas; 
}
public void closeImageCanvas(){
	myImageCanvas = null;
}

void Zoom(ZoomControl videoZoomControl, String zoomType,String zoomDirection ) {
	}


static class ImageCanvas extends Canvas implements PlayerListener,CommandListener,Runnable {
	    
	    private StringItem messageItem;
	    private StringItem errorItem;
	    private Command captureImage;
	    private Command viewImages;
	    private Command viewImage;
	    private Command addTextCommand;
	    private Command sendCommand;
	    private Command saveCommand;
	    private Player cameraPlayer;
	    VideoControl videoDisplay;
	    ZoomControl videoZoomControl;
	    private Thread playThread;
	    private byte[] imageByteArray;
	    
	    /**
	     * The outer message supplies the snapshot encoding and receives the chosen zoom type.
	     */
	    private final ImageMessage imageMessage ;

	    public ImageCanvas(ImageMessage message){
	        	       
	    	imageMessage = message;
	    	
	        captureImage = null;
	        viewImages = null;
	        viewImage = null;
	        addTextCommand = null;
	        sendCommand = null;
	        saveCommand = null;
	        cameraPlayer = null;
	        videoDisplay = null;
	        videoZoomControl = null;
	        playThread = null;

	        messageItem = new StringItem("", "");
	        errorItem = new StringItem("", "");

	        displayMenu("RECORD");
	        setCommandListener(this);
	        
	        // playThread was set to null just above, so a new thread is always created and started
	        // here.
	        if (playThread == null) {
	            playThread = new Thread(this);
	        }
	        try {
	            playThread.start();
	        } 
	        catch(java.lang.IllegalThreadStateException ex) {
	            errorItem.setLabel("Error");
	            errorItem.setText(ex.toString());
	        }
	    }
	    
	    protected void paint(Graphics g) {
	    	g.setColor(0xFFFFFF);
	    	g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}

	    public void run() {
	        try {
	            // Controls are fetched only after realize, since an unrealized player may not
	            // provide them.
	            cameraPlayer = Manager.createPlayer("capture://image");
	            cameraPlayer.addPlayerListener(this);
	            cameraPlayer.realize();
	            videoDisplay = (VideoControl)
	                       cameraPlayer.getControl("VideoControl");
	            if (videoDisplay != null) {
	                // The video is drawn directly onto this canvas in full screen; paint only
	                // fills white beneath it.
	                videoDisplay.initDisplayMode (VideoControl.USE_DIRECT_VIDEO,this); 
	        		
	        		videoDisplay.setDisplayFullScreen(true);
	        		videoDisplay.setVisible(true);
	        		
	              	        		
	            }
	            videoZoomControl = (ZoomControl) cameraPlayer.getControl("javax.microedition.amms.control.camera.ZoomControl"); 
	            if (videoZoomControl != null) {
	            	// With maxOpticalZoom fixed at 0, the result depends on digital zoom alone. A
	            	// maximum of 100 (1x, no digital zoom, in ZoomControl's units) gives OPTICAL
	            	// and any other maximum gives DIGITAL; without the control, zoomType stays
	            	// empty.
	            	int maxOpticalZoom = 0;
	            	int maxDigitalZoom = videoZoomControl.getMaxDigitalZoom(); 
	            	if(maxDigitalZoom == 100){
	            		if(maxOpticalZoom != 100){
	            		imageMessage.zoomType ="OPTICAL";
	            		}
	            	}
	            		else imageMessage.zoomType ="DIGITAL";
	            	
	            }
	           
	            // prefetch and then start begins the live preview; captureImage acts only once the
	            // player reaches STARTED.
	            cameraPlayer.prefetch();
	            cameraPlayer.start();
	        }
	        catch (MediaException ex) {
	            // Each failure is written to errorItem and the player is released, leaving the
	            // canvas without a preview.
	            errorItem.setLabel("Error");
	            errorItem.setText(ex.toString());
	            releaseResources();
	        }
	        catch (IOException ioe) {
	            errorItem.setLabel("Error");
	            errorItem.setText(ioe.toString());
	            releaseResources();
	        }
	        catch (SecurityException ex) {
	            errorItem.setLabel("Error");
	            errorItem.setText(ex.toString());
	            releaseResources();
	        }
	    }

	    /**
	     * Only ERROR events are handled; their data is stored as text in errorItem.
	     */
	    public void playerUpdate(Player player, String event, Object eventData) {
	        if (event.equals (PlayerListener.ERROR)) {
	            errorItem.setLabel("Error");
	            errorItem.setText(eventData.toString());
	        }
	    }
	    /**
	     * The UP and DOWN game actions pass the chosen zoom type and direction to the message's
	     * Zoom; other keys are ignored.
	     */
	    protected void keyPressed (int keyCode) {
			switch (this.getGameAction (keyCode)) {			
			case Canvas.UP:
				imageMessage.Zoom(videoZoomControl, imageMessage.zoomType,"UP" );
				
				break;
			case Canvas.DOWN:
				imageMessage.Zoom(videoZoomControl, imageMessage.zoomType,"DOWN" );
				break;
			}
	   }

	    void releaseResources() {
	        if (cameraPlayer != null) {
	            cameraPlayer.removePlayerListener(this);
	            // Player.CLOSED is the lowest state, so close runs only for a player not already
	            // closed; the listener is removed first.
	            if (cameraPlayer.getState() > Player.CLOSED) {
	                cameraPlayer.close();
	            }
	            cameraPlayer = null;
	        }
	        videoDisplay = null;
	        videoZoomControl = null;
	        playThread = null;
	    }

	    void displayMenu(String applicationState) {
	    }

	    void captureImage() {
	        
	        // Snapshots only from a running preview; otherwise the call does nothing and
	        // imageByteArray keeps its old value.
	        if (cameraPlayer != null &&
	            videoDisplay != null &&
	            cameraPlayer.getState() == Player.STARTED) {
	        
	            try {
	                imageByteArray = videoDisplay.getSnapshot(imageMessage.imageEncoding);
	                
	            } 
	            catch (MediaException ex) {
	                errorItem.setLabel("Error");
	                errorItem.setText(ex.toString());
	            } 
	            catch (SecurityException ex) {
	                errorItem.setLabel("Error");
	                errorItem.setText(ex.toString());
	            }
	        }
	    }

	    /**
	     * Only the capture command is acted on.
	     */
	    public void commandAction(Command comm, Displayable d) {
            if (comm == captureImage) {
	            captureImage();
	        }
	    }

}

}
