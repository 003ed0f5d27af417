package com.chat.file.registry;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Pinned-message screens of the file module. The module has no pinned item of its own, so only
 * the registered state is kept, in step with WKFileApplication's pinned callbacks.
 */
public final class FilePinnedRegistryInitializer {
    @NotNull
    public static final FilePinnedRegistryInitializer INSTANCE = new FilePinnedRegistryInitializer();
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @JvmStatic
    public static final void register() {
        registered.set(true);
    }

    @JvmStatic
    public static final void unregister() {
        registered.set(false);
    }
}
