/*
 * Module registration entry for the security feature. The constructor passes the name "wksecurity"
 * to ModuleRegistrationSpec, and app() triggers SecurityAppRegistryInitializer.registerModules()
 * when the security module is injected.
 */
package com.chat.security.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class SecurityModuleRegistrationSpec extends ModuleRegistrationSpec {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final SecurityModuleRegistrationSpec INSTANCE = new SecurityModuleRegistrationSpec();

    public SecurityModuleRegistrationSpec() {
        super("wksecurity");
    }

    @NotNull @Override public RegistrationHandle app(@NotNull ModuleRegistrationContext ctx) {
        // Registration runs only when isInjected("security") is true. Either way the caller gets
        // RegistrationHandle.EMPTY, so the return value never shows whether modules were
        // registered.
        if (!isInjected("security")) return RegistrationHandle.EMPTY;

        SecurityAppRegistryInitializer.INSTANCE.registerModules();
        return RegistrationHandle.EMPTY;
    }
}
