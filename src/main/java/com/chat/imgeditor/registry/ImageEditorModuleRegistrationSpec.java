/*
 * Supplies the registration spec named "wkimgeditor", whose app-scope hook puts one new
 * ImageEditorCapability into CapabilityRegistry under EditImageCapability and returns
 * RegistrationHandle.EMPTY.
 */
package com.chat.imgeditor.registry;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.editimage.EditImageCapability;
import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.imgeditor.ImageEditorCapability;

import org.jetbrains.annotations.NotNull;

/**
 * The image editor module: at app scope it registers the editor behind EditImageCapability.
 */
public final class ImageEditorModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final ImageEditorModuleRegistrationSpec INSTANCE = new ImageEditorModuleRegistrationSpec();

    public ImageEditorModuleRegistrationSpec() {
        // The same name prefixes the editor's result-registry keys, "wkimgeditor#" plus a counter.
        super("wkimgeditor");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        // Each call to app registers a fresh editor, so its request counter starts again from
        // zero.
        CapabilityRegistry.register(EditImageCapability.class, new ImageEditorCapability());
        return RegistrationHandle.EMPTY;
    }
}
