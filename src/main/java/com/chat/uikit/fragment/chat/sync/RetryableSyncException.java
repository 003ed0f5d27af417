/*
 * Package-private sync failure that keeps the numeric status for callers to read through
 * getStatus, while the code and message remain only in the exception text.
 */
package com.chat.uikit.fragment.chat.sync;

import org.jetbrains.annotations.NotNull;

final class RetryableSyncException extends IllegalStateException {
   private final int status;

   public RetryableSyncException(int status, @NotNull String code, @NotNull String message) {
      super("Retryable message sync failure: status=" + status + ", code=" + code + ", message=" + message);
      this.status = status;
   }

   public final int getStatus() {
      return this.status;
   }
}
