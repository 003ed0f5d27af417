/*
 * Binds the ChatRouter and UserDetailRouter interfaces to their UIKit implementations in
 * RouterManager; each call to the static registerRouters registers a new instance of each.
 */
package com.chat.uikit.initializer;

import com.chat.base.router.ChatRouter;
import com.chat.base.router.RouterManager;
import com.chat.base.router.UserDetailRouter;
import com.chat.uikit.chat.UIKitChatRouter;
import com.chat.uikit.user.UIKitUserDetailRouter;

/**
 * Registers the UIKit routers: opening a chat and opening a user's details.
 */
public final class UIKitRouterInitializer {

    public static final UIKitRouterInitializer INSTANCE = new UIKitRouterInitializer();

    private UIKitRouterInitializer() {
    }

    public static void registerRouters() {
        RouterManager.register(ChatRouter.class, new UIKitChatRouter());
        RouterManager.register(UserDetailRouter.class, new UIKitUserDetailRouter());
    }
}
