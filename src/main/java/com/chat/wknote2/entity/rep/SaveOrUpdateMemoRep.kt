/*
 * Memo save or update reply whose seven fields all default to null.
 */
package com.chat.wknote2.entity.rep

data class SaveOrUpdateMemoRep(
    val memo_no: String? = null,
    val top_time: Long? = null,
    val version: Long? = null,
    val created_at : String? = null,
    val updated_at : String? = null,
    val status: Int? = null,
    val msg: String? = null
)
