package com.dalrerio.net;

/**
 * A live chat message kept on the phone: whose phone (owner tag), who sent it, the chatter it
 * belongs to, its text, and whether it was shown.
 */
public class FedeMessageStorer {

    public String ownerTag, senderTag, chatterTag, message;
    public boolean isRead;

    public FedeMessageStorer(String ownerTag, String senderTag, String chatterTag, String message, boolean isRead) {
        this.ownerTag = ownerTag;
        this.senderTag = senderTag;
        this.chatterTag = chatterTag;
        this.message = message;
        this.isRead = isRead;
    }
}
