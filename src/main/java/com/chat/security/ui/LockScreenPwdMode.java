/*
 * Names the three stages of the lock screen password flow: creating, confirming and verifying.
 * Each stage is tied to two Android string resources, a heading and a description. Callers pick a
 * mode and read both resource ids to fill the screen text.
 */
package com.chat.security.ui;

import androidx.annotation.StringRes;

import com.chat.security.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LockScreenPwdMode {
    Create(R.string.lock_screen_pwd_create_title, R.string.lock_screen_pwd_create_desc),
    Confirm(R.string.input_again_screen_pwd, R.string.lock_screen_pwd_confirm_desc),
    Verify(R.string.input_screen_pwd, R.string.lock_screen_pwd_verify_desc);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @StringRes
    private final int descriptionRes;
    @StringRes
    private final int headingRes;

    /**
     * Arguments come heading first, then description, the reverse of the field order above.
     */
    LockScreenPwdMode(int headingRes, int descriptionRes) {
        this.headingRes = headingRes;
        this.descriptionRes = descriptionRes;
    }

    @NotNull
    public static EnumEntries<LockScreenPwdMode> getEntries() {
        return $ENTRIES;
    }

    public final int getHeadingRes() {
        return this.headingRes;
    }

    public final int getDescriptionRes() {
        return this.descriptionRes;
    }
}
