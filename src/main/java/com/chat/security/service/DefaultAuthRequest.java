/*
 * Request body for SecurityCenterService.defaultMethod, carrying one int that identifies the
 * verification method to make default; @Keep preserves its field name for serialization.
 */
package com.chat.security.service;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

@Keep
@StabilityInferred(parameters = 1)
public final class DefaultAuthRequest {
    @JvmField
    public static final int $stable = 0;

    public final int getMethod() {
        return method;
    }

    private final int method;

    public DefaultAuthRequest(int method) {
        this.method = method;
    }
}
