/*
 * Lists the three verification kinds (phone, email and PIN) that the repository sends codes for,
 * binds, removes or sets as default.
 */
package com.chat.security.center;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum VerificationMethod {
    Phone(),
    Email(),
    Pin();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<VerificationMethod> getEntries() {
        return $ENTRIES;
    }
}
