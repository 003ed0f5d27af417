/*
 * Request body for SecurityCenterService.deleteAuthMethod, carrying the int id of the verification
 * method to remove. The call also sends an X-Safe-Key header outside this body.
 */
package com.chat.security.service;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

@Keep
@StabilityInferred(parameters = 1)
public final class DeleteAuthMethodRequest {
    @JvmField
    public static final int $stable = 0;

    public final int getMethod() {
        return method;
    }

    private final int method;

    public DeleteAuthMethodRequest(int method) {
        this.method = method;
    }
}
