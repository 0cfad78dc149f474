/*
 * Sends the captured video, the captured image, or both, to the contact chosen in videoContactBox.
 * With index 0 it shows an alert and starts VideoSelectRecipient while a loading screen shows.
 * Otherwise it maps the recorded video MIME type to a file extension. It starts a SendVideo thread
 * if video bytes exist and the type is known, and a SendImage thread with type jpg if image bytes
 * exist. Both threads can start in one action.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.SendImage;
import com.dalrerio.threads.SendVideo;
import com.dalrerio.threads.VideoSelectRecipient;
import com.sun.lwuit.Command;
import com.sun.lwuit.events.ActionEvent;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendVideoImageCommand extends Command
{
    StateMachine machine;

	public SendVideoImageCommand(String name, StateMachine m)
	{
		super(name);
		machine = m;
	}
	
	public void actionPerformed(ActionEvent ae)
	{

      if(machine.videoContactBox.getSelectedIndex() == 0){
		Alert error = new Alert("");
		error.setString("Please select a recipient first");
		error.setTimeout(Alert.FOREVER);
		error.setType(AlertType.INFO);
		Display.getDisplay(machine.launcher).setCurrent(error);

		new VideoSelectRecipient(machine, machine.videoPage).start();
		machine.showLoading(machine.videoPage, "Loading page...");
      }
      else{

            String receivedType = machine.videoMessage.videoEncoding;

            // Keys are MIME types and values the extension sent with the video; several types
            // share one extension, e.g. video/mpeg and video/pointer both give mpg. Repeated keys
            // such as video/3gpp2 and video/avi are put again with the same value, so the result
            // is unchanged.
            Hashtable encodingsTable = new Hashtable();
            encodingsTable.put("video/3gpp2", "3gp");
            encodingsTable.put("video/mp4", "mp4");
            encodingsTable.put("video/3gpp", "3gp");
            encodingsTable.put("video/quicktime", "mov");
            encodingsTable.put("video/mpeg", "mpg");

            encodingsTable.put("video/mpg", "mpg");
            encodingsTable.put("video/avi", "avi");
            encodingsTable.put("video/wmv", "wmv");
            encodingsTable.put("video/flv", "flv");
            encodingsTable.put("video/dv", "dv");

            encodingsTable.put("video/mov", "mov");
            encodingsTable.put("video/avi", "avi");
            encodingsTable.put("video/x-msvideo", "avi");
            encodingsTable.put("video/x-ms-wmv", "wmv");

            encodingsTable.put("video/raw", "mov");
            encodingsTable.put("video/3gpp2", "3gp");
            encodingsTable.put("video/pointer", "mpg");
            encodingsTable.put("video/parityfec", "mpg");
            encodingsTable.put("video/nv", "mpg");
            encodingsTable.put("video/mpv", "mpg");
            encodingsTable.put("video/mpeg4-generic", "mpg");
            encodingsTable.put("video/mp4v-es", "mp4");
            encodingsTable.put("video/bmpeg", "3g2");
            

            encodingsTable.put("video/3gp", "3gp");
            encodingsTable.put("video/3g2", "3g2");
            encodingsTable.put("video/amr", "3gp"); // what VideoMessage picks where amr is offered


            // An unlisted type gives null, e.g. video/webm; the video is then skipped without an
            // alert, while an image can still be sent.
            String typeOfVideo =  (String)encodingsTable.get(receivedType);


		if((machine.videoCanvas.videoData != null) && (machine.videoCanvas.videoData.length > 0))
		{
                        if(typeOfVideo != null)
                        {
      			// The tag text is passed as typed, even when blank.
      			new SendVideo(machine, machine.videoTagField.getText(), typeOfVideo, machine.videoContactBox.getSelectedIndex(), machine.videoCanvas.videoData, machine.videoCanvas).start();
			machine.showLoading(com.sun.lwuit.Display.getInstance().getCurrent(), "Sending video...");
                        }
	        }
		// This check does not depend on the video branch, so when both byte arrays are non-empty
		// both sends start and two loading screens are requested in turn.
		if((machine.videoCanvas.imageData != null) && machine.videoCanvas.imageData.length > 0)
		{
			new SendImage(machine, machine.videoTagField.getText(), "jpg", machine.videoContactBox.getSelectedIndex(), machine.videoCanvas.imageData, machine.videoCanvas).start();
			machine.showLoading(com.sun.lwuit.Display.getInstance().getCurrent(), "Sending image...");
		}
      }
	}
}
