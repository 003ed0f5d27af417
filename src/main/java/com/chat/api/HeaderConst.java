/*
 * Holds the HTTP header name used to send a UUID, as a static constant.
 */
package com.chat.api;

import org.jetbrains.annotations.NotNull;

public final class HeaderConst {
    @NotNull
    public static final String UUID = "x-uuid";
    @NotNull
    public static final HeaderConst INSTANCE = new HeaderConst();
}
