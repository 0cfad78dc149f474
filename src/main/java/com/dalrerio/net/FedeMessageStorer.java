package com.dalrerio.net;

/**
 * A live chat message kept on the phone: who sent it, the chatter it belongs to, its text, and
 * whether it was shown. The callers also hand in the phone's own tag, which is not kept.
 */
public class FedeMessageStorer {

    public String senderTag, chatterTag, message;
    public boolean isRead;

    public FedeMessageStorer(String ownerTag, String senderTag, String chatterTag, String message, boolean isRead) {
        this.senderTag = senderTag;
        this.chatterTag = chatterTag;
        this.message = message;
        this.isRead = isRead;
    }
}
