/*
 * Static entry point that passes an image-editing menu to the registered EditImageCapability. A
 * missing provider or a null menu makes the call a no-op.
 */
package com.chat.base.capability.editimage;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class EditImageCapabilityManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final EditImageCapabilityManager INSTANCE = new EditImageCapabilityManager();

    private EditImageCapabilityManager() {
    }

    @JvmStatic
    public static final void edit(@Nullable EditImgMenu menu) {
        // The lookup runs before the null check on menu, so the registry is queried even when the
        // menu is null.
        EditImageCapability capability = CapabilityRegistry.get(EditImageCapability.class);
        // Either case returns silently, so callers get no signal that no editor was opened.
        if (capability == null || menu == null) {
            return;
        }
        capability.edit(menu);
    }
}
