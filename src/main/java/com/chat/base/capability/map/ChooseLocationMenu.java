/*
 * Request for the location picker: it holds the Context to launch from and the callback that
 * receives the chosen place.
 */
package com.chat.base.capability.map;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ChooseLocationMenu {
    @JvmField
    public static final int $stable = 8;
    @NotNull
    private final Context context;
    @NotNull
    private final IBack iBack;

    /**
     * The provider calls the callback once a place is picked; it passes a display name, an address
     * string and latitude and longitude as doubles.
     */
    public interface IBack {
        void onResult(@NotNull String name, @NotNull String address, double latitude, double longitude);
    }

    public ChooseLocationMenu(@NotNull Context context, @NotNull IBack iBack) {
        this.context = context;
        this.iBack = iBack;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final IBack getIBack() {
        return this.iBack;
    }
}
