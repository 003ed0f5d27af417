/*
 * Binds the NotificationRouter interface to a UIKitNotificationRouter in RouterManager; each call
 * to register passes a newly created router instance.
 */
package com.chat.push.router;

import com.chat.base.router.NotificationRouter;
import com.chat.base.router.RouterManager;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class NotificationRouterInitializer {
    @NotNull
    public static final NotificationRouterInitializer INSTANCE = new NotificationRouterInitializer();

    @JvmStatic
    public static void register() {
        RouterManager.register(NotificationRouter.class, new UIKitNotificationRouter());
    }
}
