/*
 * Holds the log tag for command sync and one CmdSyncDebugLogger, created once at class load and
 * shared by every caller of getCmdSyncDebugLogger.
 */
package com.chat.uikit.fragment.chat.sync;

import org.jetbrains.annotations.NotNull;

public final class CmdSyncDebugLoggerKt {
   @NotNull
   public static final String CMD_SYNC_LOG_TAG = "CMDSeqSync";
   @NotNull
   private static final CmdSyncDebugLogger cmdSyncDebugLogger = new CmdSyncDebugLogger();

   @NotNull
   public static final CmdSyncDebugLogger getCmdSyncDebugLogger() {
      return cmdSyncDebugLogger;
   }
}
