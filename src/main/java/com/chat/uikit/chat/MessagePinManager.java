/*
 * Holds only the Compose stability marker, with no pin state or behaviour.
 */
package com.chat.uikit.chat;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

@StabilityInferred(
  parameters = 1
)
public final class MessagePinManager {
  @JvmField
  public static final int $stable = 0;
}
