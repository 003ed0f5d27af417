/*
 * Lists 25 error kinds as plain constants, with no fields or behaviour of their own.
 */
package com.chat.security.center;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SecurityError {
    Password,
    CodeFormat,
    EmailCodeFormat,
    CodeMissing,
    CodeExpired,
    CodeUsed,
    CodeWrong,
    PinWrong,
    PinWeak,
    PinMismatch,
    Contact,
    Cooldown,
    DailyLimit,
    Frozen,
    Unavailable,
    PasswordLimited,
    PasswordRequired,
    PinFormat,
    Unsupported,
    SendUnavailable,
    SessionExpired,
    StatusIncomplete,
    StatusInvalid,
    AccountMismatch,
    AuthNotConfirmed;

    /**
     * Built once from values(), so getEntries keeps declaration order; moving or inserting a
     * constant changes that order and every later ordinal().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SecurityError> getEntries() {
        return $ENTRIES;
    }
}
