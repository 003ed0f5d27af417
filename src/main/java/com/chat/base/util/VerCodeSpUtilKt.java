/*
 * Holds a private constant naming the verification-code preferences store.
 */
package com.chat.base.util;

import org.jetbrains.annotations.NotNull;

public final class VerCodeSpUtilKt {
    @NotNull
    private static final String VERCODE_SP_NAME = "vercodeAppPreferences";
}
