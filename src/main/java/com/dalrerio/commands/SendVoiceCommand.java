/*
 * Sends a recorded voice message, or warns and resets the voice page when no recipient is chosen.
 * With a recipient selected, it maps the recorder's audio encoding to a file extension and checks
 * that a recording exists. It then frees the voice canvas and starts a SendVoice thread with the
 * tag text, extension, recipient index and sound bytes. All inputs come from fields of the shared
 * StateMachine.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.Audio;
import com.dalrerio.threads.SendVoice;
import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendVoiceCommand extends Command{

StateMachine machine;
	
public SendVoiceCommand(String name, StateMachine machine){
	super(name);
	this.machine=machine;
}

public void actionPerformed(ActionEvent ae){
	// Index 0 of the contact box is treated as no recipient.
	if (machine.audioContactBox.getSelectedIndex() == 0) {
		Alert info = new Alert("");
		info.setString("Please select a recipient first");
		info.setTimeout(Alert.FOREVER);
		info.setType(AlertType.INFO);
		Display.getDisplay(machine.launcher).setCurrent(info);
		
		// After the alert, an Audio thread is started for the voice page under a loading
		// indicator, a fresh Send command is added to the audio message page and the audio button
		// is disabled.
		new Audio(machine, machine.voiceMessagePage).start();
		machine.showLoading(machine.voiceMessagePage, "Loading page...");
		
		machine.svc = new SendVoiceCommand("Send", machine);
		machine.audioMessagePage.addCommand(machine.svc);
		
		machine.audioButton.setEnabled(false);	
	} else {
		String encoding= machine.voiceMessage.audioEncoding;
		
		// maps the recorder's audio encoding to a file extension
		final Hashtable formatEncodings=new Hashtable();
		formatEncodings.put("audio/wav", "wav");formatEncodings.put("audio/basic", "au");
		formatEncodings.put("audio/mid", "mid");formatEncodings.put("audio/mpeg", "mp3");formatEncodings.put("audio/mp3", "mp3");
		formatEncodings.put("audio/x-aiff", "aif");formatEncodings.put("audio/x-wav", "x-wav");formatEncodings.put("audio/aif", "aif");
		formatEncodings.put("audio/x-mpegurl", "m3u");formatEncodings.put("audio/x-pn-realaudio", "ra");formatEncodings.put("audio/ra", "ra");
		formatEncodings.put("audio/amr", "amr");formatEncodings.put("audio/x-au", "au");formatEncodings.put("audio/au", "au");
		formatEncodings.put("audio/x-basic", "au");
		formatEncodings.put("pcm", "pcm");formatEncodings.put("ulaw", "ulaw");formatEncodings.put("gsm", "gsm");
		formatEncodings.put("audio/flac", "flac");formatEncodings.put("audio/vorbis", "ogg");formatEncodings.put("audio/ogg", "ogg");
		// Hashtable.put replaces the earlier value for a key, so audio/mp3 ends up mapped to
		// mpa-robust, not mp3 or mpa.
		formatEncodings.put("audio/wma", "wma");formatEncodings.put("audio/mp3", "mpa");formatEncodings.put("audio/mp3", "mpa-robust");
		formatEncodings.put("audio/m4a", "m4a");formatEncodings.put("audio/aac", "aac");
		
		// An encoding missing from the table yields null, which leads to the Format alert below.
		String format = (String) formatEncodings.get(encoding);
		
		if(this.machine.voiceCanvas.recordedSoundArray!=null)
			{	if(this.machine.voiceCanvas.recordedSoundArray.length>0 && format!= null){

					// Canvas resources are released first; SendVoice then runs on its own thread
					// while a loading indicator covers the current LWUIT form.
					this.machine.voiceCanvas.releaseResources();
					new SendVoice(this.machine, machine.audioTagField.getText(), format, machine.audioContactBox.getSelectedIndex(), this.machine.voiceCanvas.recordedSoundArray).start();
					machine.showLoading(com.sun.lwuit.Display.getInstance().getCurrent(), "Sending audio...");
				} else{
					// Reached for an empty recording or an unmapped encoding; in the second case
					// the alert reads "Format: null".
					Alert info = new Alert("");
					info.setString("Format: "+ format);
					info.setTimeout(Alert.FOREVER);
					info.setType(AlertType.INFO);
					Display.getDisplay(machine.launcher).setCurrent(info);
				}
			} else{
				Alert info = new Alert("");
				info.setString("Nothing was recorded");
				info.setTimeout(Alert.FOREVER);
				info.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(info);
			}
	}
}
	
}
