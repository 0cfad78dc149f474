/*
 * Background thread that fetches the posts of the user whose ID is objectID and lists them as
 * buttons on the shared post-content form. run() adds a Back command to the calling form, sets a
 * vertical slide for leaving the front page, POSTs userID=objectID, reads the full reply and
 * splits it on '+' into message/ID pairs. Each button is named after its post ID and reports
 * clicks to the machine. On success the progress dialog is disposed and the form is shown titled
 * "My Fedes"; on a connection error an alert is shown and onFrontPage cleared.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.animations.CommonTransitions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class MyPosts extends Thread {

	StateMachine machine;
	/**
	 * Sent as the userID form field; it need not equal machine.userID.
	 */
	String objectID;
	Form currentForm;
	
	public MyPosts(StateMachine machine,String objectID,Form currentForm)
	{
		this.machine=machine;
		this.objectID=objectID;
		this.currentForm=currentForm;
	}
	
	public void run()
	{
		HttpConnection hc=null;		 
		 InputStream in=null;
		 OutputStream out=null;
		 machine.postContentForm=machine.getPostContent();
		 // Vertical slide lasting 400 ms, used when the front page is left.
		 machine.frontPage.setTransitionOutAnimator(CommonTransitions
				   .createSlide(CommonTransitions.SLIDE_VERTICAL, true, 400));
		 FedeBackCommand backCommand=new FedeBackCommand(machine, "Back", machine.postContentForm, currentForm);
		 machine.postContentForm.addCommand(backCommand);
		 String message="userID="+objectID;
		 try {

			 
			 
			    String url="http://app.example/GetMyPosts";
			    
			    hc = (HttpConnection)Connector.open(url);
			    hc.setRequestMethod(HttpConnection.POST);
			    hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");			    
			    hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
			    out=hc.openOutputStream();				 			   
				// The body is ASCII, so the Content-Length set from the string length matches the
				// bytes written.
				out.write(message.getBytes());				
				in = hc.openInputStream();
				
				ByteArrayOutputStream body=new ByteArrayOutputStream();
				byte[] buffer=new byte[1024];
			    
				// read until the whole body has arrived
				int n;
				// Reads 1024-byte chunks until read returns -1 at end of stream.
				while((n=in.read(buffer))!=-1)
				{
					body.write(buffer,0,n);
				}
				String response=new String(body.toByteArray());
				
				System.out.println(response);
				// counter is only printed; it counts the buttons added.
				int counter=1;
				// response alternates post message and post ID, separated by '+'
				StringTokenizer tok1 = new StringTokenizer(response,"+");
				// Each pass takes a message and then its ID: "Hi+12+Bye+15" gives two buttons,
				// "Hi" named Posts-12 and "Bye" named Posts-15.
				while(tok1.hasNext())
				{			
					Button postButton=new Button();
					String postMessage=tok1.nextToken();
					// A trailing message with no ID ends the loop; the Button already made for it
					// is never added.
					if(!tok1.hasNext())
						break;
					String postID=tok1.nextToken();
					
					postButton.setUIID("SearchResults");
					// The name carries the post ID so the shared action listener can tell which
					// post was pressed.
					postButton.setName("Posts-"+postID);
			        postButton.setText(postMessage);
			        postButton.addActionListener(machine);			        
			        machine.postContentForm.addComponent(postButton);
			        
					
					System.out.println(counter);
					
					
					counter+=1;
				}				
				// The dialog is closed only once every button is on the form.
				machine.dialog.dispose();
				machine.postContentForm.setTitle("My Fedes");
				machine.postContentForm.show();
				
				
			  } 
			catch (ConnectionNotFoundException cnfe)
			  {
				    Alert alert=new Alert("");
					alert.setString("Could not reach DalreRio. Unable to connect");
					// Alert.FOREVER keeps the alert up until the user dismisses it.
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.INFO);
					Display.getDisplay(machine.launcher).setCurrent(alert);
					machine.onFrontPage=false;
			  }
			catch(IOException ioe)
			  {				
				Alert alert=new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage=false;
			  }
			finally
			  {
				 try
				   {
					 // The streams close before the connection; the null checks cover a failure
					 // before any of them was opened.
					 if(out!=null)
					    {
						  out.close();
					    }
					 if(in!=null)
					    {
						  in.close();
					    }
					 if(hc!=null)
					    {
						  hc.close();
					    }
				   } catch(IOException ioe)
				    {							
					  Alert alert=new Alert("");
					  alert.setString("Could not reach DalreRio. Unable to connect");
					  alert.setTimeout(Alert.FOREVER);
					  alert.setType(AlertType.INFO);
					  Display.getDisplay(machine.launcher).setCurrent(alert);
					  machine.onFrontPage=false;
				      }
			  } 
	}
}
