package com.chat.base.entiry;

/**
 * The logged-in user as the login API returns it and UserSpUtils keeps it (as JSON).
 */
public class UserInfoEntity {
    public String uid = "";
    public String token = "";
    public String im_token = "";
    public String name = "";
    public String username = "";
    public String avatar;
    /** 1 = male, 0 = female. */
    public int sex;
    public java.util.List<String> sign_list;
    public String short_no;
    public String zone;
    public String phone;
    public String email;
    /** 0 = phone login, 1 = email login. */
    public int login_type;
    public int vip;
    public long vip_expire;
    public Long utalk_expired;
    public int is_special_short_no;
    public int is_premium_short_no;
    public Integer is_safe_notice;
    public Integer phone_auth;
    public Integer email_auth;
    public Integer safe_code_auth;
    public Integer default_auth_method;
    public int lock_after_minute;
    public String lock_screen_pwd;
    public String rsa_public_key;
    public String chat_pwd;
    public String signature;
    /** Auto-delete time of the messages the user sends, in seconds. */
    public int msg_expire_second;
    public UserInfoSetting setting;
    /** Status and message of a refused login/registration (the reply then has an empty name). */
    public int status;
    public String msg;
}
