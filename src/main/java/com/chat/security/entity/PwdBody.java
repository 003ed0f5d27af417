/*
 * Immutable request body holding one password string; both BindAccountService.vertifyPwd and
 * SecurityCenterService.password send it as the POST body to the same VerifyPassword path.
 */
package com.chat.security.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class PwdBody {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    private final String password;

    public PwdBody(@NotNull String password) {
        this.password = password;
    }
    @NotNull
    public final String getPassword() {
        return password;
    }

}
