/*
 * Static entry point for read receipt visibility that uses CapabilityRegistry.get, so a missing
 * handler is tolerated.
 */
package com.chat.base.capability.readreceipt;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class ReadReceiptCapabilityManager {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final ReadReceiptCapabilityManager INSTANCE = new ReadReceiptCapabilityManager();

   private ReadReceiptCapabilityManager() {
   }

   @JvmStatic
   public static final boolean shouldShow(@Nullable WKMsg msg) {
      // A null message and an absent handler both give false, so receipts stay hidden unless a
      // registered handler returns true.
      if (msg == null) {
         return false;
      } else {
         ReadReceiptCapability capability = CapabilityRegistry.get(ReadReceiptCapability.class);
         return capability != null ? capability.shouldShow(msg) : false;
      }
   }
}
