/*
 * Groups a user cursor, cursors keyed by channel id and type, and a deletion flag.
 */
package com.obmeren.base.db.db

data class CmdSyncRound(
    val user: CmdSyncCursor,
    val larges: Map<Pair<String, Int>, CmdSyncCursor>,
    val hasConversationBatchDeleted: Boolean,
)
