/*
 * Declares the rich-editor module's registration steps for the app, chat and pinned phases. Each
 * phase does nothing and returns RegistrationHandle.EMPTY unless isInjected("rich") holds. The app
 * phase runs the one-time app registrations but still returns EMPTY, so nothing undoes them. The
 * chat and pinned phases return handles that undo their own registration when disposed.
 */
package com.chat.richeditor.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.richeditor.WKRichApplication;

import org.jetbrains.annotations.NotNull;

public final class RichModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final RichModuleRegistrationSpec INSTANCE = new RichModuleRegistrationSpec();

    public RichModuleRegistrationSpec() {
        super("wkricheditor");
    }

    @Override
    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext moduleRegistrationContext) {
        moduleRegistrationContext.getClass();
        if (!isInjected("rich")) {
            return RegistrationHandle.EMPTY;
        }
        RichAppRegistryInitializer.register(WKRichApplication.Companion.getInstance());
        return RegistrationHandle.EMPTY;
    }

    @Override
    @NotNull
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext moduleRegistrationContext) {
        moduleRegistrationContext.getClass();
        if (!isInjected("rich")) {
            return RegistrationHandle.EMPTY;
        }
        RichChatRegistryInitializer.register();
        // Disposing this handle first resets the rich application's channel info and then removes
        // the chat item.
        return RichModuleRegistrationSpec::disposeChat;
    }

    @Override
    @NotNull
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext moduleRegistrationContext) {
        moduleRegistrationContext.getClass();
        if (!isInjected("rich")) {
            return RegistrationHandle.EMPTY;
        }
        RichPinnedRegistryInitializer.register();
        // Disposing removes only the pinned item and leaves the chat item and the channel info
        // alone.
        return RichModuleRegistrationSpec::disposePinned;
    }

    private static final void disposeChat() {
        WKRichApplication.Companion.getInstance().resetChannelInfo();
        RichChatRegistryInitializer.unregister();
    }

    private static final void disposePinned() {
        RichPinnedRegistryInitializer.unregister();
    }
}
