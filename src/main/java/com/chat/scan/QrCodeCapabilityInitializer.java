/*
 * Registers a UIKitQrCodeCapability, built on the given context, as the app's QrCodeCapability. No
 * once-only flag guards it, so each call builds a new capability and registers it, storing the
 * context exactly as passed.
 */
package com.chat.scan;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.qrcode.QrCodeCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class QrCodeCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final QrCodeCapabilityInitializer INSTANCE = new QrCodeCapabilityInitializer();

    @JvmStatic
    public static final void register(@NotNull Context context) {
        context.getClass();
        CapabilityRegistry.register(QrCodeCapability.class, new UIKitQrCodeCapability(context));
    }
}
