/*
 * Lists the scenes a captcha can be shown for: a default, registration, password login and the
 * sending of each kind of verification code.
 */
package com.chat.base.ui.view.captcha;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CaptchaScene {
    DEFAULT,
    REGISTER,
    SEND_REGISTER_CODE,
    SEND_LOGIN_CODE,
    SEND_RESET_PASSWORD_CODE,
    SEND_BIND_ACCOUNT_CODE,
    SEND_DESTROY_ACCOUNT_CODE,
    PASSWORD_LOGIN;

    /**
     * Built once from values(), so getEntries returns the same list in declaration order on every
     * call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CaptchaScene> getEntries() {
        return $ENTRIES;
    }
}
