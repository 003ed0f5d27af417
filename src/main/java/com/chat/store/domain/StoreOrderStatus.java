/*
 * Seven order states. StoreModelsKt.matchesFilter groups the last five of them under the OTHER
 * filter.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreOrderStatus {
   PENDING,
   COMPLETED,
   CANCELLED,
   FAILED,
   REFUNDING,
   REFUNDED,
   OTHER;

   @NotNull
   private static final EnumEntries<StoreOrderStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreOrderStatus> getEntries() {
      return $ENTRIES;
   }
}
