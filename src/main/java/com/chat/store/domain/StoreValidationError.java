/*
 * Eight validation failures for store actions, covering the service, the recipient, the payment
 * method and the order state. getEntries() returns them in declaration order.
 */
package com.chat.store.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreValidationError {
   SERVICE_UNAVAILABLE,
   UNSUPPORTED_RECHARGE,
   RECIPIENT_NUMERIC,
   RECIPIENT_REQUIRED,
   GIFT_UCOIN_ONLY,
   ORDER_STATE_CHANGED,
   ORDER_EXPIRED,
   PENDING_ONLY;

   @NotNull
   private static final EnumEntries<StoreValidationError> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<StoreValidationError> getEntries() {
      return $ENTRIES;
   }
}
