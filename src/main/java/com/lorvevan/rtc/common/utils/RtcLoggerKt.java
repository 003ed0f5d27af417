/*
 * Logs an error and its throwable through Timber, under the caller's tag with "RTC:" put in front
 * of it.
 */
package com.lorvevan.rtc.common.utils;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class RtcLoggerKt {
   public static final void logError(@NotNull Throwable throwable, @NotNull String tag, @NotNull String message) {
      Timber.Forest.tag("RTC:" + tag).e(throwable, message);
   }
}
