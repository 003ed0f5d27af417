/*
 * Calls AppFileStore.dir once for each of seven fixed directories, in list order, and ignores the
 * value each call returns.
 */
package com.chat.base.storage;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AppStorageInitializer {
    @NotNull
    public static final AppStorageInitializer INSTANCE = new AppStorageInitializer();
    /**
     * The order here is the order of the dir calls in initialize. Adding a directory to this list
     * is enough to include it in those calls.
     */
    @NotNull
    private static final List<AppFileStore.Directory> startupDirectories = CollectionsKt.listOf(new AppFileStore.Directory[]{AppFileStore.Directory.AVATAR_CACHE, AppFileStore.Directory.CHAT_IMAGE, AppFileStore.Directory.CHAT_VIDEO, AppFileStore.Directory.CHAT_VOICE, AppFileStore.Directory.CHAT_BG, AppFileStore.Directory.MESSAGE_BACKUP, AppFileStore.Directory.CHAT_DOWNLOAD});

    private AppStorageInitializer() {
    }

    @JvmStatic
    public static final void initialize(@NotNull Context context) {
        Iterator<AppFileStore.Directory> it = startupDirectories.iterator();
        while (it.hasNext()) {
            AppFileStore.dir(context, it.next());
        }
    }
}
