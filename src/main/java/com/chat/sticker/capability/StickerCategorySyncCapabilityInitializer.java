/*
 * Connects sticker category sync requests from the base module to this module's task manager.
 * register installs a handler that starts a sync for the given category ID, and unregister removes
 * that handler again.
 */
package com.chat.sticker.capability;

import com.chat.base.task.StickerCategorySyncRequestManager;
import com.chat.sticker.task.StickerCategorySyncTaskManager;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class StickerCategorySyncCapabilityInitializer {
        @NotNull
        public static final StickerCategorySyncCapabilityInitializer INSTANCE = new StickerCategorySyncCapabilityInitializer();
        @NotNull
        private static final StickerCategorySyncRequestManager.Handler handler = StickerCategorySyncCapabilityInitializer::syncCategory;

        public static void syncCategory(@NotNull String categoryID) {
                StickerCategorySyncTaskManager.launchSync(categoryID);
        }

        @JvmStatic
        public static void register() {
                StickerCategorySyncRequestManager.register(handler);
        }

        @JvmStatic
        public static void unregister() {
                StickerCategorySyncRequestManager.unregister(handler);
        }
}
