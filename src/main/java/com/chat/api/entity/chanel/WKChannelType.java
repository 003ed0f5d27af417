/*
 * Channel kinds as byte codes numbered 1 to 5; no constant uses 0.
 */
package com.chat.api.entity.chanel;

public class WKChannelType {
    static public final byte PERSONAL = 1;   // 个人频道
    static public final byte GROUP = 2;    // 群频道
    static public final byte CUSTOMER_SERVICE = 3;  // 客服频道
    static public final byte COMMUNITY = 4; //社区频道
    static public final byte COMMUNITY_TOPIC = 5; //社区话题频道
}
