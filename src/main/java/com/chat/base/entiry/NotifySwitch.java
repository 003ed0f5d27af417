package com.chat.base.entiry;

/**
 * The on/off values of the user's notification settings (UserInfoSetting).
 */
public enum NotifySwitch {
    OFF(0),
    ON(1);

    private final int value;

    NotifySwitch(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
