/*
 * Names the units a ChatForbiddenCountdown can report as its largest non-zero part, ordered from
 * DAY down to SECOND, with getEntries listing them.
 */
package com.chat.uikit.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChatForbiddenCountdownUnit {
    DAY,
    HOUR,
    MINUTE,
    SECOND;

    private static final EnumEntries<ChatForbiddenCountdownUnit> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChatForbiddenCountdownUnit> getEntries() {
        return $ENTRIES;
    }
}
