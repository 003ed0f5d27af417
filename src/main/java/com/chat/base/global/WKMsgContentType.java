/*
 * Defines the int content-type codes of messages and maps each one to a Chinese display label in
 * getTypeString. Codes with no constant, such as 15 or 17, get the unknown-type label.
 */
package com.chat.base.global;

/**
 * 消息类型
 */
public class WKMsgContentType {

    public static final int WK_TEXT = 1;
    public static final int WK_IMAGE = 2;
    public static final int WK_GIF = 3;
    public static final int WK_VOICE = 4;
    public static final int WK_VIDEO = 5;
    public static final int WK_LOCATION = 6;
    public static final int WK_CARD = 7;//名片
    public static final int WK_FILE = 8;
    /**
     * Still has a case in getTypeString, so stored messages with code 9 or 10 keep a label.
     */
    @Deprecated
    public static final int WK_REDPACKET = 9;
    @Deprecated
    public static final int WK_TRANSFER = 10;
    public static final int WK_MULTIPLE_FORWARD = 11;// 合并转发消息
    public static final int WK_VECTOR_STICKER = 12;// 矢量表情贴纸
    public static final int WK_EMOJI_STICKER = 13;
    public static final int WK_RICH_TEXT = 14;//富文本
    public static final int WK_INVITE_ORG=16;//邀请进群

    /**
     * Spelled with a lower-case k, unlike the other constants.
     */
    public static final int Wk_CIRCLE = 18; // 圈子消息

    public static final int WK_NOTE = 19;//新笔记

    public static final int WK_INSIDE_MSG = 99;//内部信息
    //===============================================================================
    public static final int WK_CONTENT_FORMAT_ERROR = 97;//消息类型解析错误
    /**
     * Codes 97 and 98 are set apart from the types above by the divider line.
     */
    public static final int WK_SIGNAL_DECRYPT_ERROR = 98;//消息解密失败

    /**
     * Every constant above has a case, and each case returns, so nothing falls through.
     */
    public static String getTypeString(int contentType) {
        switch (contentType) {
            case WK_TEXT:
                return "文本";
            case WK_IMAGE:
                return "图片";
            case WK_GIF:
                return "GIF";
            case WK_VOICE:
                return "语音";
            case WK_VIDEO:
                return "视频";
            case WK_LOCATION:
                return "位置";
            case WK_CARD:
                return "名片";
            case WK_FILE:
                return "文件";
            case WK_REDPACKET:
                return "红包";
            case WK_TRANSFER:
                return "转账";
            case WK_MULTIPLE_FORWARD:
                return "合并转发消息";
            case WK_VECTOR_STICKER:
                return "矢量贴图";
            case WK_EMOJI_STICKER:
                return "emoji贴图";
            case WK_RICH_TEXT:
                return "富文本";
            case WK_CONTENT_FORMAT_ERROR:
                return "内容格式错误";
            case WK_SIGNAL_DECRYPT_ERROR:
                return "信号解密失败";
            case WK_INVITE_ORG:
                return "邀请加入组织";
            case WK_INSIDE_MSG:
                return "内部消息";
            case Wk_CIRCLE:
                return "圈子";
            case WK_NOTE:
                return "新笔记";
        }
        // Any code without a case, for example 0 or 20, ends here.
        return "未知类型";
    }
}
