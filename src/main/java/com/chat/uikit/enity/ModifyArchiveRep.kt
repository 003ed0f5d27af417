/*
 * Holds nullable archive id and version lists, plus an optional status and message.
 */
package com.chat.uikit.enity

data class ModifyArchiveRep(
    val archive_id_list:List<Int>?,
    val version:List<Int>?,
    val status:Int? = null,
    val msg:String? = null
)
