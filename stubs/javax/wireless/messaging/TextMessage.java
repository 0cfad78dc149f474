/*
 * Stand-in for javax.wireless.messaging.TextMessage (JSR-120, served by no registry).
 * Only the members the app calls, plus getPayloadText for the sms: connection stand-in.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);

    String getPayloadText();
}
