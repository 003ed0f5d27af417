/*
 * Request body for SecurityCenterService.updateSafeCode that holds only the new safe code. The
 * X-Safe-Key header travels separately as a call argument, and @Keep preserves the safe_code field
 * name.
 */
package com.chat.security.service;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@Keep
@StabilityInferred(parameters = 1)
public final class UpdateSafeCodeRequest {
    @JvmField
    public static final int $stable = 0;

    public UpdateSafeCodeRequest(@NotNull String safe_code) {
        this.safe_code = safe_code;
    }

    @NotNull
    private final String safe_code;

    @NotNull public final String getSafe_code() {
        return this.safe_code;
    }


}
