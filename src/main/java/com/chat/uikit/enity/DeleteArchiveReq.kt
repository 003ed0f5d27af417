/*
 * Wraps a list of archive ids as a single body to send.
 */
package com.chat.uikit.enity

data class DeleteArchiveReq(
    val archive_id_list: List<Long>
)
