/*
 * Four filters for the order list. StoreModelsKt.matchesFilter gives each filter its rule for
 * which statuses it includes.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreOrderFilter {
   ALL,
   PENDING,
   COMPLETED,
   OTHER;

   @NotNull
   private static final EnumEntries<StoreOrderFilter> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreOrderFilter> getEntries() {
      return $ENTRIES;
   }
}
