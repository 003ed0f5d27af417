/*
 * Puts the push module's badge implementation into the shared capability registry under
 * NotificationBadgeCapability. Each call to registerCapability registers a new
 * UIKitNotificationBadgeCapability instance.
 */
package com.chat.push.capability;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.notificationbadge.NotificationBadgeCapability;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class NotificationBadgeCapabilityInitializer {
    @NotNull
    public static final NotificationBadgeCapabilityInitializer INSTANCE = new NotificationBadgeCapabilityInitializer();

    @JvmStatic
    public static final void registerCapability() {
        CapabilityRegistry.register(NotificationBadgeCapability.class, new UIKitNotificationBadgeCapability());
    }
}
