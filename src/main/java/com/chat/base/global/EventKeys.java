/*
 * String keys that name app events, kept as constants so senders and listeners match on the same
 * text.
 */
package com.chat.base.global;

public final class EventKeys {
    private EventKeys() {}

    /**
     * INSTANCE has no state; every key is static and is read without it.
     */
    public static final EventKeys INSTANCE = new EventKeys();
    public static final String UPDATE_TAB_UNREAD_COUNT = "update_tab_unread_count";
    public static final String NOTE_SHARE_FRIEND_LIST="note_share_friend_list";
    public static final String FRIEND_ACCEPT="friend_accept";
    public static final String LABEL_LIST_REFRESH="label_list_refresh";
    public static final String NOTICE_CIRCLE_NEW_MOMENT="notice_circle_new_moment";
    public static final String CIRCLE_MOMENT_CONSULT_SUCCESS="circle_moment_consult_success";
    public static final String CHAT_GROUP_ISSHOW="chat_group_isshow";
    public static final String HIDE_GROUP_MANAGE_VIEW="hide_group_manage_view";
    public static final String FAVORITE_NOTE_REFRESH="favorite_note_refresh";
    public static final String SHOW_VIP_ALERT="show_vip_alert";
    public static final String CHANNEL_UPDATE="channel_update";
    public static final String MY_CHANNEL_UPDATE="my_channel_update";
    /**
     * The name and the value differ: listeners match on the text refresh_chat_list, not
     * refresh_chat_bottom.
     */
    public static final String REFRESH_CHAT_BOTTOM="refresh_chat_list";
    public static final String LOGIN_SUCCESS="login_success";
    public static final String PUSH_TAB_BOTTOM="push_tab_bottom";
    public static final String SHOW_VIP_OPEN_DIALOG="show_vip_open_dialog";
    public static final String FINISH_CREATE_VIDEO_CALL="finish_create_video_call";
    public static final String RTC_OFFLINE_DATA="rtc_offline_data";
    public static final String RTC_CREATE_GROUP_CALL="rtc_create_group_call";
    public static final String RTC_CREATE_P2P_CALL="rtc_create_p2p_call";
    public static final String EXIT_LOGIN="exit_login";
    public static final String OKHTTP_CODE_401="okhttp_code_401";
    public static final String SYNC_FRIEND="sync_friend";
    public static final String REFRESH_APPLY_FRIEND="refresh_apply_friend";
    /**
     * The value has a wk_ prefix and a camelCase part that the constant name lacks.
     */
    public static final String REFRESH_MAIL_LIST="wk_refresh_mailList";
    /**
     * The value is blacklist_status, without the underscore the name has between black and list.
     */
    public static final String BLACK_LIST_STATUS="blacklist_status";
    /**
     * Like REFRESH_MAIL_LIST, the value carries the wk_ prefix, so a listener matching on
     * exit_chat would not get it.
     */
    public static final String EXIT_CHAT = "wk_exit_chat";
    public static final String UPDATE_SIGN_LIST = "update_sign_list";
    public static final String SYNC_CONVERSATION_EXTRA = "sync_conversation_extra";
    /**
     * The value is camelCase, unlike the snake_case keys around it; matching is by exact string,
     * so case matters.
     */
    public static final String SYNC_EXTRA_MSG = "syncExtraMsg";
    public static final String SYNC_REMINDER = "sync_reminder";
    /**
     * The value keeps upper-case letters in Pro, Group, Upgrade and Popup, as does the next key,
     * so lower-case lookups will miss it.
     */
    public static final String SHOW_PRO_GROUP_UPGRADE_POPUP = "show_Pro_Group_Upgrade_Popup";
    public static final String SHOW_PRO_GROUP_TIME_ENLARGE_POPUP="show_Pro_Group_Time_Enlarge_Popup";
    public static final String SCROLL_TO_UNREAD_CHANNEL = "scroll_to_unread_channel";
    /**
     * The value glide_image_download does not match the constant name word for word.
     */
    public static final String GLIDE_DOWNLOAD = "glide_image_download";
    public static final String CLEAR_AWAY = "clear_away";
}
