/*
 * Module registration spec under the key "wkcustomerservice". Its app hook fetches the application
 * instance, hands it to the once-only initializer, and returns an empty handle.
 */
package com.chat.customerservice.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.customerservice.WKCustomerServiceApplication;

import org.jetbrains.annotations.NotNull;

public final class CustomerServiceModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final CustomerServiceModuleRegistrationSpec INSTANCE = new CustomerServiceModuleRegistrationSpec();

    public CustomerServiceModuleRegistrationSpec() {
        super("wkcustomerservice");
    }

    @Override
    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        CustomerServiceAppRegistryInitializer.register(WKCustomerServiceApplication.Companion.getInstance());
        // No handle state is created here. A second app call registers nothing, because the
        // initializer's flag is already set.
        return RegistrationHandle.EMPTY;
    }
}
