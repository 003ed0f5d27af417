/*
 * Three main store tabs: STORE, ORDERS and PROPS. getEntries() lists them in declaration order.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreMainTab {
   STORE,
   ORDERS,
   PROPS;

   @NotNull
   private static final EnumEntries<StoreMainTab> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreMainTab> getEntries() {
      return $ENTRIES;
   }
}
