/*
 * Enumerates the three steps of the login account flow.
 */
package com.chat.login.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoginAccountStep {
    AccountInput,
    ExistingAccountLogin,
    NewAccountRegistration;

    /**
     * Built once from values(), so getEntries returns the same list every time instead of a fresh
     * array copy.
     */
    private static final EnumEntries<LoginAccountStep> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoginAccountStep> getEntries() {
        return ENTRIES;
    }
}
