/*
 * Sends a browsed file to the contact chosen in contactBox. It updates the send page, takes the
 * tag from the page's tag field, opens the file at machine.browsedPath, and hands the stream and
 * connection to a SendFile thread while a loading screen is shown. Choosing index 0 shows an alert
 * asking for a contact instead.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.SendFile;
import com.sun.lwuit.Command;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendFileCommand extends Command
{
    StateMachine machine;
    String fileName;

	public SendFileCommand(String name, StateMachine m, String f)
	{
		super(name);
		machine = m;
		fileName = f;
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		
	int recipient = machine.contactBox.getSelectedIndex();

	     if(recipient > 0)
	     {

	  machine.sendFilePage.setTitle("Sending file: " + fileName);
	  machine.selectAFileLabel.setText("Please wait, sending file:");
          // This replaces the text set on the previous line, so the label ends up showing only the
          // file name.
          machine.selectAFileLabel.setText(fileName);
          machine.sendFilePage.repaint();

	  TextField tagField = machine.findTagField(machine.sendFilePage);

	  // A blank tag field sends the literal tag "empty".
	  String tag = "empty";

          if(!tagField.getText().equals(""))
          {
	        tag = tagField.getText();
          }

      
	  InputStream is = null;
	  FileConnection fc = null;

        try {
System.out.println("boom! 1");

	  fc = (FileConnection) Connector.open(machine.browsedPath);

          is = fc.openInputStream();

      }
	
      catch(Exception err) {
    // If opening fails, the error is only printed, and the stream and connection are still null
    // when passed to SendFile.
    err.printStackTrace();
      }


	  new SendFile(machine, machine.sendFilePage, fileName, tag, recipient, is, fc).start();
	  machine.showLoading(machine.sendFilePage, "Sending file...");

		  
	   }
	   else
	   {
			Alert error = new Alert("");
			error.setString("Please select a contact");
			error.setTimeout(Alert.FOREVER);
			error.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(error);
	   }
	}
}
