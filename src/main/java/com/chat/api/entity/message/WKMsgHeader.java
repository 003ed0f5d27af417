package com.chat.api.entity.message;

/**
 * Header flags of a received message packet.
 */
public class WKMsgHeader {
    public boolean noPersist;
    public boolean redDot = true;
    public boolean syncOnce;
}
