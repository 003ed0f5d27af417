/*
 * Names one archive id and the list of channel ids tied to it.
 */
package com.chat.uikit.enity

data class DeleteArchiveItemReq(
    val channel_archive_id:Long,
    val channel_id: List<String>
)
