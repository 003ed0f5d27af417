/*
 * Static entry point that passes a QR parse request to the QrCodeCapability, fetched from
 * CapabilityRegistry with require rather than get.
 */
package com.chat.base.capability.qrcode;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class QrCodeCapabilityManager {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final QrCodeCapabilityManager INSTANCE = new QrCodeCapabilityManager();

   private QrCodeCapabilityManager() {
   }

   @JvmStatic
   public static final void parse(@Nullable ParseQrCodeMenu menu) {
      // A null menu returns before the registry is consulted, so no lookup happens and no result
      // callback fires.
      if (menu != null) {
         CapabilityRegistry.require(QrCodeCapability.class).parse(menu);
      }
   }
}
