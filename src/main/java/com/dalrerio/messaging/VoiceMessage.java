/*
 * Records microphone audio into memory and plays it back through MMAPI, reflecting progress in a
 * state machine's label, slider and buttons. VoiceMessage picks an audio encoding and hands out a
 * VoiceCanvas. The canvas's record and play set isRecording and start one worker thread running
 * run, which builds a capture or playback Player and then polls media time every 100 ms until
 * isStopped. Pause and resume park and wake that loop through pauseLock. stopPlayer and the
 * END_OF_MEDIA event commit recorded bytes into recordedSoundArray, and releaseResources closes
 * the player and ends the worker.
 */
package com.dalrerio.messaging;

import com.sun.lwuit.Display;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

import userclasses.StateMachine;

public class VoiceMessage extends MultiMediaMessage {

   public static final String DEFAULT_AUDIO_ENC = "basic";

   /**
    * MIME-style type passed to Manager.createPlayer when the recorded bytes are replayed.
    */
   public String audioEncoding = "";
   public VoiceCanvas myVoiceCanvas = null;

   public VoiceMessage() {
      // Prefers audio/basic when the basic encoding is reported as supported, otherwise takes
      // whatever getSupportedEncoding returns for audio.
      if (isEncodingSupported(DEFAULT_AUDIO_ENC, "audio")) {
         audioEncoding = "audio/basic";
      } else {
         audioEncoding = getSupportedEncoding("audio");
      }
   }
   public VoiceCanvas getVoiceCanvas(StateMachine machine) {
      // Each call builds a fresh canvas and replaces the one held in myVoiceCanvas;
      // closeVoiceCanvas only clears that reference.
      myVoiceCanvas = new VoiceCanvas(this, machine);
      return myVoiceCanvas;
   }
   public void closeVoiceCanvas() {
      myVoiceCanvas = null;
   }
   /**  A Canvas that can be used to record, play back, and transmit an audio
    * clip
    */
   public static class VoiceCanvas extends Canvas implements Runnable,
           PlayerListener, CommandListener, ItemCommandListener {
      public StringItem messageItem;
      public StringItem errorItem;
      public Command recordCommand;
      public Command newRecordCommand;
      public Command playCommand;
      public Command stopPlayCommand;
      public Command resumePlayCommand;
      public Command pausePlayCommand;
      public Command addTextCommand;
      public Command sendCommand;
      public Command saveCommand;
      public Command backCommand;
      public Player audioPlayer;
      RecordControl audioRecorder;
      /**
       * Bytes of the last committed recording; run replays these and creates no player while the
       * array is null or empty.
       */
      public byte[] recordedSoundArray;
      /**
       * A Thread can be started only once, so releaseResources must null this before record or
       * play can start a new worker.
       */
      public Thread playThread;
      /**
       * Monitor the worker waits on while isPaused is true; resumePlay, stopPlayer and
       * releaseResources clear isPaused and notify it.
       */
      public final Object pauseLock;
      public boolean isRecording;
      public boolean isPaused;
      /**
       * Ends the polling loop in run; set by stop, releaseResources and the recording time limit,
       * and cleared by record and play.
       */
      public boolean isStopped;
      public ByteArrayOutputStream audioOutputStream;
      public StringItem timeDisplay;
      public Gauge playerProgress;
      /**
       * Recording limit in microseconds, the unit of Player.getMediaTime: 60,000,000 us is 60 s,
       * shown as 01:00.
       */
      private static final long MAX_VOICE_RECORD_TIME =60000000L;
      private String maxRecordTimeDisplay;
      private String actualRecordedTimeDisplay;
      /**
       * Playback length in microseconds, taken from getDuration; it is the divisor for the
       * progress bar and the slider percentage.
       */
      public long mediaDuration;
      public long currentMediaTime;
      /**
       * Holds the LWUIT widgets (counter label, slider, player buttons, compose page) that run and
       * playerUpdate update.
       */
      StateMachine machine;
      private final VoiceMessage voiceMessage;
      /**
    	   * Construct a VoiceCanvas that records and plays back audio
    	   * for the given voice message.
    	   *
    	   * @param message the voice message whose audio encoding is used
    	   * @param machine the state machine holding the player UI components
    	   */
       public VoiceCanvas(VoiceMessage message, StateMachine machine) {
         voiceMessage = message;
         recordCommand = null;
         newRecordCommand = null;
         playCommand = null;
         stopPlayCommand = null;
         resumePlayCommand = null;
         pausePlayCommand = null;
         addTextCommand = null;
         sendCommand = null;
         saveCommand = null;
         backCommand = null;
         audioPlayer = null;
         audioRecorder = null;
         recordedSoundArray = null;
         playThread = null;
         // objects to enable synchronization
         pauseLock = new Object();
         isPaused = false;
         isStopped = false;
         // stream to hold recorded audio
         audioOutputStream = null;
         playerProgress = null;
         // maximum recording and display of elapsed and remaining recording times
         maxRecordTimeDisplay = null;
         actualRecordedTimeDisplay = null;
         mediaDuration = 0L;
         currentMediaTime = 0L;
         
         this.machine = machine;
         this.setTitle("Voice Recorder");

         messageItem = new StringItem("", "Click record to start recording.");
         errorItem = new StringItem("", "");

         this.recordCommand = new Command("Record",  Command.SCREEN, 1);
         this.backCommand = new Command("Back", Command.BACK, 2);

         this.addCommand(recordCommand);
         this.addCommand(backCommand);

         this.setCommandListener(this);

         isRecording = false;

         // Computed once; with the 60 s limit the label starts as 00:00/01:00.
         maxRecordTimeDisplay = timeDisplay(MAX_VOICE_RECORD_TIME);
         timeDisplay = new StringItem("", "00:00/" + maxRecordTimeDisplay);
         // Repeats the encoding choice from the VoiceMessage constructor through
         // checkEncodingSupport, so message.audioEncoding is set again here.
         if (message.checkEncodingSupport(DEFAULT_AUDIO_ENC, "audio"))
             message.audioEncoding = "audio/basic";
         else {
             // try to find any at all...
             message.audioEncoding =
                     message.getSupportedEncoding("audio");
         }
      }

      /**
       * Pads the decimal form of num to len characters, with zeros in front when leadingZeros is
       * true or appended otherwise; longer values are left as they are. Example: 5, 2, true gives
       * 05; 5, 2, false gives 50.
       */
      private String formatNumber(long num, int len, boolean leadingZeros) {
    	    StringBuffer ret = new StringBuffer(String.valueOf(num));
    	      if (leadingZeros) {
    	         while (ret.length() < len)
    	          	ret.insert(0, '0');
    	      }
    	      else {
    	         while (ret.length() < len)
    	          	ret.append('0');
    	      }
    	      return ret.toString();
      }

      // Formats a time given in microseconds as MM:SS (minutes and seconds)
      private String timeDisplay(long us) {
    	      // Converts to tenths of a second; minutes are ts/600 and seconds (ts%600)/10,
    	      // dropping any fraction. Example: 75,300,000 us gives ts 753, so 01:15.
    	      long ts = us / 100000L;
    	      return formatNumber(ts / 600L, 2, true) + ":" +
    	                          formatNumber((ts % 600L) / 10L, 2, true);
       }

      /** The thread that controls recording and playback
       */
      public void run() {
         try {
            // The mode is fixed by isRecording, which record or play set just before starting this
            // thread.
            if (!isRecording) {
               // With no recorded bytes no player is created here, and the loop below only sleeps
               // until stopped.
               if (recordedSoundArray != null && recordedSoundArray.length > 0) {
                  ByteArrayInputStream recordedInputStream =
                          new ByteArrayInputStream(recordedSoundArray);

                  audioPlayer =
                          Manager.createPlayer(
                          recordedInputStream, voiceMessage.audioEncoding);
                  audioPlayer.addPlayerListener(this);
                  audioPlayer.realize();
                  audioPlayer.prefetch();
                  audioPlayer.start();
                  // Duration is read after start, in microseconds, and becomes the total shown
                  // after the slash during playback.
                  mediaDuration = (int)audioPlayer.getDuration();

                  actualRecordedTimeDisplay = timeDisplay(mediaDuration);
                  this.displayMenu("PLAYING");
               }
            } else {
               // get a handle to our microphone:
               audioPlayer = Manager.createPlayer("capture://audio");
               audioPlayer.addPlayerListener(this);
               audioPlayer.realize();

               // The capture player must be realized before its RecordControl can be obtained;
               // audio goes into an in-memory stream that stopPlayer or END_OF_MEDIA turn into
               // recordedSoundArray.
               audioRecorder =
                       (RecordControl)audioPlayer.getControl("RecordControl");

               audioOutputStream = new ByteArrayOutputStream();
               audioRecorder.setRecordStream(audioOutputStream);

               audioPlayer.prefetch();
               // Record!
               audioRecorder.startRecord();
               audioPlayer.start();
               this.displayMenu("PLAYING");
            }
            // Polls every 100 ms until isStopped, updating the time text, the counter label and,
            // during playback, the slider.
            while (!isStopped) {
               if (audioPlayer != null) {
                  // States above CLOSED mean the player is still open; an IllegalStateException
                  // from getMediaTime is caught, so a player closed between checks does not end
                  // the thread.
                  if (audioPlayer.getState() > Player.CLOSED) {
                    try {
                      currentMediaTime = audioPlayer.getMediaTime();
                      if (isRecording) {
                        // Past the 60 s limit the loop stops itself, and stopPlayer commits what
                        // was recorded.
                        if (currentMediaTime > MAX_VOICE_RECORD_TIME) {
                          isStopped = true;
                          stopPlayer();
                          return;
                      }
                      timeDisplay.setText(
                              timeDisplay(currentMediaTime) + "/" +
                              maxRecordTimeDisplay);
                      machine.counterLabel.setUIID("RecordLabel");
                      machine.counterLabel.setText("Time elapsed (sec): "+timeDisplay.getText());
                      }
                      else {
                         timeDisplay.setText(
                                 timeDisplay(currentMediaTime) + "/" +
                                 actualRecordedTimeDisplay);
                      machine.counterLabel.setUIID("PlayLabel");
                      machine.counterLabel.setText("Time elapsed (sec): "+timeDisplay.getText());
                      // Percent played for the slider. Example: 3,000,000 of 12,000,000 us gives
                      // 0.25, then 25.
                      double currentProgressDouble = (double)currentMediaTime/mediaDuration;
                      currentProgressDouble*=100;
                      int currentProgress = (int)currentProgressDouble;
                      machine.slider.setProgress(currentProgress);
                      }
                      repaint();
                  }
                    catch (IllegalStateException ex) {}
                  }
               }
               try {
                  Thread.sleep(100);
               } catch (InterruptedException ex) {
                  errorItem.setLabel("Error");
                  errorItem.setText(ex.toString());
               }
               // After each tick the worker blocks here while paused, until resumePlay, stopPlayer
               // or releaseResources notifies the lock.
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
            // A failure to create, realize or start a player is shown in errorItem and everything
            // is released, after which run returns.
            errorItem.setLabel("Error");
            errorItem.setText(ex.toString());
            releaseResources();
         } catch (java.io.IOException ioe) {
            errorItem.setLabel("Error");
            errorItem.setText(ioe.toString());
            releaseResources();
         } catch (SecurityException ex) {
            errorItem.setLabel("Error");
            errorItem.setText(ex.toString());
            releaseResources();
         }

      }
      // implement PlayerListener method:
      public void playerUpdate(Player player, String event, Object eventData) {
         // RECORD_ERROR returns to the main menu and releases the player without committing any
         // bytes.
         if (event.equals(RecordControl.RECORD_ERROR)) {
            errorItem.setLabel("Record Error");
            errorItem.setText(eventData.toString() + '\n' +
                    "Please select 'New recording' "+
                    "from the menu to try again.");
            this.displayMenu("MAIN_MENU");
            this.repaint();
            releaseResources();
         } else if (event.equals(PlayerListener.END_OF_MEDIA)) {
            // A recording that reaches end of media has its bytes committed into
            // recordedSoundArray, as stopPlayer does.
            if (isRecording) {
               if (audioRecorder != null) {
                  try {
                     audioRecorder.commit();
                     recordedSoundArray = audioOutputStream.toByteArray();
                  } catch (java.io.IOException ex) {
                     errorItem.setLabel("Error");
                     errorItem.setText(ex.toString());
                  }
               }
            }

            else {
               // Update time display before displaying menu:
               currentMediaTime = mediaDuration;
               // On playback end the time is pinned to the full duration, so the text shows the
               // total on both sides of the slash instead of the last polled value.
               timeDisplay.setText(
            		   timeDisplay(currentMediaTime) + "/" +
                       actualRecordedTimeDisplay);
               repaint();
            }
            System.out.println("Reached end of media!");
            // Resets the compose page to its stopped state: record and play enabled, pause
            // disabled, stop shown pressed and not focusable, composeVoiceState 3.
            machine.enableVoiceButtons();
            machine.recordButton.setIcon(machine.getPlayerButton("record_media"));
            machine.playButton.setIcon(machine.getPlayerButton("play_media"));
            machine.pauseButton.setIcon(machine.getPlayerButton("pause_media"));
            machine.stopButton.setIcon(machine.getPlayerButton("stop_media_pressed"));
            
            machine.recordButton.setEnabled(true);
            machine.playButton.setEnabled(true);
            machine.pauseButton.setEnabled(false);
            machine.stopButton.setFocusable(false);
            
            machine.composeVoicePage.setFocused(machine.playButton);
            
            machine.composeVoicePage.setTitle("Stopped");
            machine.composeVoiceState = 3;
            machine.composeVoicePage.repaint();
            this.displayMenu("MAIN_MENU");
            // When the worker is still alive, releasing here sets isStopped, so the polling loop
            // in run ends.
            releaseResources();
            machine.counterLabel.setText("Time elapsed (sec): 00:00");
            machine.slider.setProgress(0);
         }
      } 
      /**
       * Clears to white and draws the progress bar with 12.5% side margins, at 85% of the height
       * and 6% tall. Example: on 240x320, x=30, y=272, width=180, height=19.
       */
      protected void paint(Graphics g) {
          g.setColor(0xFFFFFF);
          g.fillRect(0, 0, this.getWidth(), this.getHeight());
          g.setColor(0xFF3794);
          int x,y,width,height = 0;
          
          //Progress bar near the bottom of the canvas
          x = (int)(this.getWidth()*0.125);
          y = (int)(this.getHeight()*0.85);
          width = this.getWidth()- 2 * x;
          height = (int)(this.getHeight()*0.06);
      
         drawTimerProgressBar(g, x, y, width, height);
          
      }
      
      private void drawTimerProgressBar(Graphics g, int x, int y, int width, int height){
    	  int progressWidth = 0;
    	  try{
	          // Width scaled by the played fraction, e.g. 180 at 3,000,000 of 12,000,000 us gives
	          // 45; with mediaDuration 0 the long division throws ArithmeticException, which is
	          // caught so nothing is drawn, as also happens for a zero width.
	          progressWidth = (int) (width * currentMediaTime / mediaDuration);  
	          if(progressWidth > 0){
	    	      g.setColor(0xCC0707);
	              g.drawRect(x, y, width, height);
	              g.fillRect(x, y, progressWidth, height);
	              g.setColor(0x000000);
	          g.drawRect(x, y, width, height);
	          }
    	  }
    	  catch(ArithmeticException mae){
    		  
    	  }
          
      }
      /** Pause recording or playing back the audio
       */
      public void pause() {
         // Stops the player but keeps it open; isPaused makes the worker wait on pauseLock after
         // its next tick, and resumePlay restarts the same player.
         if (audioPlayer != null) {
            try {
               isPaused = true;
               audioPlayer.stop();
               this.displayMenu("PAUSED");
            } catch (MediaException ex) {
               errorItem.setLabel("Error");
               errorItem.setText(ex.toString());
            }
         }
      }
      // the menus remove commands not made yet (null), which MIDP ignores and MicroEmulator does not
      public void removeCommand(Command cmd) {
         if (cmd != null) super.removeCommand(cmd);
      }
      /**
       * Swaps the command set for a state name: MAIN_MENU and STOPPED add Play, Add text, Send,
       * New recording and Save; PAUSED adds Resume; PLAYING adds Pause and Stop. Commands are
       * built on first use, and any other name changes nothing.
       */
      void displayMenu(String applicationState) {
         if (applicationState.equals("MAIN_MENU")) {

            // isRecording still reflects the last mode, so after a recording the main menu reports
            // completion.
            if (isRecording)
               messageItem.setText("Recording complete");
            else
             messageItem.setText("");

            if (playCommand == null)
               playCommand = new Command("Play", Command.SCREEN, 1);
            if (addTextCommand == null)
               addTextCommand = new Command("Add text", Command.SCREEN, 2);
            if (sendCommand == null)
               sendCommand = new Command("Send", Command.SCREEN, 3);
            if (newRecordCommand == null)
               newRecordCommand =
                       new Command("New recording", Command.SCREEN, 4);
            if (saveCommand == null)
               saveCommand = new Command("Save", Command.SCREEN, 5);

            this.addCommand(playCommand);
            this.addCommand(addTextCommand);
            this.addCommand(sendCommand);
            this.addCommand(newRecordCommand);
            this.addCommand(saveCommand);

            this.removeCommand(pausePlayCommand);
            this.removeCommand(stopPlayCommand);
            this.removeCommand(resumePlayCommand);

        } else if (applicationState.equals("PAUSED")) {
            if (isRecording){
               messageItem.setText("Recording... (paused)");
            }
            else
               messageItem.setText("Playing... (paused)");

            if (resumePlayCommand == null)
               resumePlayCommand = new Command("Resume", Command.SCREEN, 1);
            // Stop, added for PLAYING, stays in place alongside Resume.
            this.addCommand(resumePlayCommand);

            this.removeCommand(pausePlayCommand);

         } else if (applicationState.equals("STOPPED")) {            
			if (isRecording)
               messageItem.setText("Recording completed.");
            else
               messageItem.setText("");

            if (playCommand == null)
               playCommand = new Command("Play", Command.SCREEN, 1);
            if (addTextCommand == null)
               addTextCommand = new Command("Add text", Command.SCREEN, 2);
            if (sendCommand == null)
               sendCommand = new Command("Send", Command.SCREEN, 3);
            if (newRecordCommand == null)
               newRecordCommand =
                       new Command("New recording", Command.SCREEN, 4);
            if (saveCommand == null)
               saveCommand = new Command("Save", Command.SCREEN, 5);

            this.addCommand(playCommand);
            this.addCommand(addTextCommand);
            this.addCommand(sendCommand);
            this.addCommand(newRecordCommand);
            this.addCommand(saveCommand);

            this.removeCommand(pausePlayCommand);
            this.removeCommand(stopPlayCommand);
            this.removeCommand(resumePlayCommand);
         } else if (applicationState.equals("PLAYING")) {
            if (isRecording){
               messageItem.setText("Recording...");
            }
            else
               messageItem.setText("Playing...");

            if (pausePlayCommand == null)
               pausePlayCommand = new Command("Pause", Command.SCREEN, 1);
            if (stopPlayCommand == null)
               stopPlayCommand = new Command("Stop", Command.SCREEN, 2);

            this.addCommand(pausePlayCommand);
            this.addCommand(stopPlayCommand);

            this.removeCommand(playCommand);
            this.removeCommand(addTextCommand);
            this.removeCommand(sendCommand);
            this.removeCommand(newRecordCommand);
            this.removeCommand(saveCommand);
            this.removeCommand(resumePlayCommand);         
			// Record is removed once activity starts; none of these states add it back.
			this.removeCommand(recordCommand);
         }
      }
      public void stopPlayer() {
         // Order matters: stop the player, show the main menu, wake a paused worker, then commit
         // recorded bytes before releaseResources discards the recorder and stream.
         if (audioPlayer != null) {
            try {
               // Stop
               audioPlayer.stop();
               this.displayMenu("MAIN_MENU");
               // Without this notify a paused worker would stay blocked in wait.
               synchronized (pauseLock) {
                  if (isPaused) {
                     isPaused = false;
                     pauseLock.notify();
                  }
               }             
			   if (isRecording) {
					if (audioRecorder != null) {
						try {
							audioRecorder.commit();
	                        recordedSoundArray = audioOutputStream.toByteArray();
						} catch (java.io.IOException ex) {
							errorItem.setLabel("Error");
							errorItem.setText(ex.toString());
						} catch (SecurityException ex) {
							errorItem.setLabel("Error");
							errorItem.setText(ex.toString());
						}
					}
				}
				else {
					
					// Zeroing the time makes the next paint draw an empty progress bar.
					currentMediaTime = 0;
					this.repaint();
				}
            } catch (MediaException ex) {
               errorItem.setLabel("Error");
               errorItem.setText(ex.toString());
            }
            releaseResources();
         }
      }
      /** releaseResources - Release MMAPI objects and kill running thread
       */
      public void releaseResources() {
         // The listener is removed before close, so this canvas receives no further events from
         // that player.
         if (audioPlayer != null) {
            audioPlayer.removePlayerListener(this);
            if (audioPlayer.getState() > Player.CLOSED) {
               audioPlayer.close();
            }
            audioPlayer = null;
         }
         audioRecorder = null;
         audioOutputStream = null;
         // A live worker is told to stop and woken if paused; the 110 ms sleep is just over one
         // 100 ms poll tick, giving it time to see isStopped, and the reference is then cleared so
         // record or play can create a fresh thread.
         if (playThread != null) {
            if (playThread.isAlive()) {
               isStopped = true;
               synchronized (pauseLock) {
                  isPaused = false;
                  pauseLock.notify();
               }
               try {
                  Thread.sleep(110);
               } catch (java.lang.InterruptedException ex) {
                  errorItem.setLabel("Error");
                  errorItem.setText(ex.toString());
               }
            }
            playThread = null;
         }
      }

      /** Resume recording or playback
       */
      public void resumePlay() {
         // Even when start throws, isPaused is cleared and the worker woken, so the loop keeps
         // polling.
         if (audioPlayer != null) {
            try {
               // resume Play
               audioPlayer.start();
               this.displayMenu("PLAYING");
               synchronized (pauseLock) {
                  isPaused = false;
                  pauseLock.notify();
               }
            } catch (MediaException ex) {
               // error, but try to continue
               this.displayMenu("PLAYING");
               synchronized (pauseLock) {
                  isPaused = false;
                  pauseLock.notify();
               }
            }
         }
      }
      public void commandAction(Command c, Item item) {
      }
      public void commandAction(final Command comm, Displayable disp) {
    	  if (comm == recordCommand) {
         } else if (comm == backCommand) {
            // Back closes the player and worker before showing the audio message page and
            // initialising LWUIT's Display with the launcher.
            releaseResources();
            machine.audioMessagePage.show();
            Display.init(machine.launcher);
         } else if (comm == playCommand || comm == pausePlayCommand) {
         } else if (comm == resumePlayCommand) {
            resumePlay();
         } else if (comm == stopPlayCommand) {
         }
      }
      /** Begin recording from the microphone
       */
      public void record() {
         // Both flags must be set before the worker starts, since run reads them to choose capture
         // mode and to keep looping.
         isRecording = true;
         isStopped = false;
         // Reuses playThread when set; starting an already-started thread throws
         // IllegalThreadStateException, which is reported in errorItem, so releaseResources must
         // clear it first.
         if (playThread == null)
            playThread = new Thread(this);
         try {
            playThread.start();
         } catch (IllegalThreadStateException ex) {
            // If the thread was already started and is paused,
            // a command other than pause should stop it...
            // If it hasn't started yet, then the asynchronous nature
            // of threads has been ignored... in either case, a play
            // is requested and not permitted, so display an error.
            errorItem.setLabel("Record Error");
            errorItem.setText("'" + ex.toString() +
                    "'");
         }
      }
      /** Stop recording or playing back the audio
       */
      public void stop() {
         // isStopped is set first, so the worker loop exits once stopPlayer has released the
         // player.
         isStopped = true;
         stopPlayer();
      }
      /** Begin playing back the recorded audio
       */
      public void play() {
         // Same start rules as record, but in playback mode, which needs a non-empty
         // recordedSoundArray to create a player.
         isRecording = false;
         isStopped = false;
         if (playThread == null)
            playThread = new Thread(this);
         try {
            playThread.start();
         } catch (IllegalThreadStateException ex) {
            // If the thread was already started and is paused,
            // a command other than pause should stop it...
            // If it hasn't started yet, then the asynchronous nature
            // of threads has been ignored... in either case, a play
            // is requested and not permitted, so display an error.
            errorItem.setLabel("Play Error");
            errorItem.setText("'" + ex.toString() +
                    "'");
         }
      }
   }

}
