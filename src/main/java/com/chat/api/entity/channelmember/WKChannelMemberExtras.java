/*
 * Key strings for channel member extras; sing_List holds the value "sign_list".
 */
package com.chat.api.entity.channelmember;

public class WKChannelMemberExtras {

    public static final String WKCode = "code";
    public static final String sing_List = "sign_list";

}
