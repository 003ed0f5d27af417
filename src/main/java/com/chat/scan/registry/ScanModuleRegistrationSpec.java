/*
 * Declares the scan module's registration spec, passing "wkscan" to the base constructor. Its app
 * hook passes the registration context's Application to ScanAppRegistryInitializer.register and
 * returns RegistrationHandle.EMPTY.
 */
package com.chat.scan.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ScanModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final ScanModuleRegistrationSpec INSTANCE = new ScanModuleRegistrationSpec();
    @JvmField
    public static final int $stable = 0;

    public ScanModuleRegistrationSpec() {
        super("wkscan");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        // The initializer guards itself, so calling app more than once still registers only once.
        ScanAppRegistryInitializer.register(context.getApplication());
        return RegistrationHandle.EMPTY;
    }
}
