/*
 * Checked exception that carries only a caller-supplied message string and adds no other state of
 * its own.
 */
package com.chat.wkcircle.data;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CircleConsultRecordException extends Exception {

    @JvmField
    public static final int $stable = 8;

    public CircleConsultRecordException(@NotNull String message) {
        super(message);
    }
}
