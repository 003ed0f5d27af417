package com.chat.api.entity.message;

/**
 * Per-message setting bits (see WKTypeUtils.settingToByte / byteToSetting).
 */
public class WKMsgSetting {
    public int receipt;
    public int topic;
    public int stream;
    public int isTestMsg;
}
