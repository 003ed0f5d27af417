/*
 * Registers the push module under the key "wkpush". When the registry calls app, it starts the
 * push runtime with the registry's Application and returns an empty handle, so the module hands
 * back nothing of its own.
 */
package com.chat.push.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import org.jetbrains.annotations.NotNull;

public final class PushModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final PushModuleRegistrationSpec INSTANCE = new PushModuleRegistrationSpec();

    public PushModuleRegistrationSpec() {
        super("wkpush");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext registry) {
        PushAppRegistryInitializer.initialize(registry.getApplication());
        return RegistrationHandle.EMPTY;
    }
}
