/*
 * Describes the message-privacy module to the base registration framework under the identifier
 * wkmessageprivacy, and initializes the module's application when the framework calls app.
 */
package com.chat.messageprivacy.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import org.jetbrains.annotations.NotNull;

public final class MsgPrivacyModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final MsgPrivacyModuleRegistrationSpec INSTANCE = new MsgPrivacyModuleRegistrationSpec();

    public MsgPrivacyModuleRegistrationSpec() {
        super("wkmessageprivacy");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        // Initialization happens as a side effect of app, and the shared empty handle is returned
        // rather than one tied to this module.
        MsgPrivacyAppRegistryInitializer.INSTANCE.initialize();
        return RegistrationHandle.EMPTY;
    }
}
