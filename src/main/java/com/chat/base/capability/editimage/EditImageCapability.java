/*
 * Contract for a registered provider that opens an image-editing menu.
 */
package com.chat.base.capability.editimage;

import org.jetbrains.annotations.NotNull;

public interface EditImageCapability {
    void edit(@NotNull EditImgMenu menu);
}
