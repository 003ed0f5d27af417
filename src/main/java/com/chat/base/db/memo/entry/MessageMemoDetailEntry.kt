/*
 * Plain holder for a memo detail; every field is nullable and defaults to null.
 */
package com.chat.base.db.memo.entry

data class MessageMemoDetailEntry(
    var id: String? = null,
    var memo_id: String? = null,
    var title: String? = null,
    var version: String? = null,
    var searchContents: String? = null,
)
