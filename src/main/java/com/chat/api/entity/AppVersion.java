/*
 * Public-field record describing an app update, read and written directly.
 */
package com.chat.api.entity;

/**
 * 版本更新
 */
public class AppVersion {
    public String download_url;
    public String app_version;
    public int is_force; //是否强制更新
    public String update_desc;
    public String os;
    public String created_at;
}
