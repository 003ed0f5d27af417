/*
 * Static entry point that passes a contacts menu to the ChooseContactsCapability held by
 * CapabilityRegistry. Nothing is stored between calls, and the provider is looked up again on each
 * show.
 */
package com.chat.base.capability.choosecontacts;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ChooseContactsCapabilityManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final ChooseContactsCapabilityManager INSTANCE = new ChooseContactsCapabilityManager();

    private ChooseContactsCapabilityManager() {
    }

    @JvmStatic
    public static final void show(@Nullable ChooseContactsMenu menu) {
        // A null menu returns before the registry is touched, so no lookup happens for it.
        if (menu == null) {
            return;
        }
        // This uses require rather than the get-and-null-check path that the edit-image manager
        // takes, so require decides the outcome when no provider is registered.
        CapabilityRegistry.require(ChooseContactsCapability.class).show(menu);
    }
}
