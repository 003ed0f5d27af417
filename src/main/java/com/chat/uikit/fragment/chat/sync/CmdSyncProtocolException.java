/*
 * Sync failure that keeps the server's error code as a separate field, so callers can branch on
 * getCode() while the exception text carries both the code and the message.
 */
package com.chat.uikit.fragment.chat.sync;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
        parameters = 0
)
public final class CmdSyncProtocolException extends IllegalStateException {
   @JvmField
   public static final int $stable = 8;
   @NotNull
   private final String code;

   public CmdSyncProtocolException(@NotNull String code, @NotNull String message) {
      super("Message sync failed: code=" + code + ", message=" + message);
      this.code = code;
   }

   @NotNull
   public final String getCode() {
      return this.code;
   }
}
