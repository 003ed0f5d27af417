package com.chat.base.global;

import com.chat.base.util.SPUtils;
import com.chat.base.util.UserSpUtils;

/**
 * App-wide values read by many screens: login state, device ids, and the display settings the
 * user chose (keyboard panel height, font scale), kept in SPUtils.
 */
public class WKConstants {
    public static final String KEY_KEYBOARD_HEIGHT = "wk_keyboard_height";
    public static final String KEY_FONT_SCALE = "wk_font_scale";

    private WKConstants() {
    }

    public static boolean isLogin() {
        return UserSpUtils.INSTANCE.isLogin();
    }

    public static String getDeviceUUID() {
        return UserSpUtils.INSTANCE.getDeviceUUID();
    }

    public static String getDeviceID() {
        return UserSpUtils.INSTANCE.getDeviceId();
    }

    /** The last measured soft keyboard height in px; 0 before the keyboard was first shown. */
    public static int getKeyboardHeight() {
        return SPUtils.INSTANCE.getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    /** The chosen text scale; 1 by default. */
    public static float getFontScale() {
        return SPUtils.INSTANCE.getFloat(KEY_FONT_SCALE, 1f);
    }
}
