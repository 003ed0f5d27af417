/*
 * Makes sure the customer service application's mail list provider is registered at most once per
 * process, using a static atomic flag shared by all callers.
 */
package com.chat.customerservice.registry;

import com.chat.customerservice.WKCustomerServiceApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class CustomerServiceAppRegistryInitializer {
    @NotNull
    public static final CustomerServiceAppRegistryInitializer INSTANCE = new CustomerServiceAppRegistryInitializer();
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    // Registers the application only once.
    @JvmStatic
    public static final void register(@NotNull WKCustomerServiceApplication application) {
        // compareAndSet turns false into true for exactly one caller, even when calls overlap on
        // several threads, and every later caller returns here without registering.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        application.registerMailListProvider();
    }
}
