/*
 * Two reasons an order can be cancelled. getEntries() returns a list built once, in declaration
 * order.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreCancellationReason {
   USER_CANCELLED,
   PAYMENT_TIMEOUT;

   @NotNull
   private static final EnumEntries<StoreCancellationReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreCancellationReason> getEntries() {
      return $ENTRIES;
   }
}
