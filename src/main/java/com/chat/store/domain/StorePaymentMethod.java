/*
 * Two payment methods: UCOIN and ALIPAY_WECHAT. getEntries() returns them in declaration order.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StorePaymentMethod {
   UCOIN,
   ALIPAY_WECHAT;

   @NotNull
   private static final EnumEntries<StorePaymentMethod> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StorePaymentMethod> getEntries() {
      return $ENTRIES;
   }
}
