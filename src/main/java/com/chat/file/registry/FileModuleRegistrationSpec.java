/*
 * Registers the file module under the id "wkfile" in two parts, chat and pinned. Each part calls
 * its WKFileApplication register method and returns a handle that calls the matching unregister
 * method, so teardown mirrors setup.
 */
package com.chat.file.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.file.WKFileApplication;

import org.jetbrains.annotations.NotNull;

/**
 * File messages: their chat and pinned items, registered through WKFileApplication.
 */
public final class FileModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final FileModuleRegistrationSpec INSTANCE = new FileModuleRegistrationSpec();

    public FileModuleRegistrationSpec() {
        super("wkfile");
    }

    public static void unregisterChat() {
        // Also drops the conversation the file picker would send into.
        WKFileApplication.getInstance().unregister();
    }

    public static void unregisterPinned() {
        WKFileApplication.getInstance().pinnedUnregister();
    }

    @Override
    @NotNull
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
        WKFileApplication.getInstance().register();
        // The returned method reference is the handle; invoking it runs unregisterChat.
        return FileModuleRegistrationSpec::unregisterChat;
    }

    @Override
    @NotNull
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext context) {
        WKFileApplication.getInstance().pinnedRegister();
        // Invoking this handle runs unregisterPinned.
        return FileModuleRegistrationSpec::unregisterPinned;
    }
}
