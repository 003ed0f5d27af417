/*
 * Declares no behavior; it only carries the Compose stability annotation and its marker field.
 */
package com.chat.uikit.chatkt;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

@StabilityInferred(parameters = 1)
public final class ChatSuperGroupActivity {

    @JvmField
    public static final int $stable = 0;

}
