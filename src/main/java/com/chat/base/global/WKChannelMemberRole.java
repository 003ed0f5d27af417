/*
 * Int constants for the three channel member role codes.
 */
package com.chat.base.global;

public class WKChannelMemberRole {
    /**
     * 普通成员
     */
    public static final int normal = 0;
    /**
     * 管理员
     */
    public static final int admin = 1;
    /**
     * 管理者
     */
    public static final int manager = 2;
}
