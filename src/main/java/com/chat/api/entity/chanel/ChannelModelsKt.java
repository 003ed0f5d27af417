package com.chat.api.entity.chanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelModelsKt {

    @NotNull
    public static final <T> PatchValue<T> asPatchValue(@Nullable T t) {
        return t != null ? new PatchValue.Value(t) : PatchValue.Absent.INSTANCE;
    }
}
