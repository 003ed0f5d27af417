package com.chat.base.global;

/**
 * Kinds of message types: system notices (1000–1999, e.g. group created, members added) and
 * local-only rows (negative types, e.g. the date header -2).
 */
public class WKMsgSystemType {
    private WKMsgSystemType() {
    }

    public static boolean isSystemMsg(int type) {
        return type >= 1000 && type <= 1999;
    }

    public static boolean isLocalMsg(int type) {
        return type < 0;
    }
}
