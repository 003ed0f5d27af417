/*
 * Tells the AMap map, location and search SDKs, through the application context, that their
 * privacy terms were shown and agreed to, and sets protocol 2 on the map and search SDKs. A static
 * AtomicBoolean flips on the first call, so even calls from several threads run the SDK setup once
 * per process.
 */
package com.solsario.faychat.privacy;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class AmapSdkInitializer {
    @NotNull
    public static final AmapSdkInitializer INSTANCE = new AmapSdkInitializer();
    @NotNull
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Marks the privacy terms as shown and agreed for the AMap map, location and search SDKs.
     * Only the first call has any effect.
     */
    public static void initialize(@NotNull Context context) {
        // A null context throws NullPointerException here, before the flag is touched.
        context.getClass();
        // The flag is set before the SDK calls run, so if one of them throws, later calls still
        // return early and the setup is not retried.
        if (!initialized.compareAndSet(false, true)) return;
        Context appContext = context.getApplicationContext();

        MapsInitializer.updatePrivacyShow(appContext, true, true);
        MapsInitializer.updatePrivacyAgree(appContext, true);
        MapsInitializer.setProtocol(2);

        AMapLocationClient.updatePrivacyShow(appContext, true, true);
        AMapLocationClient.updatePrivacyAgree(appContext, true);

        ServiceSettings.updatePrivacyShow(appContext, true, true);
        ServiceSettings.updatePrivacyAgree(appContext, true);
        ServiceSettings.getInstance().setProtocol(2);
    }
}
