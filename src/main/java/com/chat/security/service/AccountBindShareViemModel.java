/*
 * ViewModel holding one int, the bind operation type, which screens that share the same ViewModel
 * owner can set and read back.
 */
package com.chat.security.service;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.JvmField;

@StabilityInferred(parameters = 0)
public final class AccountBindShareViemModel extends ViewModel {
    @JvmField
    public static final int $stable = 8;
    /**
     * Stays -1 until setOperateType is called.
     */
    private int operateType = -1;

    @Retention(RetentionPolicy.RUNTIME)
    public @interface BindOperateType {
    }

    public final int getOperateType() {
        return operateType;
    }

    public final void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
