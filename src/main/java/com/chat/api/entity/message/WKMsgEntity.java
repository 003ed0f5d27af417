package com.chat.api.entity.message;

/**
 * A styled range of a text message (link, mention, bold…).
 */
public class WKMsgEntity {
    public int offset;
    public int length;
    public String type;
    public String value;
}
