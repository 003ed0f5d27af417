/*
 * Pure helper functions over the order enums. matchesFilter decides whether a status belongs under
 * a filter, and isPoshNum checks a code string.
 */
package com.chat.store.domain;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

public final class StoreModelsKt {
   /**
    * Each of the seven statuses matches exactly one non-ALL filter. PENDING and COMPLETED match
    * themselves, and the other five match OTHER. For example, OTHER with REFUNDING gives true,
    * while PENDING with COMPLETED gives false. A null filter makes the enum switch throw
    * NullPointerException.
    */
   public static final boolean matchesFilter(@NotNull StoreOrderFilter filter, @NotNull StoreOrderStatus status) {
      switch (filter) {
         case ALL:
            return true;
         case PENDING:
            return status == StoreOrderStatus.PENDING;
         case COMPLETED:
            return status == StoreOrderStatus.COMPLETED;
         case OTHER:
            return SetsKt.setOf(new StoreOrderStatus[]{StoreOrderStatus.CANCELLED, StoreOrderStatus.FAILED, StoreOrderStatus.REFUNDING, StoreOrderStatus.REFUNDED, StoreOrderStatus.OTHER}).contains(status);
         default:
            UnmatchedBranchThrower.fail();
            return false;
      }
   }

   /**
    * The comparison ignores case, so "poshnum" and "POSHNUM" both return true.
    */
   public static final boolean isPoshNum(@NotNull String code) {
      return StringsKt.equals(code, "PoshNum", true);
   }
}
