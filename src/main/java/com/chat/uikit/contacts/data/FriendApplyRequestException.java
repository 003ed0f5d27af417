/*
 * Checked exception that carries only a message, for failed friend-apply requests; the static
 * $stable field and the annotation serve Compose stability inference.
 */
package com.chat.uikit.contacts.data;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class FriendApplyRequestException extends Exception {
    @JvmField
    public static final int $stable = 8;

    public FriendApplyRequestException(@NotNull String message) {
        super(message);
    }
}
