/*
 * Singleton that turns epoch-millisecond timestamps into strings in the default locale and time
 * zone. There is a short minute-precision form and a detailed form with seconds. Each method locks
 * its own static formatter.
 */
package com.chat.store.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class StoreDateFormatter {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final StoreDateFormatter INSTANCE = new StoreDateFormatter();
   @NotNull
   private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
   @NotNull
   private static final SimpleDateFormat detailFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

   @NotNull
   public final String formatDate(long timestamp) {
      String result;
      // SimpleDateFormat is not thread-safe
      synchronized (formatter) {
         // Zero or negative timestamps still format, as times at or before the epoch in the
         // default time zone.
         result = formatter.format(new Date(timestamp));
      }

      return result;
   }

   @NotNull
   public final String formatDetailDate(long timestamp) {
      String result;
      // Locks only detailFormatter, so it never waits on calls to formatDate.
      synchronized (detailFormatter) {
         result = detailFormatter.format(new Date(timestamp));
      }

      return result;
   }
}
