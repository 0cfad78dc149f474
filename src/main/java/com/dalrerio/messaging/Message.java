/*
 * A base message type whose send, receive and paint are empty hooks.
 */
package com.dalrerio.messaging;

import javax.microedition.lcdui.Graphics;

public class Message {
	
	
	public void send(){
		
	}

	public void receive(){
		
	}
	
	protected void paint(Graphics g ){
		
	}

}
