/*
 * Counts what is waiting for the user and writes the total on the notifications button, using two
 * POSTs made one after the other on this thread: share-contact requests where the user is
 * requestee, then notifications where the user is mentioned. Both answers add to the field count,
 * and the button changes only when the sum is above zero. Any failure of either request shows the
 * same unreachable alert and clears machine.onFrontPage; a failed first request does not stop the
 * second.
 */
package com.dalrerio.threads;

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

public class GetNotificationUpdates extends Thread
{
	StateMachine machine;
	public GetNotificationUpdates(StateMachine machine)
	{
		this.machine = machine;
	}
	/**
	 * Running total over both requests; it starts at zero for each new thread object.
	 */
	int count = 0;
	
	/**
	 * Collects the whole answer 512 bytes at a time until end-of-stream, since one read may return
	 * only part of it.
	 */
	private static byte[] readFully(InputStream in) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[512];
		int n;
		while((n = in.read(chunk)) != -1)
			buffer.write(chunk, 0, n);
		return buffer.toByteArray();
	}
	
	public void run()
	{
		InputStream input = null;
		HttpConnection connection = null;
		OutputStream output = null;
		String body;
		
		//***** Get requests *********************************
		body = "requesteeUserID=" + machine.userID;
		try
		{
			String url = "http://notify-server.example/GetShareContactRequests";
			connection = (HttpConnection)Connector.open(url);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        connection.setRequestProperty("Content-Length", Integer.toString(body.length()));
	        output = connection.openOutputStream();
	        output.write(body.getBytes());
	        
	        // The POST is sent at the latest when the input stream is opened, and this call waits
	        // for the server's answer.
	        input = connection.openInputStream();
			byte[] data = readFully(input);
			
			String response = new String(data);
			// Every "+"-separated token is one request, so an answer of "12+40+7" adds 3 to count.
			StringTokenizer tokens = new StringTokenizer(response, "+");
			while(tokens.hasNext())
			{
				tokens.nextToken();
				count++;
			}
			
		}
		catch(ConnectionNotFoundException cnfe)
		{
			// ConnectionNotFoundException is a subclass of IOException, so this branch and the
			// next end the same way.
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		}
		catch (IOException ex)
		{
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		}
		finally
		{
			// A failure while closing also shows the unreachable alert, even when the answer was
			// already counted.
			try
			{
				if(output != null)
					output.close();
				if(input != null)
					input.close();
				if(connection != null)
					connection.close();
			}
			catch(IOException ex)
			{
				Alert alert = new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage = false;
			}
		}
		
		
		//**** Get notifications ******************************************
		InputStream input2 = null;
		// New variables for the second request; the first request's streams and connection are
		// already closed.
		HttpConnection connection2 = null;
		OutputStream output2 = null;
		String body2;
		
		body2 = "mentioneeID=" + machine.userID;
		try
		{
			
			String url = "http://notify-server.example/GetNotifications";
			connection2 = (HttpConnection)Connector.open(url);
			connection2.setRequestMethod(HttpConnection.POST);
			connection2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        connection2.setRequestProperty("Content-Length", Integer.toString(body2.length()));
	        output2 = connection2.openOutputStream();
	        output2.write(body2.getBytes());
	        input2 = connection2.openInputStream();
			byte[] data = readFully(input2);
			
			String response = new String(data);
			StringTokenizer tokens = new StringTokenizer(response, "+");
			
			// each notification is four tokens: category, id, mentioner name, notification id
			while(tokens.hasNext())
			{
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				
				// Four tokens are taken per pass, so an answer of eight tokens adds 2.
				count++;
			}
			
		}
		catch(ConnectionNotFoundException cnfe)
		{
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		}
		catch (IOException ex)
		{
			Alert alert = new Alert("");
			alert.setString("Could not reach DalreRio. Unable to connect");
			alert.setTimeout(Alert.FOREVER);
			alert.setType(AlertType.INFO);
			Display.getDisplay(machine.launcher).setCurrent(alert);
			machine.onFrontPage = false;
		}
		finally
		{
			try
			{
				if(output2 != null)
					output2.close();
				if(input2 != null)
					input2.close();
				if(connection2 != null)
					connection2.close();
			}
			catch(IOException ex)
			{
				Alert alert = new Alert("");
				alert.setString("Could not reach DalreRio. Unable to connect");
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.INFO);
				Display.getDisplay(machine.launcher).setCurrent(alert);
				machine.onFrontPage = false;
			}
		}
		
		// For example, 2 requests and 3 notifications give "Notifications(5)"; with nothing
		// pending the button keeps its current text.
		if(count > 0)
		{
			machine.notificationsButton.setText("Notifications(" + count + ")");
		}
	}
}
