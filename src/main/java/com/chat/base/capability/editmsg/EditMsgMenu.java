/*
 * Immutable holder for a URL string and a Context, which together form the request passed to
 * EditMsgCapability.edit.
 */
package com.chat.base.capability.editmsg;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class EditMsgMenu {
    @JvmField
    public static final int $stable = 8;
    @NotNull
    private final String url;
    @NotNull
    private final Context context;

    public EditMsgMenu(@NotNull String url, @NotNull Context context) {
        this.url = url;
        this.context = context;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }
}
