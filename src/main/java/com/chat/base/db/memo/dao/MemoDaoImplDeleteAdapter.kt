/*
 * Deletes the memo_entries row whose id equals the entity's id, binding that id as the only
 * parameter; no other field is read.
 */
package com.chat.base.db.memo.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.chat.base.db.memo.entry.MemoDbEntry

internal class MemoDaoImplDeleteAdapter : EntityDeleteOrUpdateAdapter<MemoDbEntry>() {
  protected override fun createQuery(): String = "DELETE FROM `memo_entries` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: MemoDbEntry) {
    statement.bindLong(1, entity.id)
  }
}
