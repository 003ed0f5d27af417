/*
 * Three outcomes of a restore attempt: FOUND, NOT_FOUND or FAILED, listed in declaration order.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreRestoreResult {
   FOUND,
   NOT_FOUND,
   FAILED;

   @NotNull
   private static final EnumEntries<StoreRestoreResult> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreRestoreResult> getEntries() {
      return $ENTRIES;
   }
}
