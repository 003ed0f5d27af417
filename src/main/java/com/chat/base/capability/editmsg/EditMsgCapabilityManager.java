/*
 * Static entry point that passes a message-editing menu to the EditMsgCapability from
 * CapabilityRegistry.require, and drops null menus first.
 */
package com.chat.base.capability.editmsg;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class EditMsgCapabilityManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final EditMsgCapabilityManager INSTANCE = new EditMsgCapabilityManager();

    private EditMsgCapabilityManager() {
    }

    @JvmStatic
    public static final void edit(@Nullable EditMsgMenu menu) {
        // The null guard comes before require, so a null menu never reaches the registry.
        if (menu == null) {
            return;
        }
        // The provider comes from require, not get, so an absent provider is handled by require
        // rather than skipped here.
        CapabilityRegistry.require(EditMsgCapability.class).edit(menu);
    }
}
