/*
 * Publishes a UIKitRichEditorRouter bound to the given rich application as the RichEditorRouter.
 * There is no once-only flag here, so each call builds a new router and registers it. When called
 * from RichAppRegistryInitializer.register, it runs under that method's one-time flag.
 */
package com.chat.richeditor.router;

import com.chat.base.router.RichEditorRouter;
import com.chat.base.router.RouterManager;
import com.chat.richeditor.WKRichApplication;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class RichEditorRouterInitializer {
    @NotNull
    public static final RichEditorRouterInitializer INSTANCE = new RichEditorRouterInitializer();

    @JvmStatic
    public static final void register(@NotNull WKRichApplication richApplication) {
        richApplication.getClass();
        RouterManager.register(RichEditorRouter.class, new UIKitRichEditorRouter(richApplication));
    }
}
