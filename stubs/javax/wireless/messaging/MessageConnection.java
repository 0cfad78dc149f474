/*
 * Stand-in for javax.wireless.messaging.MessageConnection (JSR-120, served by no registry).
 * Only the members the app calls; the sms: connection is org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection extends javax.microedition.io.Connection {

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
