/*
 * Opens the Chucker inspection screen by starting the launch intent that the Chucker library
 * builds from the given context.
 */
package com.chat.api.net;

import android.content.Context;

import com.chuckerteam.chucker.api.Chucker;

import org.jetbrains.annotations.NotNull;

public final class ChuckerTool {
    @NotNull
    public static final ChuckerTool INSTANCE = new ChuckerTool();

    public final void openChuckerScreen(@NotNull Context context) {
        context.startActivity(Chucker.getLaunchIntent(context));
    }
}
