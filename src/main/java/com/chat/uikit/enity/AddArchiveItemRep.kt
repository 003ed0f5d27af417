/*
 * Holds an archive id, a version list, and an optional status and message, all nullable.
 */
package com.chat.uikit.enity

data class AddArchiveItemRep(
    val channel_archive_id:Int?,
    val version:List<Int>?,
    val status:Int? = null,
    val msg:String? = null
)
