/*
 * Implements ScanRouter by starting the QR-code scanning screen: openScanner passes the caller's
 * context straight to QRCodeScanningActivity's companion launch, with null as the second argument.
 */
package com.chat.scan.router;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.ScanRouter;
import com.chat.scan.QRCodeScanningActivity;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitScanRouter implements ScanRouter {
    @JvmField
    public static final int $stable = 0;

    @Override
    public void openScanner(@NotNull Context context) {
        QRCodeScanningActivity.Companion.launch(context, null);
    }
}
