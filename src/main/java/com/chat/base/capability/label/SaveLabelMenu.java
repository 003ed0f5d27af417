/*
 * Immutable request for saving labels, which pairs a Context with the WKChannel list that the
 * provider should act on.
 */
package com.chat.base.capability.label;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class SaveLabelMenu {
    @JvmField
    public static final int $stable = 8;
    @NotNull
    private final Context context;
    @NotNull
    private final List<WKChannel> list;

    public SaveLabelMenu(@NotNull Context context, @NotNull List<WKChannel> list) {
        this.context = context;
        this.list = list;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final List<WKChannel> getList() {
        return this.list;
    }
}
