/*
 * Static entry point that starts and stops the ScreenshotCapability for a conversation, resolving
 * it with require from CapabilityRegistry.
 */
package com.chat.base.capability.screenshot;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.msg.IConversationContext;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class ScreenshotCapabilityManager {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final ScreenshotCapabilityManager INSTANCE = new ScreenshotCapabilityManager();

   private ScreenshotCapabilityManager() {
   }

   @JvmStatic
   public static final void start(@Nullable IConversationContext context) {
      // A null context skips start entirely, but a later stop still reaches the handler, so its
      // stop can run without a matching start.
      if (context != null) {
         CapabilityRegistry.require(ScreenshotCapability.class).start(context);
      }

   }

   @JvmStatic
   public static final void stop() {
      CapabilityRegistry.require(ScreenshotCapability.class).stop();
   }
}
