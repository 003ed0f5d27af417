package com.chat.moments.entity;

/**
 * Moment privacy switches towards one user: 1 hides my moments from him / his moments from me.
 */
public class MomentSetting {
    public int is_hide_my;
    public int is_hide_his;
}
