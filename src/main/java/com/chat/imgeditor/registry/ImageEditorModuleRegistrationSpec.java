package com.chat.imgeditor.registry;

import com.chat.base.registration.ModuleRegistrationSpec;

import org.jetbrains.annotations.NotNull;

/**
 * The image editor module. Its classes (the editor behind EditImageCapability) are not in the
 * tree, so it registers nothing in any scope and keeps only its place in the install order.
 */
public final class ImageEditorModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final ImageEditorModuleRegistrationSpec INSTANCE = new ImageEditorModuleRegistrationSpec();

    public ImageEditorModuleRegistrationSpec() {
        super("wkimgeditor");
    }
}
