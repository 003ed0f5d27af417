/*
 * Pairs a source URL with the file name it is saved under.
 */
package com.chat.base.log.uploadlog.media

internal data class DownloadTask(
    val url: String,
    val fileName: String
)
