/*
 * Does the scan module's one-time app setup: it registers its routes, its QR code capability and a
 * tab menu provider that adds one scan popup item. A static AtomicBoolean checked with
 * compareAndSet makes repeated or concurrent calls to register do this work once per process.
 */
package com.chat.scan.registry;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.entity.PopupMenuItem;
import com.chat.base.provider.ProviderRegistry;
import com.chat.base.provider.TabMenuProvider;
import com.chat.scan.QRCodeScanningActivity;
import com.chat.scan.QrCodeCapabilityInitializer;
import com.chat.scan.R;
import com.chat.scan.router.ScanRouterInitializer;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ScanAppRegistryInitializer {
    @NotNull
    public static final ScanAppRegistryInitializer INSTANCE = new ScanAppRegistryInitializer();
    @JvmField
    public static final int $stable = 0;

    /**
     * Set to true by the first call before any registration step runs, and never reset, so an
     * exception in a later step is not retried by later calls.
     */
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @JvmStatic
    public static final void register(@NotNull Context context) {
        // Registers only once, however often it is called.
        if (!registered.compareAndSet(false, true)) {
            return;
        }

        ScanRouterInitializer.register();
        QrCodeCapabilityInitializer.register(context);
        // The provider keeps the context from the first call and builds a new one-item list on
        // each provide call; Objects.requireNonNull throws if getString returns null. The value 99
        // is passed as the third argument to ProviderRegistry.register.
        ProviderRegistry.register(TabMenuProvider.class, new TabMenuProvider() {
            @Override
            public List<PopupMenuItem> provide() {
                return CollectionsKt.listOf(new PopupMenuItem(
                        Objects.requireNonNull(context.getString(R.string.wk_scan_module_scan)),
                        R.mipmap.menu_scan,
                        new PopupMenuItem.IClick() {
                            @Override
                            public void onClick() {
                                // Clicking the item opens the scanning activity with the kept
                                // context and null as the second argument.
                                QRCodeScanningActivity.Companion.launch(context, null);
                            }
                        }
                ));
            }
        }, 99);
    }
}
