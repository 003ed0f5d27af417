/*
 * Hooks the sticker module, named "wksticker", into three registration phases: app, chat and
 * pinned. Each phase returns RegistrationHandle.EMPTY and does nothing unless
 * isInjected("sticker") is true. The app phase runs one-time runtime setup and registers app
 * providers, and it hands back no teardown. The chat and pinned phases each return a handle that
 * undoes their own registration when invoked.
 */
package com.chat.sticker.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.sticker.WKStickerApplication;
import com.chat.sticker.runtime.StickerRuntimeInitializer;

import org.jetbrains.annotations.NotNull;

public final class StickerModuleRegistrationSpec
        extends
            ModuleRegistrationSpec {

    @NotNull
    public static final StickerModuleRegistrationSpec INSTANCE = new StickerModuleRegistrationSpec();

    public StickerModuleRegistrationSpec() {
        super("wksticker");
    }

    @NotNull
    @Override
    public RegistrationHandle app(
            @NotNull
                    ModuleRegistrationContext context) {
        if (!isInjected("sticker")) {
            return RegistrationHandle.EMPTY;
        }
        StickerRuntimeInitializer.initialize();
        StickerAppRegistryInitializer.registerProviders();
        // The app phase returns EMPTY even after registering, so nothing here undoes the runtime
        // setup or the app providers.
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    @Override
    public RegistrationHandle chat(
            @NotNull
                    ModuleRegistrationContext context) {
        if (!isInjected("sticker")) {
            return RegistrationHandle.EMPTY;
        }
        StickerChatRegistryInitializer.register(WKStickerApplication.Companion.getInstance());
        // The returned handle is a method reference; invoking it runs unregisterChat.
        return StickerModuleRegistrationSpec::unregisterChat;
    }

    @NotNull
    @Override
    public RegistrationHandle pinned(
            @NotNull
                    ModuleRegistrationContext context) {
        if (!isInjected("sticker")) {
            return RegistrationHandle.EMPTY;
        }
        StickerPinnedRegistryInitializer.register();
        return StickerModuleRegistrationSpec::unregisterPinned;
    }

    private static void unregisterChat() {
        StickerChatRegistryInitializer.unregister();
        // The chat registry's unregister is guarded, so a repeated call skips the removals, but
        // release still runs each time.
        WKStickerApplication.Companion.getInstance().release();
    }

    private static void unregisterPinned() {
        StickerPinnedRegistryInitializer.unregister();
    }
}
