/*
 * Static entry point that forwards a badge count to whichever NotificationBadgeCapability is in
 * CapabilityRegistry. The handler is looked up on every update rather than cached, so a handler
 * registered later is used from its next call on.
 */
package com.chat.base.capability.notificationbadge;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class NotificationBadgeCapabilityManager {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final NotificationBadgeCapabilityManager INSTANCE = new NotificationBadgeCapabilityManager();

   private NotificationBadgeCapabilityManager() {
   }

   @JvmStatic
   public static final void update(int count) {
      NotificationBadgeCapability capability = CapabilityRegistry.get(NotificationBadgeCapability.class);
      // Uses get with a null check, so with no handler registered the count is dropped silently.
      if (capability != null) {
         capability.update(count);
      }

   }
}
