/*
 * Performs one-time runtime setup for the sticker module. The first call starts deleting the
 * sticker cache directory on a background thread and then launches category sync. Every later call
 * returns at once.
 */
package com.chat.sticker.runtime;

import com.chat.base.util.WKFileUtils;
import com.chat.base.util.WKLoggerUtils;
import com.chat.sticker.storage.StickerFileStore;
import com.chat.sticker.task.StickerCategorySyncTaskManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class StickerRuntimeInitializer {

    @NotNull
    public static final StickerRuntimeInitializer INSTANCE = new StickerRuntimeInitializer();
    /**
     * Nothing in this class resets it, so the setup runs at most once per process.
     */
    @NotNull
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private StickerRuntimeInitializer() {
    }

    @JvmStatic
    public static void initialize() {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        try {
            // Only resolving the directory sits inside this try; a failure there is logged and
            // sync still launches. The deletion runs on its own thread, so initialize does not
            // wait for it, and sync may start before the cache is gone.
            File cacheDirectory = StickerFileStore.getCacheDirectory();
            new Thread(() -> WKFileUtils.delFileOrFolder(cacheDirectory)).start();
        } catch (Exception e) {
            WKLoggerUtils.Companion.getInstance().tag("贴纸缓存路径异常").e(e);
        }
        // The string identifies the caller that started the sync.
        StickerCategorySyncTaskManager.launchSync("StickerRuntimeInitializer.configure");
    }
}
