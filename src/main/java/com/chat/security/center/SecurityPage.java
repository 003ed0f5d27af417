/*
 * Names ten security pages as constants. getEntries returns one list of them, built once at class
 * load from values() in declaration order.
 */
package com.chat.security.center;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SecurityPage {
    Center(),
    Intro(),
    Password(),
    Choose(),
    Bind(),
    Defaults(),
    Done(),
    Detail(),
    Operations(),
    Help();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SecurityPage> getEntries() {
        return $ENTRIES;
    }
}
