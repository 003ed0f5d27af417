package com.chat.base.global;

/**
 * Call signalling message types (9989–9999: invite, cancel, accept, hang up…), which carry no
 * content for the user.
 */
public class WKRTCType {
    public static final int FIRST_RTC_CONTROL_TYPE = 9989;
    public static final int LAST_RTC_CONTROL_TYPE = 9999;

    private WKRTCType() {
    }

    public static boolean isRtcControlMessage(int type) {
        return type >= FIRST_RTC_CONTROL_TYPE && type <= LAST_RTC_CONTROL_TYPE;
    }
}
