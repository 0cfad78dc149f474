/*
 * Handles presence packets. Each one plays a sound, takes the sender name from the from address,
 * and sends the same fixed groupchat request with a newly incremented request id. A presence with
 * no type is treated as a join. If the sender is neither the local user nor already listed, a join
 * notice is shown and the sender is added to the front of chatterTags. The send command is also
 * restored when that sender is the current chat partner. A presence with any type is treated as a
 * leave. It shows a notice, removes the send command for the chat partner, and drops the sender
 * from chatterTags. Both paths can refresh the unread count.
 */
package com.dorbevex.wocky;

import com.dorbevex.jabber.xml.Packet;
import com.dorbevex.jabber.xml.PacketListener;
import com.dalrerio.threads.SendChatXML2;
import com.sun.lwuit.TextArea;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class PresenceHandler implements PacketListener {
    
    StateMachine machine; Display display;
    
    public PresenceHandler(StateMachine machine) {
        this.machine = machine;
        this.display = Display.getDisplay(this.machine.launcher);
    }
    public void notify(Packet p) {
        String from,senderName;
        StringTokenizer tokens;
        AlertType.CONFIRMATION.playSound(display);
        System.out.println("Notify() called from PresenceHandler");
        from = p.getFrom();
        // The from value must contain a '/' and a following name. "room@host/bob" yields "bob".
        tokens = new  StringTokenizer(from,"/");
        tokens.nextToken();
        senderName = tokens.nextToken();
        
									
		String group = "fede.group@"+machine.chat.chatModel.getServerName();
				
				// Shares and advances the same request counter that the message handler uses.
				machine.rid += 1;
                String chatXML = "<body rid='"+machine.rid+"' sid='"+machine.sessionID+
						 "' xmlns='http://jabber.org/protocol/httpbind'><message " +
						 "type='groupchat' to='"+group+"-lakabaneMokoko"+
						 "'><body>letho</body></message></body>";
				
				
				Thread t = new Thread(new SendChatXML2(machine,chatXML,true));
				t.start();
        
        
        {
        // A missing type is the only case treated as a join. Any type value, such as
        // "unavailable", goes to the leave branch.
        if (p.getType()==null) {
        // The local user's own presence never adds a notice or a list entry.
        if (!machine.tagName.equals(senderName))
        {
            
            // This check keeps duplicates out of chatterTags when a join is repeated.
            if (!machine.chatterTags.contains(senderName))
            {
                // Until the chat box exists no notice is shown, but the sender is still recorded
                // below.
                if (machine.chatBoxContainer!=null)
                {
                String message = senderName+" has joined" + " DalreRio chat.";
                
                    TextArea ta = new TextArea();
                    ta.setUIID("ChatBox3");
                    ta.setText(message);
                    ta.setEditable(false);
                    machine.chatBoxContainer.addComponent(0,ta);
                    machine.chatBoxContainer.repaint();
                
                
                if (senderName.equals(machine.recipientChatterTagName))
                {
                    
                    // The command is added only while the page has fewer than two commands, so
                    // repeated joins cannot add it twice.
                    if (machine.twoWayChatPage.getCommandCount()<2)
                    machine.twoWayChatPage.addCommand(machine.sendChat);
                    machine.twoWayChatPage.repaint();
                    
                }
        }
                 // Newest arrivals go to the front of the list.
                 machine.chatterTags.insertElementAt(senderName,0);
                
            }
        }
            
            // The count is refreshed only when the list is non-empty. This is true after any join
            // that was just recorded.
            if (machine.chatterTags.size()>0)
            {
                machine.showNumberOfUnreadChatMessages();
            }
        }
        else
        {
        if (machine.chatBoxContainer!=null)
                {
                String message = senderName+" has left" + " DalreRio chat." +
                " You can still send a regular inbox instead";
                
                    TextArea ta = new TextArea();
                    ta.setUIID("ChatBox3");
                    ta.setText(message);
                    ta.setEditable(false);
                    machine.chatBoxContainer.addComponent(0,ta);
                    machine.chatBoxContainer.repaint();
                
                if (senderName.equals(machine.recipientChatterTagName))
                {
                    // The chat partner's page loses the send command once the partner has left.
                    machine.twoWayChatPage.removeCommand(machine.sendChat);
                    machine.twoWayChatPage.repaint();
                }
        }
               // Removes the first matching entry, and does nothing if the sender was never
               // listed.
               machine.chatterTags.removeElement(senderName);
                
                machine.showNumberOfUnreadChatMessages();
        }
        }
    }
}
