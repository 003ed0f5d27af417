/*
 * Ringer states produced by AudioStateReaderKt.readRingerMode. UNKNOWN covers any unrecognized
 * mode or a failed query.
 */
package com.chat.base.sound;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RingerMode {
    SILENT,
    VIBRATE,
    NORMAL,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RingerMode> getEntries() {
        return $ENTRIES;
    }
}
