/*
 * Runs readImageMetadata on the Default dispatcher, keeping file parsing off the caller's thread,
 * and returns its result.
 */
package com.chat.base.views

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MediaLoaderKt.readMetadataInBackground(
    resource: File,
    finalUrl: String,
    load: MediaLoaderKt.PreviewLoad
) = withContext(Dispatchers.Default) {
    readImageMetadata(resource, finalUrl, load)
}
