/*
 * Carries a version, an archive id and optional limit, status and msg; as a plain class, instances
 * compare by reference.
 */
package com.chat.uikit.enity

class SaveUpdateArchiveRep(
    val version: Long?,
    val channel_archive_id: Long?,
    val limit: Int? = null,
    val status: Int? = null,
    val msg: String? = null
)
