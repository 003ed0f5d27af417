/*
 * Four loading states for store content. getEntries() returns them as a list built once, in
 * declaration order.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreLoadStatus {
   IDLE,
   LOADING,
   CONTENT,
   ERROR;

   @NotNull
   private static final EnumEntries<StoreLoadStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreLoadStatus> getEntries() {
      return $ENTRIES;
   }
}
