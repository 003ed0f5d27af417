/*
 * Holds one process-wide app id in a static field that setAppId replaces and getAppId reads. The
 * INSTANCE singleton carries no state of its own, and initialize does nothing.
 */
package com.chat.customerservice;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class CustomerServiceConfig {
    @NotNull
    public static final CustomerServiceConfig INSTANCE = new CustomerServiceConfig();
    @NotNull
    private static String appId = "YOUR_APP_ID";

    // Nothing needs to be set up for this module.
    @JvmStatic
    public static void initialize() {}

    @JvmStatic
    public static final void setAppId(@NotNull String appId) {
        CustomerServiceConfig.appId = appId;
    }

    @NotNull
    public static final String getAppId() {
        return appId;
    }
}
