/*
 * Runs a camera screen for a messaging app: a full-screen canvas that previews the camera, records
 * video into memory, replays it, takes up to five still photos and hands the results to sender
 * threads. VideoMessage holds the chosen video encoding and the LWUIT forms, list and label that
 * VideoCanvas writes into it on construction and reads back when showing photos or leaving.
 * VideoCanvas does all media work on one background thread running run(), which opens a player for
 * playback, snapshot or video mode and then idles until stopped. Soft-key commands call pause,
 * resume, stop, record, capture and send, and displayMenu swaps the visible command set to match
 * each state.
 */
package com.dalrerio.messaging;

import com.dalrerio.custom.FedeBackgroundPainter;
import com.dalrerio.threads.SendImage;
import com.dalrerio.threads.SendVideo;
import com.dalrerio.threads.VideoSelectRecipient;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.Painter;
import com.sun.lwuit.geom.Rectangle;
import com.sun.lwuit.layouts.GridLayout;
import com.sun.lwuit.list.ContainerList;
import com.sun.lwuit.list.DefaultListCellRenderer;
import com.sun.lwuit.list.DefaultListModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

import userclasses.StateMachine;

/**
 * Keeps the per-session state shared with its VideoCanvas; the canvas both fills and clears these
 * fields, so they are only meaningful while a canvas built by getVideoCanvas is alive.
 */
public class VideoMessage extends MultiMediaMessage {
	
    /*********************** VIDEO Recording **********************/
	
	public String videoEncoding = "";
	/**
	 * Short encoding name checked first by the constructor; when supported it becomes the full
	 * MIME type "video/amr".
	 */
	private static final String DEFAULT_VIDEO_ENC = "amr";
	/**
	 * Holds the most recent canvas from getVideoCanvas; cleared by closeVideoCanvas and by both
	 * back commands of the canvas.
	 */
	private VideoCanvas myVideoCanvas = null;
	
	// Camera zoom
	private String zoomType = "";
	
	/**
	 * Used to reach the MIDP Display for alerts; set by the VideoCanvas constructor and set to
	 * null when the user backs out.
	 */
	MIDlet midlet = null;
	
	// Camera snapshots
	public Form            viewImagesPage = null;
    /**
     * Grid of photo thumbnails; its model is rebuilt every time the user opens the photo view.
     */
    public ContainerList  imageList  = null;
    /**
     * Created fresh in initializeImagePages, so any model assigned before a canvas is built is
     * replaced.
     */
    public DefaultListModel imageListModel  = null;
    public Form            previewImagePage   = null;
    public Label           imageItem      = null;
    
    /**
     * Menu form handed to the photo-view page thread and commands; stored here so they can reach
     * it.
     */
    Form fedeMenu = null;
    
    StateMachine machine;
	
	// Default video encoding
    public VideoMessage() {
    	// Prefers amr when the superclass reports it as a supported video encoding; otherwise
    	// takes whatever getSupportedEncoding returns, and that value later picks both the
    	// playback content type and the file extension used when sending.
    	if ( isEncodingSupported(DEFAULT_VIDEO_ENC, "video") ) {
			videoEncoding = "video/amr";
    	}
    	else 
    		videoEncoding = getSupportedEncoding("video");
    }
    
    /**
     * Passes straight through to the superclass; keyPressed calls it with "UP" or "DOWN" and the
     * zoom kind that run detected.
     */
    void Zoom(ZoomControl videoZoomControl, String zoomType,
              String zoomDirection) {
    	super.Zoom(videoZoomControl, zoomType, zoomDirection);
    }

    public VideoCanvas getVideoCanvas(StateMachine machine,
                                      MIDlet midlet,
                                      Form fedeMenu,
                                      Form viewImagesPage, 
                                      ContainerList imageList, 
                                      Form previewImagePage, 
                                      Label imageItem) {
        // Building the canvas starts its camera thread at once and writes the passed forms, list,
        // label, machine and midlet into this object, so they must be non-null and ready. Each
        // call makes a new canvas and replaces the stored one.
        myVideoCanvas = new VideoCanvas(this, machine, midlet, fedeMenu,
                                        viewImagesPage, imageList,
                                        previewImagePage, imageItem);
        return myVideoCanvas;
    }
    
    public void closeVideoCanvas() {
    	myVideoCanvas  = null;
    }
    
	/**
	 * Full-screen camera canvas that is its own command listener, player listener and background
	 * task. isRecording, isPlayingRecordedMedia, imageCaptureMode, isPaused and isStopped together
	 * decide what run opens and what each command does.
	 */
	public static class VideoCanvas extends Canvas implements PlayerListener,
		CommandListener, Runnable {
		private StringItem messageItem;
		private StringItem errorItem;
		
		// Main menu commands
		private Command recordCommand;
		private Command captureImageCommand;
		private Command newRecordCommand;
		private Command playCommand;
		private Command stopPlayCommand;
		private Command resumePlayCommand;
		private Command pausePlayCommand;
		private Command sendCommand;
		private Command viewImagesCommand;
		private Command continueImageCapture;
		private Command backCommand;
		private Command displayCameraCommand;
		private Command displayVideoCommand;
		private Command videoBackCommand;
		
		// Recording objects
		private Player audioPlayer;
		
		/**
		 * Set only by Record, and only when the player offers RecordControl; pause, resumePlay and
		 * stopPlayer act on it only while isRecording is true and it is non-null.
		 */
		RecordControl videoRecorder;
		/**
		 * Renders the preview or playback straight onto this canvas in full-screen mode.
		 */
		VideoControl videoDisplay;
		/**
		 * Non-null only when the camera player offers the AMMS zoom control; supportsZoom mirrors
		 * that.
		 */
		ZoomControl videoZoomControl;
		FlashControl cameraFlash;
		
		// Video data
		public byte[] videoData;
		
		// Threading
		private Thread playThread;
		/**
		 * Monitor shared by the run loop and the pause, resume and stop paths: the loop waits on
		 * it while isPaused is true, and every path that clears isPaused also notifies it so the
		 * loop can go on.
		 */
		private final Object pauseLock = new Object();
		
		// State management
		private boolean isRecording;
		/**
		 * Chooses playback of videoData in run instead of opening the camera; set only by the Play
		 * command.
		 */
		private boolean isPlayingRecordedMedia;
		private boolean isPaused;
		/**
		 * Ends the run loop once true; set by the Stop command, by a RECORD_STOPPED event and by
		 * releaseResources. Nothing in this class sets it back to false.
		 */
		private boolean isStopped;
		private boolean supportsZoom;
		
		// Streams
		private ByteArrayOutputStream videoOutputStream;
		
		// Image (snapshot) data
		public byte[] imageData;
		/**
		 * Sized for MAX_IMAGE_COUNT entries up front; capacity only, it starts empty.
		 */
		public Vector imageDataCollection;
		/**
		 * One slot per photo, up to MAX_IMAGE_COUNT; the photo view turns each non-null slot into
		 * a thumbnail and skips empty ones.
		 */
		public Image[] image;
		final static int MAX_IMAGE_COUNT = 5;
		/**
		 * Starts at -1, meaning no photo yet; captureImage refuses once it reaches
		 * MAX_IMAGE_COUNT.
		 */
		public int imageIndex;
		boolean imageCaptureMode;
		
		// Image capture and camera focus
		private Runnable runImageCapture;
		/**
		 * AMMS focus control when offered; run sets autofocus if supported and only records
		 * whether manual focus exists.
		 */
		FocusControl cameraFocus;
		boolean supportsFocus, supportsAutoFocus, supportsManualFocus;
		
		// View Images
		ViewImages             canvasViewImages = null;
		/**
		 * LWUIT commands for the photo pages, each created once in initializeImagePages and reused
		 * on later calls.
		 */
		BackCommand            lwuitBackCommand = null;
		OpenImageCommand       lwuitOpenImageCommand = null;
		DeleteImageCommand     lwuitDeleteImageCommand = null;
		SendSelectedImageCommand lwuitSendImageCommand = null;

		// Recording limit
		private static final int RECORD_SIZE_LIMIT = 1000000;
		
		// Parent object
		private final VideoMessage videoMessage;

		/**
		 * Everything is reset to a known state, the shared forms are copied into the parent, then
		 * the video menu is shown and the camera thread started. Because isPlayingRecordedMedia
		 * and imageCaptureMode are false here, run opens the video camera preview.
		 */
		public VideoCanvas(VideoMessage videoMessage,
				           StateMachine machine,
				           MIDlet midlet,
				           Form fedeMenu,
                           Form viewImagesPage, 
                           ContainerList imageList, 
                           Form previewImagePage, 
                           Label imageItem) {
			this.videoMessage = videoMessage;
			
			recordCommand = null;
			captureImageCommand = null;
			newRecordCommand = null;
			playCommand = null;
			stopPlayCommand = null;
			resumePlayCommand = null;
			pausePlayCommand = null;
			sendCommand = null;
			viewImagesCommand = null;
			continueImageCapture = null;
			backCommand = null;
			displayCameraCommand = null;
			displayVideoCommand = null;
			videoBackCommand = null;
			
			audioPlayer = null;
	        videoRecorder = null;
	        videoDisplay = null;
	        videoZoomControl = null;
	        cameraFlash = null;
	        videoData = null;
	        playThread = null;
	        
	        isRecording = false;
	        isPlayingRecordedMedia = false;
	        isPaused = false;
	        isStopped = false;
	        supportsZoom = false;
	        videoOutputStream = null;
	        
	        imageData = null;
	        imageDataCollection = null;
			image = null;
	        imageIndex = -1;
	        imageCaptureMode = false;
	        
	        runImageCapture = null;
	        cameraFocus = null;
	        supportsFocus = false;
	        supportsAutoFocus = false;
	        supportsManualFocus = false;
	        
	        canvasViewImages = null;
	        lwuitBackCommand = null;
	        lwuitOpenImageCommand = null;
	        lwuitDeleteImageCommand = null;
	        lwuitSendImageCommand = null;
			
			// The parent is the shared store: the commands and image pages read these fields back
			// through videoMessage, so they are written before initializeImagePages runs.
			this.videoMessage.midlet = midlet;
			this.videoMessage.fedeMenu = fedeMenu;
			this.videoMessage.viewImagesPage = viewImagesPage;
		    this.videoMessage.imageList = imageList;
		    this.videoMessage.previewImagePage = previewImagePage;
		    this.videoMessage.imageItem = imageItem;
		    this.videoMessage.machine = machine;
			
			messageItem = new StringItem("", "");
			errorItem = new StringItem("", "");
			
	        // Photo storage is allocated before initializeImagePages and before the thread starts,
	        // since both capture and viewing index into it.
	        image = new Image[MAX_IMAGE_COUNT];
	        imageDataCollection = new Vector(MAX_IMAGE_COUNT);
	        
			// Display menu
	        this.displayMenu("RECORD_VIDEO");
	        repaint();

			// System footer command
			backCommand = new Command("Back", Command.BACK, 1);
			// The back command must exist before any CAPTURE_IMAGE menu; the "Resume" command made
			// next is not placed on any menu by displayMenu.
			continueImageCapture = new Command("Resume", Command.BACK, 1);

			// Command listener for this canvas
			setCommandListener(this);
			
			// Initialization
			isRecording = false;
			
	        // View Images
	        this.initializeImagePages();
	        
			// playThread was just set to null, so a new thread is always made here; the test
			// matters in commandAction, where releaseResources may or may not have cleared it.
			if (playThread == null) {
				playThread = new Thread(this);
			}
			
			try {
				// start throws IllegalThreadStateException if this Thread object was already
				// started; the error is recorded instead of crashing the constructor.
				playThread.start();
			} catch (IllegalThreadStateException ex) {
				errorItem.setLabel("Error");
				errorItem.setText(ex.toString());
			}
		}
		
		/**
		 * Pads the decimal form of num to len characters, with zeros either in front or behind;
		 * longer numbers come back unchanged. Example: 5 with len 2 gives "05" with leadingZeros
		 * and "50" without.
		 */
		private String formatNumber(long num, int len, boolean leadingZeros) {
			StringBuffer ret = new StringBuffer(String.valueOf(num));
			if (leadingZeros) {
				while (ret.length() < len) {
					ret.insert(0, '0');
				}
			} else {
				while (ret.length() < len) {
					ret.append('0');
				}
			}

			return ret.toString();
		}
		
		/**
		 * Turns microseconds into mm:ss. Dividing by 100000 gives tenths of a second; 600 tenths
		 * make a minute, and the remainder divided by 10 gives seconds. Example: 75,300,000 us
		 * gives 753 tenths, so 1 minute and (153 / 10) = 15 seconds, "01:15".
		 */
		private String timeDisplay(long us) {
			long ts = (us / 100000);
			return new StringBuffer().append(formatNumber(ts / 600, 2, true))
					.append(":").append(formatNumber(((ts % 600) / 10), 2, true)).toString();
		}
		
		protected void paint(Graphics g) {
			// The black fill is the background shown when the video layer is hidden or not yet
			// running.
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
		
			int x = getWidth() / 2;
			int y = getHeight() / 2;
			
			try {
				// The icon resource is loaded again on every paint; if it cannot be read the
				// IOException is swallowed and only the black screen is drawn.
				javax.microedition.lcdui.Image videoIcon = 
					javax.microedition.lcdui.Image.createImage("/video64x64.png");
				g.drawImage(videoIcon, x, y, Graphics.HCENTER | Graphics.VCENTER);
			} catch(IOException ex) {
				// Ignore
			}
			
			// Set message
			setTitle(messageItem.getText());
		}
		
		/**
		 * Plays the recorded video, or starts the camera preview
		 * (snapshot or video mode), then waits until stopped.
		 */
		public void run() {
			try {
				// Playback only happens when there are recorded bytes; with null or empty
				// videoData the thread goes straight to the idle loop with no player.
				if (isPlayingRecordedMedia) {
					if (videoData != null && videoData.length > 0) {
						ByteArrayInputStream recordedInputStream =
								new ByteArrayInputStream(videoData);
						// videoEncoding is the content type the bytes are assumed to be in; the
						// MIME type chosen by the VideoMessage constructor must match what the
						// recorder actually wrote.
						audioPlayer =
								Manager.createPlayer(recordedInputStream, videoMessage.videoEncoding);
						audioPlayer.addPlayerListener(this);
						audioPlayer.realize();
						
			            // Display the recorded video
			            videoDisplay = (VideoControl)
			            audioPlayer.getControl("VideoControl");
			            
			            if (videoDisplay != null) {
			                videoDisplay.initDisplayMode(
			                                VideoControl.USE_DIRECT_VIDEO, this);
			                videoDisplay.setDisplayFullScreen(true);
			                videoDisplay.setVisible(true);
			            }
					
						
						// prefetch then start is the MMAPI order from REALIZED to STARTED; the
						// menu switches to PLAYING only after start returns.
						audioPlayer.prefetch();
						audioPlayer.start();
						
						displayMenu("PLAYING");
						repaint();
					}
				}
				else { // Camera mode
					
					// Image capture?
					if ( imageCaptureMode ) {
						
						setTitle("Snapshot Camera");
						
						// Allocate player
						try {
							// Snapshot mode prefers the dedicated image locator; if the device
							// rejects it with MediaException or IOException, the plain video
							// capture locator is used instead, and a failure there falls through
							// to the outer catch.
							audioPlayer = Manager.createPlayer("capture://image");			
						}
						catch (MediaException ex) {
							audioPlayer = Manager.createPlayer("capture://video");
						} 
						catch (IOException ex) {
							// Something went wrong... revert to video
							audioPlayer = Manager.createPlayer("capture://video");
						}
					}
					else { // Video mode
						
						setTitle("Video Camera");
						
						// Allocate player
						try {
							// Video mode asks for a 320x240 preview and retries with the device
							// default size if that locator is refused.
							audioPlayer = Manager.createPlayer("capture://video?width=320&height=240");			
						}
						catch (MediaException ex) {
							audioPlayer = Manager.createPlayer("capture://video");
						} 
						catch (IOException ex) {
							// Something went wrong... revert to video
							audioPlayer = Manager.createPlayer("capture://video");
						}
					}
					
					audioPlayer.addPlayerListener(this);
					// Controls such as VideoControl, ZoomControl and FocusControl can only be
					// fetched once the player is realized, so this comes before all the getControl
					// calls below.
					audioPlayer.realize();
					
					// Setup video display
					videoDisplay = (VideoControl) audioPlayer.getControl("VideoControl");
					if (videoDisplay != null) {
						videoDisplay.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
						videoDisplay.setDisplayFullScreen(true);
						videoDisplay.setVisible(true);
					}
	
					// setup zoom
			        videoZoomControl = (ZoomControl)
	                audioPlayer.getControl(
	                "javax.microedition.amms.control.camera.ZoomControl");
	
			        if (videoZoomControl != null) {
			        	supportsZoom = true;
			        	
			        	// maxOpticalZoom is held at 0, so when the digital maximum is 100 the
			        	// inner test passes and zoomType becomes OPTICAL; any other digital
			        	// maximum gives DIGITAL. If the control exists, supportsZoom is true
			        	// either way.
			        	int maxOpticalZoom = 0;
			        	int maxDigitalZoom =  videoZoomControl.getMaxDigitalZoom();
			            
			        	if ( maxDigitalZoom == 100 ) {
			        		if (maxOpticalZoom != 100) {
			        			// there's some optical zoom
			        			videoMessage.zoomType =  "OPTICAL";
			        		}
			        	}
			        	else {
			        		// there's some digital zoom
			        		videoMessage.zoomType =  "DIGITAL";
			        	}
			        }
			        else
			        	supportsZoom = false;
			        
			        // setup flash
			        cameraFlash = (FlashControl)
		            audioPlayer.getControl(
		            "javax.microedition.amms.control.camera.FlashControl");
			        
			        if ( cameraFlash != null ) {
			        	int supportedModes[] = cameraFlash.getSupportedModes();
			        	// Picks the first supported flash mode that is not OFF and stops there; if
			        	// OFF is the only mode, the flash setting is left as it is.
			        	for (int i=0, len=supportedModes.length; i < len; i++) {
			        		if (supportedModes[i] != FlashControl.OFF) {
					        	cameraFlash.setMode(supportedModes[i]);
					        	break;
			        		}
			        	}
			        }
			        
			        // Setup camera focus
			        cameraFocus = (FocusControl)
		            audioPlayer.getControl(
		            "javax.microedition.amms.control.camera.FocusControl");

			        if (cameraFocus != null) {
			        	supportsFocus = true;
			        	
			        	// Autofocus is switched on when available; manual focus support is only
			        	// checked when autofocus is missing, so supportsManualFocus stays false on
			        	// devices that have both.
			        	supportsAutoFocus = cameraFocus.isAutoFocusSupported();
			        	if ( supportsAutoFocus ) {
			        		cameraFocus.setFocus(FocusControl.AUTO);
			        	}
			        	else
			        		supportsManualFocus = cameraFocus.isManualFocusSupported();
			        }
			        else
			        	supportsFocus = false;
					
					// The player must reach at least PREFETCHED before Record, which checks for a
					// state above REALIZED.
					audioPlayer.prefetch();
					audioPlayer.start();
				}
				
				// Camera loop
				while (!isStopped) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException ex) {
						errorItem.setLabel("Error");
						errorItem.setText(ex.toString());
					}
					synchronized (pauseLock) {
						if (isPaused) {
							try {
								pauseLock.wait();
							} catch (InterruptedException ex) {
								errorItem.setLabel("Error");
								errorItem.setText(ex.toString());
							}
						}
					}
				}
			} catch (MediaException ex) {
				errorItem.setLabel("Error");
				errorItem.setText(ex.toString());
				setTitle(ex.toString());
				releaseResources();
			} catch (IOException ioe) {
				errorItem.setLabel("Error");
				errorItem.setText(ioe.toString());
				setTitle(ioe.toString());
				releaseResources();
			} catch (SecurityException ex) {
				errorItem.setLabel("Error");
				errorItem.setText(ex.toString());
				setTitle(ex.toString());
				releaseResources();
			}
		}
		

		/**
		 * PlayerListener callback
		 */
		public void playerUpdate(Player player, String event, Object eventData) {
			// On a recorder error the main menu returns and the player is closed, so the user must
			// start a new recording as the message says.
			if (event.equals(PlayerListener.RECORD_ERROR)) {
				errorItem.setLabel("Record Error");
				errorItem.setText(eventData.toString() + "\n"
						+ "Please select 'New recording' "
						+ "from the menu to try again.");
				displayMenu("MAIN_MENU");
				repaint();
				releaseResources();
			} else if (event.equals(PlayerListener.END_OF_MEDIA)) {
				// At the end of playback, and of a recording if one is running, committed bytes
				// replace videoData before the player is released.
				if (isRecording && videoRecorder != null) {
					try {
						videoRecorder.commit();
						videoData = videoOutputStream.toByteArray();
					} catch (IOException ex) {
						errorItem.setLabel("Error");
						errorItem.setText(ex.toString());
					}
				}
				displayMenu("MAIN_MENU");
				repaint();
				releaseResources();
			} else if (event.equals(PlayerListener.RECORD_STOPPED)) {
				// Fires both for the size limit and for the stopRecord done by pause; skipping it
				// while paused or already stopped keeps a pause, or the Stop command that sets
				// isStopped first, from being reported as the 1 MB limit.
				if ( !isStopped && !isPaused ) {
					isStopped = true;
					stopPlayer();
					setTitle("Reached record size limit! [1MB]");
				}
			}
		}

		/**
		 * Key Pressed callback
		 */
		protected void keyPressed(int keyCode) {
			// Keys are mapped through game actions, so both arrow keys and their device
			// equivalents zoom; nothing happens without a zoom control.
			switch (getGameAction(keyCode)) {
				case Canvas.UP:
					if (supportsZoom) {
						videoMessage.Zoom(videoZoomControl, videoMessage.zoomType,"UP");
					}
					break;
				case Canvas.DOWN:
					if (supportsZoom) {
						videoMessage.Zoom(videoZoomControl, videoMessage.zoomType,"DOWN");
					}
					break;
				case Canvas.LEFT:
					if ( supportsFocus	) {
						if (supportsAutoFocus) {			
						}
						else if (supportsManualFocus) {
						}		
					}
					break;
				case Canvas.RIGHT:
					if ( supportsFocus ) {
						if (supportsAutoFocus) {			
						}
						else if (supportsManualFocus) {
						}
					}
					break;
			}
		}

		/**
		 * 
		 * releaseResources()
         * 
		 * Close and release resources
		 */
		public void releaseResources() {
			// The listener is removed before closing so no further player events reach this
			// canvas. Every non-closed state constant is above CLOSED, so any open player is
			// closed here.
			if (audioPlayer != null) {
				audioPlayer.removePlayerListener(this);
				if (audioPlayer.getState() > Player.CLOSED) {
					audioPlayer.close();
				}
				audioPlayer = null;
			}
			// Only the references are dropped; bytes already copied into videoData or imageData
			// are kept.
			videoRecorder = null;
			videoOutputStream = null;
            videoDisplay = null;
            videoZoomControl = null;

			// If the worker is still looping, isStopped ends it and the notify wakes it if it is
			// paused; the 110 ms sleep is a little longer than the loop's 100 ms sleep, giving it
			// a chance to see the flag before the reference is cleared.
			if (playThread != null) {
				if (playThread.isAlive()) {
					isStopped = true;
					synchronized (pauseLock) {
						isPaused = false;
						pauseLock.notify();
					}
					try {
						Thread.sleep(110);
					} catch (InterruptedException ex) {
						errorItem.setLabel("Error");
						errorItem.setText(ex.toString());
					}
				}
				playThread = null;
			}
		}

		/**
		 * 
		 * MENUS
		 * 
		 * @param applicationState
		 */
		// the menus remove commands not made yet (null), which MIDP ignores and MicroEmulator does not
		public void removeCommand(Command cmd) {
			if (cmd != null) super.removeCommand(cmd);
		}

		/**
		 * Each command is created lazily once and then reused, so a later removeCommand gets the
		 * same object that was added. States: MAIN_MENU after a stop, PAUSED, PLAYING while
		 * playing or recording, RECORD_VIDEO for the video preview, CAPTURE_IMAGE for the snapshot
		 * preview and CAPTURING_IMAGE to hide all snapshot commands. Any other string changes
		 * nothing.
		 */
		void displayMenu(String applicationState)
		{
			// The title text depends on isRecording, so callers set that flag before changing the
			// menu.
			if (applicationState.equals("MAIN_MENU")) {
				if (isRecording) {
					messageItem.setText("Recording completed");
				} else {
					messageItem.setText("");
				}

				if (playCommand == null) {
					playCommand = new Command("Play", Command.SCREEN, 1);
				}
				
				if (sendCommand == null) {
					sendCommand = new Command("Send", Command.SCREEN, 2);
				}

				if (newRecordCommand == null) {
					newRecordCommand = new Command("Record", Command.SCREEN, 3);
				}
				
				if (displayCameraCommand == null) {
					displayCameraCommand = new Command("Snapshot Camera",
							Command.SCREEN, 4);
				}

				addCommand(playCommand);
				addCommand(sendCommand);
				addCommand(newRecordCommand);
				addCommand(displayCameraCommand);
				
				removeCommand(pausePlayCommand);
				removeCommand(stopPlayCommand);
				removeCommand(resumePlayCommand);
			} else if (applicationState.equals("PAUSED")) {
				if (isRecording) {
					messageItem.setText("Recording... (paused)");
				} else {
					messageItem.setText("Playing... (paused)");
				}

				if (resumePlayCommand == null) {
					resumePlayCommand = new Command("Resume", Command.SCREEN, 1);
				}

				addCommand(resumePlayCommand);
				removeCommand(pausePlayCommand);
			} else if (applicationState.equals("PLAYING")) {
				if (isRecording) {
					messageItem.setText("Recording...");
				} else {
					messageItem.setText("Playing...");
				}

				if (pausePlayCommand == null) {
					pausePlayCommand = new Command("Pause", Command.SCREEN, 1);
				}

				if (stopPlayCommand == null) {
					stopPlayCommand = new Command("Stop", Command.SCREEN, 2);
				}
				
				addCommand(pausePlayCommand);
				addCommand(stopPlayCommand);
				
				removeCommand(playCommand);
				removeCommand(sendCommand);
				removeCommand(newRecordCommand);
				removeCommand(resumePlayCommand);
				removeCommand(recordCommand);
				removeCommand(displayCameraCommand);
			}
			else if (applicationState.equals("RECORD_VIDEO")) {
				
				if (recordCommand == null) {
					recordCommand = new Command("Record", Command.SCREEN, 1);
				}
				
				if (videoBackCommand == null) {
					videoBackCommand = new Command("Back", Command.BACK, 2);
				}
				
				if (displayCameraCommand == null) {
					displayCameraCommand = new Command("Snapshot Camera",
							Command.SCREEN, 3);
				}
				
				addCommand(recordCommand);
				addCommand(videoBackCommand);
				addCommand(displayCameraCommand);
				
				removeCommand(captureImageCommand);
				removeCommand(captureImageCommand);
				removeCommand(viewImagesCommand);
				removeCommand(sendCommand);
				removeCommand(displayVideoCommand);
				removeCommand(backCommand);
			}
			else if (applicationState.equals("CAPTURE_IMAGE")) {
				
				if (captureImageCommand == null) {
					captureImageCommand = new Command("Capture", Command.OK, 1);
				}

				if (backCommand == null) {
					backCommand = new Command("Back", Command.BACK, 2);
				}

				if (viewImagesCommand == null) {
					viewImagesCommand = new Command("View photos", Command.SCREEN, 3);
				}

				if (sendCommand == null) {
					sendCommand = new Command("Send", Command.SCREEN, 4);
				}
				
				if (displayVideoCommand == null) {
					displayVideoCommand = new Command("Video Camera", Command.SCREEN, 5);
				}
				
				addCommand(captureImageCommand);
				addCommand(backCommand);
				addCommand(viewImagesCommand);
				addCommand(sendCommand);
				addCommand(displayVideoCommand);
				
				removeCommand(recordCommand);
				removeCommand(displayCameraCommand);
				removeCommand(videoBackCommand);
				removeCommand(playCommand);
				removeCommand(newRecordCommand);
				removeCommand(recordCommand);
				removeCommand(pausePlayCommand);
				removeCommand(stopPlayCommand);

			}
			else if ( applicationState.equals("CAPTURING_IMAGE") ) {
				
				removeCommand(captureImageCommand);
				removeCommand(viewImagesCommand);
				removeCommand(backCommand);
				removeCommand(sendCommand);
				removeCommand(displayVideoCommand);
			}
		}

		/**
		 * Pause()
		 */
		void pause() {
			if (audioPlayer != null) {
				isPaused = true;
				if (isRecording) {
					if (videoRecorder != null) {
						videoRecorder.stopRecord();
						displayMenu("PAUSED");
						repaint();
					}
				} else {
					try {
						audioPlayer.stop();
						if ( !imageCaptureMode ) {
							displayMenu("PAUSED");
							repaint();
						}
					} catch (MediaException ex) {
						errorItem.setLabel("Error");
						errorItem.setText(ex.toString());
					}
				}
			}
		}

		/**
		 * 
		 * stopPlayer()
		 * 
		 */
		void stopPlayer() {
			// The recording is committed and copied into videoData before the player stops, so the
			// bytes are complete. Afterwards a paused loop is woken, and releaseResources closes
			// the player and ends the thread, so a new thread is needed for the next preview or
			// playback.
			if (audioPlayer != null) {
				if (isRecording && videoRecorder != null) {
					try {						
						videoRecorder.commit();
						videoData = videoOutputStream.toByteArray();
					} catch (IOException ex) {
						errorItem.setLabel("Error");
						errorItem.setText(ex.toString());
					}
					catch (SecurityException ex) {
						errorItem.setLabel("Error");
						errorItem.setText(ex.toString());
					}
				}
				try {
					audioPlayer.stop();
					if ( !imageCaptureMode ) {
						displayMenu("MAIN_MENU");
						repaint();
					}
					synchronized (pauseLock) {
						if (isPaused) {
							isPaused = false;
							pauseLock.notify();
						}
					}
				} catch (MediaException ex) {
					errorItem.setLabel("Error");
					errorItem.setText(ex.toString());
				}
				releaseResources();
			}
		}

		/**
		 * 
		 * resumePlay()
		 * 
		 */
		void resumePlay() {
			// Restarts the recorder or the player, then clears isPaused and notifies so the run
			// loop leaves its wait.
			if (audioPlayer != null) {
				if (isRecording) {
					if (videoRecorder != null) {
						try {
							videoRecorder.startRecord();
							if ( !imageCaptureMode ) {
							displayMenu("PLAYING");
							repaint();
							}
						} catch (IllegalStateException ex) {
							errorItem.setLabel("Error");
							errorItem.setText("'" + ex.toString() + "'");
						}
					}
				} else {
					try {
						audioPlayer.start();
						displayMenu("PLAYING");
						repaint();
					} catch (MediaException ex) {
						errorItem.setLabel("Error");
						errorItem.setText("'" + ex.toString() + "'");
					}
				}
				synchronized (pauseLock) {
					isPaused = false;
					pauseLock.notify();
				}
			}
		}
		
		/**
		 * Capture an image unless the maximum number has been reached
		 */
		void captureImage() {
            // Does nothing without an open player. The capture task is built once and reused, and
            // it runs on the calling thread through run() rather than on a new Thread.
            if (audioPlayer != null) {
                // already got max images
                if( imageIndex >= MAX_IMAGE_COUNT ) {
                    setTitle("Maximum number of photos have been captured");
                } else {
                    if (runImageCapture == null) {
                        runImageCapture = new VideoMessageVideoCanvasClosure(this);
                    }
                    runImageCapture.run();
                }
            }
        }

		/**
		 * 
		 * Record()
		 * 
		 */
		void Record() {
			// Needs a player past REALIZED, which run reaches after prefetch and start; in an
			// earlier state nothing happens. Recording goes into a fresh in-memory stream, so each
			// new recording replaces the previous bytes once committed.
			if (audioPlayer != null) {
				try {
					if (audioPlayer.getState() > Player.REALIZED) {
						// See if recording is supported
						try {
							videoRecorder = (RecordControl) audioPlayer.getControl("RecordControl");
							if ( videoRecorder != null ) {
								// Now set output and record
								videoOutputStream = new ByteArrayOutputStream();
								videoRecorder.setRecordStream(videoOutputStream);
								try {
									// Caps the recording at 1,000,000 bytes; when it is reached
									// the player sends RECORD_STOPPED, which playerUpdate handles.
									// A device that refuses the limit records with no cap.
									videoRecorder.setRecordSizeLimit(RECORD_SIZE_LIMIT);
								}
								catch (MediaException ex) {
									// This method is allowed to throw an exception!
								}
								videoRecorder.startRecord();
								displayMenu("PLAYING");
								repaint();
							}
							else {
								errorItem.setLabel("Record Error");
								errorItem.setText("This device does not support video recording. Sorry!");
							}
						}
						catch ( IllegalArgumentException ex ){
							errorItem.setLabel("Error");
							errorItem.setText(ex.toString());
						}
						catch ( SecurityException ex ){
							errorItem.setLabel("Error");
							errorItem.setText(ex.toString());
						}
					}
				} catch (IllegalStateException ex) {
					errorItem.setLabel("Error");
					errorItem.setText(ex.toString());
				}
			}
		}

		/**
		 * 
		 * commandAction(Command comm, Displayable d)
		 * 
		 */
		public void commandAction(final Command comm, Displayable d) {
			// Dispatches on command identity; the order of the flag changes before each call
			// matters because run, displayMenu and stopPlayer read those flags.
			if (comm == recordCommand) {
				isRecording = true;
				Record();
			} else if (comm == playCommand) {
				// run chooses playback over the camera only if isPlayingRecordedMedia is set
				// before the thread starts.
				isRecording = false;
				isPlayingRecordedMedia = true;
				// After a stop, releaseResources has cleared playThread, so a new thread is made;
				// if the old one is still referenced and already started, start throws and the
				// error is recorded.
				if (playThread == null) {
					playThread = new Thread(this);
				}
				try {
					playThread.start();
				} catch (IllegalThreadStateException ex) {
					errorItem.setLabel("Play Error");
					errorItem.setText("'" + ex.toString() + "'");
				}
			} else if (comm == pausePlayCommand) {
				pause();
			} else if (comm == resumePlayCommand) {
				resumePlay();
			} else if (comm == stopPlayCommand) {
				// isStopped is set before stopPlayer so the RECORD_STOPPED raised by committing
				// the recording is not taken as the size limit.
				isStopped = true;
				stopPlayer();
			} else if (comm == captureImageCommand) {
				captureImage();
			}
			else if (comm == viewImagesCommand) {

                // Clean previous images if any
                if ( this.videoMessage.imageListModel.getSize() > 0 )
                	this.videoMessage.imageListModel.removeAll();
                
                // Thumbnails are one third of the page size; for a 240x320 page each becomes
                // 80x106. Empty image slots are skipped, so list position i is the i-th non-null
                // photo, not necessarily image[i].
                Hashtable[] imageHashtable = null;
                imageHashtable = new Hashtable[MAX_IMAGE_COUNT];
                int resizedImageWidth = videoMessage.viewImagesPage.getWidth() / 3;
                int resizedImageHeight = videoMessage.viewImagesPage.getHeight() / 3;
                Image tempImage = null;
                
                for (int i=0; i < MAX_IMAGE_COUNT; i++) {
                	if ( image[i] != null) {
                		tempImage = image[i];
                        tempImage = resizeImage(tempImage, resizedImageWidth, resizedImageHeight);
                        imageHashtable[i]= new Hashtable();
                        imageHashtable[i].put("imageThumbnail", tempImage);
                        videoMessage.imageListModel.addItem(imageHashtable[i]);
                        
                	}
                }

                videoMessage.imageList.setModel(videoMessage.imageListModel);
                // A listener is added each time the view opens, and the list name carries the user
                // id.
                videoMessage.imageList.addActionListener(videoMessage.machine);
                videoMessage.imageList.setName("CapturedImage-" + videoMessage.machine.userID);

                
            	// Alert user of page transition delay
            	PageTransitionAlert alert = 
            		new PageTransitionAlert("Opening photos");
            	
            	// Create a thread to show View Images Page
            	ShowViewImagePageThread t = 
            		new ShowViewImagePageThread(alert, 
            					                videoMessage.fedeMenu, 
            					                videoMessage.viewImagesPage, 
            					                videoMessage.midlet,
            					                this);
            	// The transition thread is started before the alert is made current.
            	t.start();
            	
            	// Show alert while transition page is loading
            	Display.getDisplay(videoMessage.midlet).setCurrent(alert);

    			imageHashtable = null;
	
			} else if (comm == backCommand && d.equals(this)) {
				// Clean
	            videoMessage.videoEncoding = null;
	            // Leaving the canvas clears every shared field in the parent, so the parent cannot
	            // be reused until getVideoCanvas builds a new canvas with fresh forms.
	            videoMessage.myVideoCanvas = null;
	            videoMessage.zoomType = null;

				videoMessage.midlet = null;
				videoMessage.viewImagesPage = null;
			    videoMessage.imageList = null;
			    videoMessage.imageListModel = null;
			    videoMessage.previewImagePage = null;
			    videoMessage.imageItem = null;
			    videoMessage.fedeMenu = null;
			    
				// The player is closed before the previous page is shown and LWUIT's Display is
				// initialised again with the launcher MIDlet.
				releaseResources();
				videoMessage.machine.cameraMessagePage.show();
				com.sun.lwuit.Display.init(videoMessage.machine.launcher);
			}
			else if (comm == displayCameraCommand) {
				
				// Dropping videoData means a later Send has no video to attach.
				videoData = null;
				
				// This closes the video preview and clears playThread, so the snapshot preview
				// gets a new thread.
				releaseResources();
				
				isRecording = false;
				isPlayingRecordedMedia = false;
				imageCaptureMode = true;
				
				if (playThread == null) {
					playThread = new Thread(this); 
				}
				
				try {
					playThread.start();
				}
				catch (IllegalThreadStateException ex) {
					errorItem.setLabel("Play Error");
					errorItem.setText("'" + ex.toString() + "'");
				}

				displayMenu("CAPTURE_IMAGE");
				repaint();
			}
			else if (comm == displayVideoCommand) {
				
				// Switching back to video mode drops the last captured image bytes before
				// reopening the camera.
				imageData = null;
				
				releaseResources();
				
				isRecording = false;
				isPlayingRecordedMedia = false;
				imageCaptureMode = false;

				if (playThread == null) {
					playThread = new Thread(this);
				}
				
				try {
					playThread.start();
				}
				catch (IllegalThreadStateException ex) {
					errorItem.setLabel("Play Error");
					errorItem.setText("'" + ex.toString() + "'");
				}
				
				displayMenu("RECORD_VIDEO");
				repaint();
				
			}
			else if (comm == videoBackCommand) {

				// Clean
	            videoMessage.videoEncoding = null;
	            // Same cleanup as the Back command on this canvas, for the Back command shown in
	            // video mode.
	            videoMessage.myVideoCanvas = null;
	            videoMessage.zoomType = null;
				
				videoMessage.midlet = null;
				videoMessage.viewImagesPage = null;
			    videoMessage.imageList = null;
			    videoMessage.imageListModel = null;
			    videoMessage.previewImagePage = null;
			    videoMessage.imageItem = null;
			    videoMessage.fedeMenu = null;

				releaseResources();
				videoMessage.machine.cameraMessagePage.show();
				com.sun.lwuit.Display.init(videoMessage.machine.launcher);
			}
			else if (comm == sendCommand) {
				
				// Index 0 of the contact box is treated as "no recipient chosen".
				if (videoMessage.machine.videoContactBox.getSelectedIndex() == 0) {
					// Display alert message
		        	Alert alert = new Alert("");
		        	alert.setString("Please select a recipient first");
		        	alert.setTimeout(Alert.FOREVER);
		        	alert.setType(AlertType.INFO);
		        	Display.getDisplay(videoMessage.machine.launcher).setCurrent(alert);
		        	
		        	// No recipient selected: release resources and go back to recipient selection
		        	this.releaseResources();
		        	VideoSelectRecipient fieldValidate = 
		        		new VideoSelectRecipient(videoMessage.machine, videoMessage.machine.videoPage);
		    		fieldValidate.start();

		        	PageTransitionAlert2 alert2 = new PageTransitionAlert2
		        	(videoMessage.machine, "Please select a recipient...", this);
		        	Display.getDisplay(videoMessage.midlet).setCurrent(alert2);
		        	
				}
				else {
					String encoding = videoMessage.videoEncoding;
					
					// Maps the recording MIME type to the file extension sent with the video.
					// Putting the same key twice keeps the last value, which is the same here.
					// Example: "video/amr" maps to "3gp" and "video/quicktime" to "mov".
					Hashtable formatEncodings = new Hashtable();
					formatEncodings.put("video/3gpp2","3gp");
					formatEncodings.put("video/mp4","mp4");
					formatEncodings.put("video/3gpp","3gp");
					formatEncodings.put("video/quicktime","mov");
					formatEncodings.put("video/mpeg","mpg");
					formatEncodings.put("video/mpg","mpg");
					formatEncodings.put("video/avi","avi");
					formatEncodings.put("video/wmv","wmv");
					formatEncodings.put("video/flv","flv");

					formatEncodings.put("video/dv","dv");
					formatEncodings.put("video/mov","mov");
					formatEncodings.put("video/avi","avi");
					formatEncodings.put("video/x-msvideo","avi");
					formatEncodings.put("video/x-ms-wmv","wmv");
					formatEncodings.put("video/raw","mov");
					formatEncodings.put("video/3gpp2","3gp");
					formatEncodings.put("video/pointer","mpg");
					formatEncodings.put("video/parityfec","mpg");
					formatEncodings.put("video/nv","mpg");
					formatEncodings.put("video/mpv","mpg");
					formatEncodings.put("video/mpeg4-generic","mpg");
					formatEncodings.put("video/mp4v-es","mp4");
					formatEncodings.put("video/bmpeg","3g2");
					formatEncodings.put("video/3gp","3gp");
					formatEncodings.put("video/3g2","3g2");
					formatEncodings.put("video/amr","3gp"); // what the constructor picks where amr is offered

					// An encoding with no entry gives null, and then the video is not sent even if
					// recorded bytes exist.
					String format = (String) formatEncodings.get(encoding);
					
                    // Video and image are sent independently: when both exist, two sender threads
                    // start and the image alert is made current after the video one.
                    if ( videoData != null && videoData.length > 0  && format != null ) {
                    	
			        	PageTransitionAlert2 alert2 = new PageTransitionAlert2
			        	(videoMessage.machine, "Sending video...", this);
			        	Display.getDisplay(videoMessage.midlet).setCurrent(alert2);
                    	new SendVideo (
                    			videoMessage.machine, 
                    			videoMessage.machine.videoTagField.getText(), 
                    			format,
								videoMessage.machine.videoContactBox.getSelectedIndex(),
								videoData,
								this).start();
                    }
                    
                    if ( imageData != null && imageData.length > 0 ) {
                    	
			        	PageTransitionAlert2 alert = new PageTransitionAlert2
			        	(videoMessage.machine, "Sending image...", this);
			        	Display.getDisplay(videoMessage.midlet).setCurrent(alert);
                    	// Still images always go out with the "jpg" extension, whatever capture
                    	// format produced imageData.
                    	new SendImage (
                    			videoMessage.machine, 
                    			videoMessage.machine.videoTagField.getText(), 
                    			"jpg",
								videoMessage.machine.videoContactBox.getSelectedIndex(),
								imageData,
								this).start();
                    }
				}
	        }
		}

        // menu settings
        public class MenuBgPainter extends FedeBackgroundPainter {

            public MenuBgPainter(int bgcolor) {
                super(bgcolor);
            }
        }

        /**
         * Must run after the parent's forms, list and label are set, since it configures all of
         * them. The 2x3 grid with auto-fit has room for the five photos. The model is replaced on
         * each call, while the LWUIT commands are made only once and keep the model they got on
         * the first call.
         */
        void initializeImagePages() {
            // configure list layout
            GridLayout imageLayout = new GridLayout(2, 3);
            imageLayout.setAutoFit(true);
            videoMessage.imageList.setLayout(imageLayout);

            // initialize
            videoMessage.imageListModel = new DefaultListModel();

            // set page titles
            videoMessage.viewImagesPage.setTitle("Captured Photos");
            videoMessage.previewImagePage.setTitle("Photo Preview");

            // create lwuit commands
            if (lwuitBackCommand == null ) {
                lwuitBackCommand =
                    new BackCommand("Back", 
                                    videoMessage.viewImagesPage,
                                    videoMessage.imageList,
                                    videoMessage.previewImagePage,
                                    videoMessage.midlet,
                                    this);
            }
            if (lwuitOpenImageCommand == null ) {
                lwuitOpenImageCommand =
                    new OpenImageCommand("Open", 
                                         videoMessage.viewImagesPage,
                                         videoMessage.previewImagePage,
                                         videoMessage.imageItem,
                                         videoMessage.imageListModel,
                                         this);
            }
            if (lwuitDeleteImageCommand == null ) {
                lwuitDeleteImageCommand =
                    new DeleteImageCommand("Delete", 
                                           videoMessage.midlet,
                                           this,
                                           videoMessage.viewImagesPage,
                                           videoMessage.previewImagePage,
                                           videoMessage.imageItem,
                                           videoMessage.imageList,
                                           videoMessage.imageListModel);
            }
            if (lwuitSendImageCommand == null ) {
	            lwuitSendImageCommand =
	                new SendSelectedImageCommand("Send", 
	                                             videoMessage.machine);
            }
            
            // add lwuit commands to pages
            videoMessage.viewImagesPage.addCommand(lwuitBackCommand);
            videoMessage.viewImagesPage.addCommand(lwuitDeleteImageCommand);
            videoMessage.viewImagesPage.addCommand(lwuitOpenImageCommand);
            videoMessage.previewImagePage.addCommand(lwuitBackCommand);
            videoMessage.previewImagePage.addCommand(lwuitSendImageCommand);

            // menu cell renderer
            DefaultListCellRenderer menuRenderer =
                new DefaultListCellRenderer(false);
            // Menu rows on both pages use a grey background and a white highlight.
            menuRenderer.getStyle().setBgPainter(new MenuBgPainter(0xcccccc));
            menuRenderer.getUnselectedStyle().setBgColor(0xcccccc);
            menuRenderer.getSelectedStyle().setBgColor(0xFFFFFF);
            videoMessage.viewImagesPage.setMenuCellRenderer(menuRenderer);
            videoMessage.previewImagePage.setMenuCellRenderer(menuRenderer);
        }

        // generates correctly formated resized image
        private Image resizeImage(Image src, 
                                  int resizedImageWidth,
                                  int resizedImageHeight) {
                
            // Two-pass nearest-neighbour scaling in 16.16 fixed point: the first pass resamples
            // columns at full height, the second resamples rows. A target width or height of 0
            // makes the ratio divide by zero.
            int srcWidth = src.getWidth();
    		int srcHeight = src.getHeight();
    		
    		Image tmp = Image.createImage(resizedImageWidth, srcHeight);
    		com.sun.lwuit.Graphics g = tmp.getGraphics();
    		// ratio is source pixels per target pixel times 65536, and pos starts half a step in
    		// so each sample takes the middle of its span. Example: 240 to 80 gives ratio 196608;
    		// target column 0 takes source column 1 (98304 >> 16) and column 1 takes column 4
    		// (294912 >> 16).
    		int ratio = (srcWidth << 16) / resizedImageWidth;
    		int pos = ratio/2;         

    		//Horizontal Resize
    		for (int xPos = 0; xPos < resizedImageWidth; xPos++) {
    			g.setClip(xPos, 0, 1, srcHeight);
    			// The clip keeps only one column, and shifting the source left by (pos >> 16) -
    			// xPos puts source column pos >> 16 exactly at xPos.
    			g.drawImage(src, xPos - (pos>>16), 0);
    			pos += ratio;
    		}
    		
    		Image resizedImage = Image.createImage(resizedImageWidth, resizedImageHeight);
    		g = resizedImage.getGraphics();
    		ratio = (srcHeight << 16) / resizedImageHeight;
    		pos = ratio/2;

    		//Vertical resize
    		for (int yPos = 0; yPos < resizedImageHeight; yPos++) {
    			g.setClip(0, yPos, resizedImageWidth, 1);
    			// Same trick per row, reading from the horizontally scaled image so both axes are
    			// scaled.
    			g.drawImage(tmp, 0, yPos - (pos>>16));
    			pos += ratio;
    		}
    		
    		return resizedImage;
        }
	}
}
