/*
 * Downloads whichever media entity the viewer currently shows, and does nothing when there is
 * none.
 */
package com.chat.base.views

private suspend fun MediaViewerPopup.downloadCurrentMedia() {
    val entity = currentMediaEntity() ?: return
    download(entity)
}
