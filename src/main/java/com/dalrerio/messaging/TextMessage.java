package com.dalrerio.messaging;

/**
 * This class provides the functionality for creating
 * text messages, a subclass of <code>Message</code> class.
 */
public class TextMessage extends Message {
    public TextMessage(){
    	super();
        
    }
}
