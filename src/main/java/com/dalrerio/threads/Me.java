/*
 * Loads the logged-in user's own profile into the contact form on a separate thread and then shows
 * it. It posts a request that passes machine.userID as both IDs, splits the '+'-separated reply in
 * a fixed token order into the machine's contact* fields, and fills labels, the latest-post button
 * and the contact and tribe counts. Every button is named with a suffix of the parsed
 * contactUserID and gets the machine as listener. The eight contact-action buttons are then
 * disabled. A Back command returns to the form passed in. On connection failure an alert is shown
 * and onFrontPage is cleared.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;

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

	public class Me                    extends Thread
	{
		/**
		 * Shared state that receives the parsed profile fields and the widget references.
		 */
		StateMachine machine;
		/**
		 * The form that the Back command returns to.
		 */
		Form currentForm;
		public Me(StateMachine machine,Form currentForm)
		{
			super();
			this.machine = machine;
			this.currentForm = currentForm;
		}
		
		public void run()
		{
						
						// The form and its Back command are set up before the request; the form is
						// shown only if parsing completes.
						machine.contactForm = machine.getContact();
						FedeBackCommand backCommand = new FedeBackCommand(machine,"Back",machine.contactForm,this.currentForm);
						machine.contactForm.addCommand(backCommand);
						HttpConnection hc = null;
						InputStream in = null;
						OutputStream out = null;
						// Both IDs are the logged-in user's, so the server is asked for the user's
						// own details.
						String message = "myUserID="+machine.userID+"&userID="+machine.userID;
						try{
							String url = "http://api.social-app.example/GetUserDetails";
							hc = (HttpConnection) Connector.open(url);
							hc.setRequestMethod(HttpConnection.POST);				  	
							hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");		
							hc.setRequestProperty("Content-Length", Integer.toString(message.length()));		
							out = hc.openOutputStream();
							out.write(message.getBytes());											
							in = hc.openInputStream();
		
							byte[] data = Notifications.readFully(in);
		
							String response = new String(data);
							// Tokens are read strictly in order, so every nextToken call below
							// depends on its position. The reply needs at least 27 tokens to get
							// through the whole block.
							StringTokenizer tok1 = new StringTokenizer(response,"+");
							//userID+userName+number+email+facebookUserName+facebookPassword+language+sex+currentNumber+twitterUserName+twitterPassword+publishToFacebook+shareLikesToFacebook+shareEmail+shareNumber+onlyContactCanView+disableSubscriptions+enableAutoSync+cannotBeCalled+canBeSearched+onFacebook
							machine.contactUserID = Integer.parseInt(tok1.nextToken());
							machine.contactUserName = tok1.nextToken();
							machine.contactNumber = tok1.nextToken();
							machine.contactEmail= tok1.nextToken();
							machine. contactFacebookUserName= tok1.nextToken();
							machine.contactFacebookPassword = tok1.nextToken();
							machine.contactLanguage= tok1.nextToken();
							machine.contactSex= tok1.nextToken();
							machine.contactCurrentNumber = tok1.nextToken();
							machine.contactTwitterUserName= tok1.nextToken();
							machine.contactTwitterPassword = tok1.nextToken();
							// A flag is true only when its token is exactly "true"; any other text
							// gives false.
							machine.contactPublishOnFacebook = tok1.nextToken().equals("true");
							machine.contactShareLikesOnFacebook = tok1.nextToken().equals("true");
							machine.contactShareEmail = tok1.nextToken().equals("true");
							machine.contactShareNumber = tok1.nextToken().equals("true");
							machine.contactOnlyContactCanView = tok1.nextToken().equals("true");
							machine.contactDisableSubscriptions = tok1.nextToken().equals("true");
							machine.contactEnableAutoSync = tok1.nextToken().equals("true");
							machine.contactCannotBeCalled = tok1.nextToken().equals("true");
							machine.contactCanBeSearched = tok1.nextToken().equals("true");
							machine.contactOnFacebook = tok1.nextToken().equals("true");
							// This 22nd token is read after the 21 fields listed above.
							machine.contactPublishOnTwitter = tok1.nextToken().equals("true");
							machine.contactForm.setTitle(machine.contactUserName);
							machine.contactHomeButton = machine.findHomeButton(machine.contactForm);
							machine.contactHomeButton.addActionListener(machine);
							machine.contactHomeButton.setName("HomeButton-"+machine.userID);
							// Token 23. When it is "true", the picture is fetched on its own
							// thread while this one continues.
							String hasProfilePic = tok1.nextToken();
							if(hasProfilePic.equals("true")){
								new GetProfilePic(machine.contactForm,machine).start();
							}
							Label numberLabel = machine.findNumberLabel(machine.contactForm);
							// Prefixes '+' to the stored number for display.
							numberLabel.setText("Number: +"+machine.contactCurrentNumber);
							Label emailLabel = machine.findEmailLabel(machine.contactForm);
							emailLabel.setText("Email: "+machine.contactEmail);
							Label sexLabel = machine.findSexLabel(machine.contactForm);
							sexLabel.setText("Sex: "+machine.contactSex);
							Button latestPost = machine.findBlogPostButton(machine.contactForm);
							// A non-empty result is split on '+': for example, "Hello+17" sets the
							// button text to "Hello" and its name to "Posts-17", and makes it
							// focusable.
							String latestPostString = machine.getLatestPostWithID(machine.contactUserID); 
					    	if(!latestPostString.equals("")){
								StringTokenizer tok = new StringTokenizer(latestPostString,"+");
								latestPostString = tok.nextToken();
								int postID = Integer.parseInt(tok.nextToken());
								latestPost.setText(latestPostString);
					    		latestPost.setName("Posts-"+postID);
					    		latestPost.setFocusable(true);
					    		latestPost.setUIID("SearchResults");
					    		latestPost.addActionListener(machine);
					    	}
					    	// Tokens 24 and 25 are skipped; tokens 26 and 27 are the two counts.
					    	tok1.nextToken();
					    	tok1.nextToken();
					    	   
							machine.contactNumberOfContacts = Integer.parseInt(tok1.nextToken());
							machine.contactNumberOfTribes = Integer.parseInt(tok1.nextToken());
							machine.viewPeopleButton = machine.findViewPeopleButton(machine.contactForm);
							// A count of zero or less gives the plain label with no number.
							if(machine.contactNumberOfContacts>0){
					    	   machine.viewPeopleButton.setText("My contacts("+machine.contactNumberOfContacts+")");
							} else{
					    	   machine.viewPeopleButton.setText("My contacts");
							}   
							machine.viewPeopleButton.addActionListener(machine);
							// View buttons are named with the parsed contactUserID, while the home
							// button above uses the machine's userID.
							machine.viewPeopleButton.setName("ViewPeopleButton-"+machine.contactUserID);
							machine.viewTribesButton = machine.findViewTribesButton(machine.contactForm);
							if(machine.contactNumberOfTribes>0){
								machine.viewTribesButton.setText("My tribes("+machine.contactNumberOfTribes+")");
							} else{
								machine.viewTribesButton.setText("My tribes");
							}
							machine.viewTribesButton.addActionListener(machine);
							machine.viewTribesButton.setName("ViewTribesButton-"+machine.contactUserID);
							machine.viewPostsButton = machine.findViewPostsButton(machine.contactForm);
							machine.viewPostsButton.setText("My posts");
							machine.viewPostsButton.addActionListener(machine);
							machine.viewPostsButton.setName("ViewMorePostsButton-"+machine.contactUserID);
							machine.contactUnblockButton = machine.findUnblockButton(machine.contactForm);
							machine.contactUnblockButton.addFocusListener(machine);
							machine.contactUnblockButton.setName("ContactUnblockButton-"+machine.contactUserID);
							machine.contactSubscribeButton = machine.findSubscribeButton(machine.contactForm);
							machine.contactSubscribeButton.addFocusListener(machine);
							machine.contactSubscribeButton.setName("ContactSubscribeButton-"+machine.contactUserID);
							machine.contactUnsubscribeButton= machine.findUnsubscribeButton(machine.contactForm);
							machine.contactUnsubscribeButton.addFocusListener(machine);
							machine.contactUnsubscribeButton.setName("ContactUnsubscribeButton-"+machine.contactUserID);
							machine.contactBlockButton = machine.findBlockButton(machine.contactForm);
							machine.contactBlockButton.addFocusListener(machine);
							machine.contactBlockButton.setName("ContactBlockButton-"+machine.contactUserID);
							machine.contactSMSButton = machine.findSMSButton(machine.contactForm);
							machine.contactSMSButton.addFocusListener(machine);
							machine.contactSMSButton.setName("ContactSMSButton-"+machine.contactUserID);
							machine.contactCallButton = machine.findCallButton(machine.contactForm);
							machine.contactCallButton.addFocusListener(machine);
							machine.contactCallButton.setName("ContactCallButton-"+machine.contactUserID);
							machine.fedeChatButton = machine.findFedeChatButton(machine.contactForm);
							machine.fedeChatButton.addFocusListener(machine);
							machine.fedeChatButton.setName("FedeChatButton-"+machine.contactUserID);
							machine.shareContactsButton= machine.findExchangeContactsButton(machine.contactForm);
							machine.shareContactsButton.addFocusListener(machine);
							machine.shareContactsButton.setName("ShareContactsButton-"+machine.contactUserID);
							// All eight action buttons were named and given focus listeners above,
							// but they start out disabled.
							machine.contactUnblockButton.setEnabled(false);
							machine.contactSubscribeButton.setEnabled(false);
							machine.contactUnsubscribeButton.setEnabled(false);
							machine.contactBlockButton.setEnabled(false);
							machine.contactSMSButton.setEnabled(false);
							machine.contactCallButton.setEnabled(false);
							machine.fedeChatButton.setEnabled(false);
							machine.shareContactsButton.setEnabled(false);
							machine.contactTagNameLabel = machine.findTagNameLabel(machine.contactForm);
							// The tag comes from machine.tagName, not from the parsed reply.
							machine.contactTagNameLabel.setText("@"+machine.tagName);
							// The dialog is closed and the form shown only as the last steps of a
							// successful parse.
							machine.dialog.dispose();
							machine.contactForm.show();
						}
						
						catch(ConnectionNotFoundException cnfe){
							machine.dialog.dispose();
							Alert alert = new Alert("");
							alert.setString("Could not reach DalreRio. Unable to connect");
							alert.setTimeout(Alert.FOREVER);
							alert.setType(AlertType.INFO);
							Display.getDisplay(machine.launcher).setCurrent(alert);
							machine.onFrontPage = false;
							return;
						} 
						catch(IOException ioe){
							machine.dialog.dispose();
							Alert alert = new Alert("");
							alert.setString("Could not reach DalreRio. Unable to connect");
							alert.setTimeout(Alert.FOREVER);
							alert.setType(AlertType.INFO);
							Display.getDisplay(machine.launcher).setCurrent(alert);
							machine.onFrontPage = false;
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
							} catch (IOException ioe) {
								Alert alert = new Alert("");
								alert.setString("Could not reach DalreRio. Unable to connect");
								alert.setTimeout(Alert.FOREVER);
								alert.setType(AlertType.INFO);
								Display.getDisplay(machine.launcher).setCurrent(alert);
								machine.onFrontPage = false;
							}
						
						}													
						
					
		}
	}
