/*
 * Remembers, for each endpoint string, a time until which that endpoint counts as frozen, kept in
 * the private "risk_server_freeze" SharedPreferences. recordFreeze writes an expiry timestamp in
 * milliseconds, and isFrozen compares that timestamp with the current clock.
 */
package com.chat.security.risk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.base.BaseApp;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class RiskFreezeStore {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final RiskFreezeStore INSTANCE = new RiskFreezeStore();

    public final boolean isFrozen(@NotNull String endpoint) {
        // An endpoint that was never recorded reads as 0, so it is never frozen. Because the
        // comparison is strict, the exact expiry millisecond already counts as unfrozen.
        long until = getPrefs().getLong(endpoint, 0L);
        return until > System.currentTimeMillis();
    }

    public final SharedPreferences getPrefs() {
        return BaseApp.Companion.getContext().getSharedPreferences("risk_server_freeze", Context.MODE_PRIVATE);
    }

    // Error code 46008 freezes the endpoint for one hour
    public final void recordFreeze(@NotNull String endpoint, @Nullable Integer errorCode) {
        if (errorCode != null && errorCode == 46008) {
            // Stores the current time plus 3,600,000 ms and overwrites any earlier expiry. Any
            // other code, or null, leaves the entry untouched.
            getPrefs().edit().putLong(endpoint, System.currentTimeMillis() + 60L * 60L * 1000L).apply();
        }
    }
}
