/*
 * Request body for SecurityCenterService.risk, which answers with a RiskVerificationResponse. It
 * carries three immutable strings, a method, a code and a url, and all must be non-null at
 * construction.
 */
package com.chat.security.service;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@Keep
@StabilityInferred(parameters = 1)
public final class RiskVerificationRequest {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    private final String method;

    @NotNull
    private final String code;

    @NotNull public final String getCode() {
        return this.code;
    }

    @NotNull private final String url;

    @NotNull public final String getMethod() {
        return this.method;
    }

    public RiskVerificationRequest(@NotNull String method, @NotNull String code, @NotNull String url) {
        this.method = method;
        this.code = code;
        this.url = url;
    }

    @NotNull public final String getUrl() {
        return this.url;
    }
}
