/*
 * Two product kinds, SERVICE and PROP, with their entries exposed as a fixed list in declaration
 * order.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ProductKind {
   SERVICE,
   PROP;

   @NotNull
   private static final EnumEntries<ProductKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<ProductKind> getEntries() {
      return $ENTRIES;
   }
}
