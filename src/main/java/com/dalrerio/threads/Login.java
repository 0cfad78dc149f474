/*
 * Runs a phone-number-and-password login on its own thread and, on success, prepares the front
 * page. It first checks the input fields on the shared StateMachine. It then fetches a hex
 * timestamp from the server. It hashes the number digits, that timestamp, 8 fresh random bytes and
 * the password with SHA-1, and posts everything except the password to a second endpoint, which
 * replies with a success flag and a user ID. On success the front-page components are looked up,
 * named with a user-ID suffix and wired to the machine as listener. If the machine allows it, the
 * page is shown, background fetch threads and the session are started, and the credentials are
 * saved to the record store.
 */
package com.dalrerio.threads;

import com.dalrerio.recordstore.FedeRecordStore;
import com.dalrerio.util.HexCodec;
import com.sun.lwuit.animations.CommonTransitions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

import userclasses.StateMachine;

public class Login extends Thread
{
	/**
	 * Shared state: this thread reads the input fields, dialog and launcher from it and writes
	 * userID and the front-page widget references back to it.
	 */
	StateMachine machine;
	public Login(StateMachine machine)
	{
		super();
		this.machine = machine;
	}
	
	/**
	 * Each rejected input and each connection failure disposes the progress dialog and shows an
	 * alert that stays until dismissed.
	 */
	public void run()
	{
		
		// The front page is built before any checks, but it is only filled in and shown after the
		// server accepts the login.
		machine.frontPage = machine.getFrontPage2();
		// Horizontal slide of 400 ms, used when the login page is left.
		machine.loginPage.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, false, 400));
		if(!machine.mobileNumberField.getText().equals("") && !machine.passwordField.getText().equals("")){
			String mobileNumberString  = machine.mobileNumberField.getText();
			// charAt(0) cannot fail here because both fields were already checked to be non-empty.
			if(mobileNumberString.charAt(0)=='+'){
				// Drops the leading '+', e.g. "+447700900123" becomes "447700900123"; this digit
				// string is what gets hashed and sent.
				StringBuffer mobileNumberBuffer = new StringBuffer();
				for(int i=1;i<mobileNumberString.length();i++){
					mobileNumberBuffer.append(mobileNumberString.charAt(i));
				}
				if(machine.isNumber(mobileNumberBuffer.toString())){
					// The empty defaults make the later comparison with "true" fail unless the
					// second reply was parsed.
					String responseBoolean="";
					String responseInt ="";
					String message="";
					// Declared outside the try so the finally block can close them.
					HttpConnection hc = null;
					InputStream in = null;
					OutputStream out = null;
					String url = "http://api.social-app.example/GetLoginTimestamp";
					try{
						hc = (HttpConnection) Connector.open(url);
						hc.setRequestMethod(HttpConnection.POST);				  	
						hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");		
						// The first request body is empty, so Content-Length is "0".
						hc.setRequestProperty("Content-Length", Integer.toString(message.length()));		
						out = hc.openOutputStream();
						out.write(message.getBytes());											
						in = hc.openInputStream();
						byte[] data = Notifications.readFully(in);
						String response = new String(data);
						
						// The timestamp reply is treated as hex text; its decoded bytes are
						// hashed, and the same bytes are hex-encoded again for the second request.
						byte[] timestampBytes = HexCodec.hexToBytes(response);
						if(machine.mRandom ==null){
							machine.mRandom = new Random();
						}
						// The shared generator is created lazily and reseeded with the current
						// time on every login.
						machine.mRandom.setSeed(System.currentTimeMillis());
						long randomNumber = machine.mRandom.nextLong();
						byte[] mobileNumberBytes = mobileNumberBuffer.toString().getBytes();
						byte[] randomBytes = getBytes(randomNumber);
						byte[] passwordBytes = machine.passwordField.getText().getBytes();
						// Hash input order is number, timestamp, random, password; changing the
						// order or any byte changes the 20-byte SHA-1 result.
						Digest digest = new SHA1Digest(); 
						digest.update(mobileNumberBytes, 0, mobileNumberBytes.length);
						digest.update(timestampBytes, 0, timestampBytes.length);
						digest.update(randomBytes, 0, randomBytes.length);
						digest.update(passwordBytes, 0, passwordBytes.length);
						byte[] digestValue = new byte[digest.getDigestSize()]; 
						digest.doFinal(digestValue, 0);
						
						
						// Only the digest depends on the password. The random value travels as 16
						// hex characters and the digest as 40, and the timestamp is echoed back
						// unchanged.
						message ="mobileNumber="+mobileNumberBuffer.toString()+"&timestamp="+new String(HexCodec.bytesToHex(timestampBytes))+"&random="+new String(HexCodec.bytesToHex(randomBytes))+"&digest="+new String(HexCodec.bytesToHex(digestValue));
						url = "http://api.social-app.example/ValidateLoginCredentials";						
					
						// The second request uses the same form-encoded POST headers as the first,
						// with the real body length.
						hc = (HttpConnection) Connector.open(url);
					
						hc.setRequestMethod(HttpConnection.POST);				  	
						hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");		
						hc.setRequestProperty("Content-Length", Integer.toString(message.length()));		
						out = hc.openOutputStream();
						out.write(message.getBytes());											
						in = hc.openInputStream();
						data = Notifications.readFully(in);
						response = new String(data);
					
						
						// Expects a reply such as "true+42", which gives responseBoolean "true"
						// and responseInt "42".
						StringTokenizer tok1 = new StringTokenizer(response,"+");
						responseBoolean = tok1.nextToken();
						responseInt = tok1.nextToken();
						
					} catch(ConnectionNotFoundException cnfe){
						machine.dialog.dispose();
						machine.loginPage.repaint();
						Alert alert = new Alert("");
						alert.setString("Could not reach DalreRio. Unable to connect");
						alert.setTimeout(Alert.FOREVER);
						alert.setType(AlertType.INFO);
						Display.getDisplay(machine.launcher).setCurrent(alert);
						return;
					} 
					catch(IOException ioe){
						machine.dialog.dispose();
						machine.loginPage.repaint();
						Alert alert = new Alert("");
						alert.setString("Could not reach DalreRio. Unable to connect");
						alert.setTimeout(Alert.FOREVER);
						alert.setType(AlertType.INFO);
						Display.getDisplay(machine.launcher).setCurrent(alert);
						return;
					}
					finally{
						try {
							if(out != null)
								out.close();
							if(in != null)
								in.close();
							if(hc != null)
								hc.close();
						} catch (IOException e) {
							machine.dialog.dispose();
							Alert alert = new Alert("");
							alert.setString("Could not reach DalreRio. Unable to connect");
							alert.setTimeout(Alert.FOREVER);
							alert.setType(AlertType.INFO);
							Display.getDisplay(machine.launcher).setCurrent(alert);
							machine.onFrontPage = false;
						}
					}	
				
					// Any flag other than exactly "true" is treated as rejected credentials.
					if(responseBoolean.equals("true")){
						machine.userID = Integer.parseInt(responseInt);
						// Each component gets a name ending in "-" plus the user ID, e.g.
						// "PublishButton-42", and the machine is registered as its listener.
						machine.frontPageHomeButton = machine.findHomeButton(machine.frontPage);
						machine.frontPageHomeButton.setName("HomeButton-"+machine.userID);
						
						
						machine.publishedPostArea = machine.findPublishedPostArea(machine.frontPage);
						// An empty string from getLatestPost leaves the published-post area as it
						// was.
						String latestPostString = machine.getLatestPost(machine.userID);
						if(!latestPostString.equals("")){
							machine.publishedPostArea.setText(latestPostString);
						}
						machine.frontPage.setTitle(machine.getUserName(machine.userID));
						machine.postArea = machine.findPostArea(machine.frontPage);
						machine.postArea.setName("PostArea-"+machine.userID);
						machine.postArea.addFocusListener(machine);
						machine.publishButton = machine.findPublishButton(machine.frontPage);
						machine.publishButton.addActionListener(machine);
						machine.publishButton.setName("PublishButton-"+machine.userID);
						
						machine.notificationsButton = machine.findNotificationsButton(machine.frontPage);
						machine.notificationsButton.setName("Notification-"+machine.userID);
						
						machine.notificationsButton.addActionListener(machine);
						machine.viewMorePostsButton = machine.findViewMorePostsButton(machine.frontPage);
						machine.viewMorePostsButton.setName("ViewMorePostsButton-"+machine.userID);
						machine.viewMorePostsButton.addActionListener(machine);
						machine.contactPostsButton = machine.findContactPostsButton(machine.frontPage);
						machine.contactPostsButton.addActionListener(machine);
						machine.contactPostsButton.setName("ContactPostsButton-"+machine.userID);
						machine.tribePostsButton = machine.findTribePostsButton(machine.frontPage);
						machine.tribePostsButton.addActionListener(machine);
						machine.tribePostsButton.setName("TribePostsButton-"+machine.userID);
						machine.searchTextField = machine.findSearchField(machine.frontPage);	
						machine.searchTextField.setName("SearchTextField-"+machine.userID);	
						machine.searchTextField.addFocusListener(machine);
						machine.searchButton = machine.findSearchButton(machine.frontPage);
						machine.searchButton.setName("SearchButton-"+machine.userID);
						machine.searchButton.addActionListener(machine);
						// Only when doShowForm is set is the page shown, are the three background
						// threads and the session started, and are the credentials saved.
						if(machine.doShowForm){
							
							try{
								machine.dialog.dispose();
								machine.frontPage.show();
								machine.gcp = new GetContactPosts(machine);
								machine.gcp.start();
								machine.gtp = new GetTribePosts(machine);
								machine.gtp.start();
								machine.gnu = new GetNotificationUpdates(machine);
								machine.gnu.start();
								machine.startSession(machine.passwordField.getText());
								// Stores the status, the number as typed (with '+') and the
								// password; nothing is written until save() is called.
								FedeRecordStore frs = new FedeRecordStore("DalreRio");
								frs.put("status","logged-in");
								frs.put("number",machine.mobileNumberField.getText());
								frs.put("password",machine.passwordField.getText());
								frs.save();
								
								
							} catch(Exception ex){
								ex.printStackTrace();
							}
							
						
							
							
						} 
						// Runs whether or not the form was shown, so the dialog is closed on every
						// path that reaches it.
						machine.dialog.dispose();
						
						
					} else{
						machine.dialog.dispose();
						Alert alert = new Alert("");
						alert.setString("Login derails are wrong");
						alert.setTimeout(Alert.FOREVER);
						alert.setType(AlertType.INFO);
						Display.getDisplay(machine.launcher).setCurrent(alert);
					}
				} else{
					machine.dialog.dispose();
					Alert alert = new Alert("");
					alert.setString("Please enter a phone number.");
					alert.setTimeout(Alert.FOREVER);
					alert.setType(AlertType.INFO);
					Display.getDisplay(machine.launcher).setCurrent(alert);
				}
			} else{
				machine.dialog.dispose();
				Alert alert = new Alert("");
				alert.setString("Please add the '+' prefix to your mobile number.");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
			}
		} else{
			machine.dialog.dispose();
			Alert alert = new Alert("");
			alert.setString("Please fill the missing field(s).");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
		}
	}
	
	
	/**
	 * Big-endian encoding: the most significant byte comes first. For example, 0x0102030405060708L
	 * gives {1,2,3,4,5,6,7,8}, and 1L gives seven zero bytes followed by 1.
	 */
	private byte[] getBytes(long x) {
	    byte[] bytes = new byte[8];
	    for (int i = 0; i < 8; i++)
	      bytes[i] = (byte) (x >> (56 - 8 * i));
	    return bytes;
	  }
}
