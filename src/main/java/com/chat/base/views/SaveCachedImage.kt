/*
 * Saves an already cached image file, keeping the extension taken from its URI.
 */
package com.chat.base.views

import java.io.File

private suspend fun MediaViewerPopup.saveCachedImage(
    file: File,
    uri: String
) {
    val ext = getFileExtensionWithDot(uri)
    saveImageFile(file, ext)
}
