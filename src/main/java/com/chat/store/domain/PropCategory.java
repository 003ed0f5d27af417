/*
 * Six categories of prop. getEntries() returns one list, built once from values(), in the order
 * declared.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PropCategory {
   MEMBER_AVATAR_FRAME,
   MEMBER_SIGN,
   DIAMOND_SIGN,
   SHORT_NUMBER_SIGN,
   RICH_SIGN,
   CIRCLE_SIGN;

   @NotNull
   private static final EnumEntries<PropCategory> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<PropCategory> getEntries() {
      return $ENTRIES;
   }
}
