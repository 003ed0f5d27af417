/*
 * Binds the NoteRouter interface to a new UIKitNoteRouter in RouterManager; it has no guard of its
 * own and is called from the once-only app setup.
 */
package com.chat.wknote2.router;

import com.chat.base.router.NoteRouter;
import com.chat.base.router.RouterManager;

import kotlin.jvm.JvmStatic;

public final class NoteRouterInitializer {

    public static final NoteRouterInitializer INSTANCE = new NoteRouterInitializer();

    @JvmStatic
    public static void register() {
        RouterManager.register(NoteRouter.class, new UIKitNoteRouter());
    }
}
