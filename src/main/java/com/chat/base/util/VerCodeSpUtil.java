/*
 * Stores verification codes in the "vercodeAppPreferences" store via BasePrefs, with one entry per
 * phone number.
 */
package com.chat.base.util;

import com.chat.base.util.sp.BasePrefs;

import org.jetbrains.annotations.NotNull;

public final class VerCodeSpUtil extends BasePrefs {

    @NotNull
    public static final VerCodeSpUtil INSTANCE = new VerCodeSpUtil();
    @NotNull
    private static final String KEY_VERCODE = "vercode";

    private VerCodeSpUtil() {
        super("vercodeAppPreferences");    }

    @NotNull
    public final String getVerCode(@NotNull String phone) {
        // The key is the prefix plus the raw phone, e.g. "vercode123"; a missing entry reads as
        // the empty string.
        String key = KEY_VERCODE + phone;
        return this.getString(key, "");
    }

    public final void saveVerCode(@NotNull String phone, @NotNull String verCode) {
        String key = KEY_VERCODE + phone;
        this.putString(key, verCode);
    }
}
