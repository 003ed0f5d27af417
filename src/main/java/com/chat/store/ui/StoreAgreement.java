/*
 * Two agreement kinds, USER and VIRTUAL_PROP, listed by getEntries() in declaration order from a
 * list built once at class load.
 */
package com.chat.store.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreAgreement {
   USER,
   VIRTUAL_PROP;

   @NotNull
   public static EnumEntries<StoreAgreement> getEntries() {
      return $ENTRIES;
   }

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
