package com.chat.base.entity;

/**
 * A mini app as the open platform describes it.
 */
public class AppInfo {
    public String app_id;
    public String app_name;
    public String app_logo;
    public String status;
}
