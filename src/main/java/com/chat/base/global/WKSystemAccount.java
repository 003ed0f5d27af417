package com.chat.base.global;

/**
 * The built-in accounts: the system notice account and the file helper.
 */
public class WKSystemAccount {
    public static final String SYSTEM_TEAM = "u_10000";
    public static final String FILE_HELPER = "fileHelper";

    private WKSystemAccount() {
    }

    public static boolean isSystemAccount(String channelId) {
        return SYSTEM_TEAM.equals(channelId) || FILE_HELPER.equals(channelId);
    }
}
