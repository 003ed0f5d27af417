/*
 * Request body for SecurityCenterService.bindSafeCode that pairs the new safe code with a voucher
 * code; both values are fixed at construction.
 */
package com.chat.security.service;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@Keep
@StabilityInferred(parameters = 1)
public final class BindSafeCodeRequest {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    private final String safe_code;

    @NotNull
    private final String voucher_code;

    public BindSafeCodeRequest(@NotNull String safe_code, @NotNull String voucher_code) {
        this.safe_code = safe_code;
        this.voucher_code = voucher_code;
    }

    @NotNull
    public final String getSafe_code() {
        return safe_code;
    }

    @NotNull
    public final String getVoucher_code() {
        return voucher_code;
    }
}
