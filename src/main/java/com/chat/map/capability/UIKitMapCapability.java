/*
 * Implements MapCapability by passing each request to the WKMapApplication singleton. showLocation
 * opens the map view for a location menu, and chooseLocation opens the location picker. The class
 * holds no per-instance state, so the one instance registered in CapabilityRegistry can serve
 * every caller.
 */
package com.chat.map.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.map.ChooseLocationMenu;
import com.chat.base.capability.map.LocationMenu;
import com.chat.base.capability.map.MapCapability;
import com.chat.map.WKMapApplication;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitMapCapability implements MapCapability {
    @JvmField
    public static final int $stable = 0;

    @Override // com.chat.base.capability.map.MapCapability
    public void showLocation(@NotNull LocationMenu menu) {
        WKMapApplication.Companion.getInstance().openMapView(menu);
    }

    @Override // com.chat.base.capability.map.MapCapability
    public void chooseLocation(@NotNull ChooseLocationMenu menu) {
        WKMapApplication.Companion.getInstance().showChooseLocation(menu);
    }
}
