/*
 * Public int flags with no methods; a freshly built instance starts with the first twelve flags
 * on.
 */
package com.chat.base.entiry;

/**
 * The user's settings as the server keeps them: 1 = on, 0 = off.
 */
public class UserInfoSetting {
    public int new_msg_notice = 1;
    public int msg_show_detail = 1;
    public int voice_on = 1;
    public int shock_on = 1;
    public int circle_push = 1;
    public int circle_voice = 1;
    public int circle_shock = 1;
    public int is_friend_validate = 1;
    public int search_by_phone = 1;
    public int search_by_short = 1;
    public int is_receive_stranger_msg = 1;
    public int is_receive_stranger_video = 1;
    /**
     * This field and the three below have no initialiser, so they start at Java's default of 0,
     * which is off.
     */
    public int offline_protection;
    public int device_lock;
    public int global_screen_capture;
    public int is_typing;
}
