/*
 * Stand-in for javax.wireless.messaging.Message (JSR-120 Wireless Messaging API, served by no registry).
 * Only the members the app calls, plus getAddress for the sms: connection stand-in.
 */
package javax.wireless.messaging;

public interface Message {

    void setAddress(String address);

    String getAddress();
}
