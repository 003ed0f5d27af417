/*
 * Holds one user's presence record: the online flag, the last online and last offline times, the
 * device flag and the uid. All of these are ints except the uid, which is a String. Fields are
 * private and reached only through plain getters and setters that do no checks. A new instance has
 * every int at 0 and the uid set to an empty string instead of null.
 */
package com.chat.api.entity.user;

import org.jetbrains.annotations.NotNull;

public final class OnlineUser {

    // 是否在线
    private int online;

    // 最后一次在线时间
    private int last_online;

    // 最后一次离线时间
    private int last_offline;

    // 设备标识
    private int device_flag;

    // 用户uid
    @NotNull
    private String uid = "";

    /**
     * Returns the int as stored; no value here maps it to a particular device.
     */
    public final int getDevice_flag() {
        return device_flag;
    }

    public final int getLast_offline() {
        return last_offline;
    }

    public final int getLast_online() {
        return last_online;
    }

    /**
     * Kept as an int rather than a boolean, so any value stored through setOnline is returned
     * unchanged.
     */
    public final int getOnline() {
        return online;
    }

    @NotNull
    public final String getUid() {
        return uid;
    }

    public final void setDevice_flag(int device_flag) {
        this.device_flag = device_flag;
    }

    public final void setLast_offline(int last_offline) {
        this.last_offline = last_offline;
    }

    public final void setLast_online(int last_online) {
        this.last_online = last_online;
    }

    public final void setOnline(int online) {
        this.online = online;
    }

    public final void setUid(@NotNull String uid) {
        this.uid = uid;
    }
}
