/*
 * Holds temporary-conversation settings: a vercode string and two int flags about receiving
 * stranger messages and stranger video. Fields are reached through plain getters and setters with
 * no checks. vercode starts as an empty string and both flags start at 0.
 */
package com.chat.api.entity.user;

import org.jetbrains.annotations.NotNull;

public final class TempConversationSetting {

    @NotNull
    private String vercode = "";

    /**
     * Kept as an int, not a boolean, so the setter stores any value and the getter returns it
     * unchanged.
     */
    private int is_receive_stranger_msg;

    private int is_receive_stranger_video;

    public TempConversationSetting() {
    }

    /**
     * Returns an empty string until setVercode is called, never null by default.
     */
    @NotNull
    public final String getVercode() {
        return this.vercode;
    }

    public final int is_receive_stranger_msg() {
        return this.is_receive_stranger_msg;
    }

    public final int is_receive_stranger_video() {
        return this.is_receive_stranger_video;
    }

    public final void setVercode(@NotNull String vercode) {
        this.vercode = vercode;
    }

    public final void set_receive_stranger_msg(int is_receive_stranger_msg) {
        this.is_receive_stranger_msg = is_receive_stranger_msg;
    }

    public final void set_receive_stranger_video(int is_receive_stranger_video) {
        this.is_receive_stranger_video = is_receive_stranger_video;
    }
}
