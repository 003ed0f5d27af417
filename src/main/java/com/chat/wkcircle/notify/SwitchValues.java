/*
 * Holds the integer codes for a switch state, where 0 means off and 1 means on; the private
 * constructor leaves INSTANCE as the only object.
 */
package com.chat.wkcircle.notify;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class SwitchValues {
    @JvmField
    public static final int $stable = 0;
    public static final int OFF = 0;
    public static final int ON = 1;

    @NotNull
    public static final SwitchValues INSTANCE = new SwitchValues();

    private SwitchValues() {}
}
