/*
 * Three places a product can lead to. getEntries() exposes them as a list built once from
 * values().
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreProductDestination {
   STORE_DETAIL,
   VIP,
   UCHAT;

   @NotNull
   private static final EnumEntries<StoreProductDestination> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreProductDestination> getEntries() {
      return $ENTRIES;
   }
}
