/*
 * Handles incoming chat message packets. It plays a confirmation sound, takes the sender name from
 * the from address, and reads the body text. It then increments the shared request id and sends a
 * fixed groupchat request on a new thread. If the sender is the current chat partner and the
 * two-way chat page is showing, the message is shown at the top of the chat box and stored with a
 * true flag. Otherwise it is stored with false. The unread count is refreshed afterwards in both
 * cases.
 */
package com.dorbevex.wocky;

import com.dorbevex.jabber.xml.Packet;
import com.dorbevex.jabber.xml.PacketListener;
import com.dalrerio.net.FedeMessageStorer;
import com.dalrerio.threads.SendChatXML2;
import com.sun.lwuit.TextArea;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class MessageHandler implements PacketListener{
    
	StateMachine machine;
	Display display;
	public MessageHandler(StateMachine machine)
	{
		this.machine = machine;
		// The lcdui Display comes from the machine's launcher and is needed for playing alert
		// sounds.
		this.display = Display.getDisplay(machine.launcher);
	}
    public void notify(Packet p) {
	
            AlertType.CONFIRMATION.playSound(display);
        String from = p.getFrom();
        String senderName;
        // The from value must contain a '/' followed by a name. Only the second token is kept, so
        // "room@host/alice" gives "alice".
        StringTokenizer tokens = new  StringTokenizer(from,"/");
                tokens.nextToken();
                senderName = tokens.nextToken();
                String message = p.getChildValue("body");
                
                String group = "fede.group@"+machine.chat.chatModel.getServerName();
				
				// The id is incremented before the request is built, so every request carries a
				// new value from the shared counter.
				machine.rid += 1;
                String chatXML = "<body rid='"+machine.rid+"' sid='"+machine.sessionID+
						 "' xmlns='http://jabber.org/protocol/httpbind'><message " +
						 "type='groupchat' to='"+group+"-lakabaneMokoko"+
						 "'><body>letho</body></message></body>";
				
				
				// Sending on a separate thread keeps notify from blocking on the network.
				Thread t = new Thread(new SendChatXML2(machine,chatXML,true));
				t.start();
                FedeMessageStorer m;
                // The message is displayed only when both tests pass. In every other case it is
                // just stored.
                if (senderName.equals(machine.recipientChatterTagName) && 
                com.sun.lwuit.Display.getInstance().getCurrent().equals(machine.twoWayChatPage))
                {
                    m = new FedeMessageStorer(machine.tagName,
                    senderName,senderName,message,true);
                    TextArea ta = new TextArea();
                    ta.setUIID("ChatBox2");
                    ta.setText(message);
                    ta.setEditable(false);
                    // Inserting at index 0 keeps the newest entry at the top of the chat box.
                    machine.chatBoxContainer.addComponent(0,ta);
                    machine.chatBoxContainer.repaint();
                }
                else
                {
                    m = new FedeMessageStorer(
                    machine.tagName,senderName,
                    senderName,message,false);
                }
                machine.storedChatMessages.addElement(m);
                machine.showNumberOfUnreadChatMessages();
    }
}
