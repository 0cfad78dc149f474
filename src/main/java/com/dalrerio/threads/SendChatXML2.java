/*
 * Sends one form-encoded message to the chat servlet by HTTP POST on its own thread and stores the
 * response input stream in the shared StateMachine as chatIS. The output stream is closed once the
 * message is written. The connection stays open when startChat is true, and a FedeChat is then
 * built from the machine. A connect or I/O failure disposes of nothing but shows a blocking alert
 * through the launcher's Display and sets onFrontPage to false.
 */
package com.dalrerio.threads;

import com.dalrerio.net.FedeChat;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import userclasses.StateMachine;

public class SendChatXML2 implements Runnable {

	StateMachine machine;
    String message;
    /**
     * When true, the connection is left open after run returns and a FedeChat is created at the
     * end of run.
     */
    boolean startChat;
    
    public SendChatXML2(StateMachine machine, String message, boolean startChat) {
        this.machine = machine;
        this.message = message;
        this.startChat = startChat;
    }
    
    public void run() {
        HttpConnection hc = null;
        OutputStream out = null;
        
        	try {
            	// Server URL for sending message
	            String url = "http://app-server.example/JHBServlet";
            
            	//Open connection            
                hc = (HttpConnection) Connector.open(url);
                
                // Send post using POST method
                hc.setRequestMethod("POST");
                
                hc.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                // The length is taken from the String before it is turned into bytes by the
                // default encoding.
                hc.setRequestProperty("Content-Length",
                        Integer.toString(message.length()));

                // Send the message to the output stream
                out = hc.openOutputStream();
				out.write(message.getBytes());
                
                // Keep the input stream open for the chat
                machine.chatIS = hc.openInputStream();
            } catch (ConnectionNotFoundException cnfe) {
                    Alert alert = new Alert("");
                    alert.setString("Could not reach Quillnet. Unable to connect");
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.INFO);

                    // Displaying the alert box
                    Display.getDisplay(machine.launcher).setCurrent(alert);
                    machine.onFrontPage = false;
            } catch (IOException ioe) {
                    Alert alert = new Alert("");
                    alert.setString("Could not reach Quillnet. Unable to connect");
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.INFO);

                    // Displaying the alert box
                    Display.getDisplay(machine.launcher).setCurrent(alert);
                    machine.onFrontPage = false;
            }  finally {
                    // Close the output stream and the connection
                    try {

                            if (out != null) {
                                    out.close();
                            }
                            // Skipping close when startChat is set keeps the stream saved in
                            // chatIS usable.
                            if (hc != null && !startChat) {
                                    hc.close();
                            }

                    // Alert in case of IO Error
                    } catch (IOException ioe) {
                            Alert alert = new Alert("");
                            alert.setString("Could not reach Quillnet. Unable to connect");
                            alert.setTimeout(Alert.FOREVER);
                            alert.setType(AlertType.INFO);

                            // Displaying the alert box
                            Display.getDisplay(machine.launcher).setCurrent(alert);
                            machine.onFrontPage = false;
                    }
            }
            
            // Reached after the finally block even when an exception was caught, in which case
            // chatIS holds whatever value it had before this call.
            if(startChat) {
				machine.chat = new FedeChat(machine);
			}
    }	
}
