package com.chat.api.entity;

import org.jetbrains.annotations.NotNull;

public final class UserSignV2CacheListBeanKt {

    @NotNull
    public static final String SIGN_V2_OLD_NUMBER = "poshNum:v1";

    @NotNull
    public static final String SIGN_V2_GOOD_NUMBER = "poshNum";

    @NotNull
    public static final String normalizeSignV2Type(@NotNull String type) {
        switch (type) {
            case "pushNum:v1":
                return SIGN_V2_OLD_NUMBER;
            case "pushNum:v2":
            case "poshNum:v2":
                return SIGN_V2_GOOD_NUMBER;
            default:
                return type;
        }
    }
}
