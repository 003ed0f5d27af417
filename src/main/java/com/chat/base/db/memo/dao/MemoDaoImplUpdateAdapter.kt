/*
 * Rewrites a stored memo in memo_entries, setting all twenty columns from the entity and matching
 * the row by its id. Parameters 1 to 20 carry the new values in the column order of the SET list,
 * and parameter 21 carries the id for the WHERE clause. Nullable fields are bound as NULL when
 * null, and the last three text fields are bound directly.
 */
package com.chat.base.db.memo.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.chat.base.db.memo.entry.MemoDbEntry

internal class MemoDaoImplUpdateAdapter : EntityDeleteOrUpdateAdapter<MemoDbEntry>() {
  /**
   * UPDATE OR ABORT stops this statement and undoes its change if a constraint fails; when no row
   * has the id, nothing changes and no error is raised.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `memo_entries` SET `id` = ?,`memo_no` = ?,`content` = ?,`search_word` = ?,`created_at` = ?,`is_deleted` = ?,`remark` = ?,`resource` = ?,`resource_type` = ?,`summary` = ?,`title` = ?,`top` = ?,`top_time` = ?,`uid` = ?,`version` = ?,`upload_state` = ?,`localUUID` = ?,`updated_at` = ?,`folder_no` = ?,`contacts` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: MemoDbEntry) {
    // The id is bound twice: here as the value for the id column and at index 21 as the match key,
    // so the SET leaves id unchanged. For example, entity id 7 gives SET id = 7 ... WHERE id = 7.
    statement.bindLong(1, entity.id)
    val _tmpMemo_no: String? = entity.memo_no
    if (_tmpMemo_no == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpMemo_no)
    }
    val _tmpContent: String? = entity.content
    if (_tmpContent == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpContent)
    }
    val _tmpSearch_word: String? = entity.search_word
    if (_tmpSearch_word == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpSearch_word)
    }
    val _tmpCreated_at: String? = entity.created_at
    if (_tmpCreated_at == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpCreated_at)
    }
    // Int fields such as is_deleted are widened to Long for bindLong; a null flag stores NULL,
    // which the DAO's != 1 filters treat as not matching.
    val _tmpIs_deleted: Int? = entity.is_deleted
    if (_tmpIs_deleted == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpIs_deleted.toLong())
    }
    val _tmpRemark: String? = entity.remark
    if (_tmpRemark == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpRemark)
    }
    val _tmpResource: String? = entity.resource
    if (_tmpResource == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpResource)
    }
    val _tmpResource_type: String? = entity.resource_type
    if (_tmpResource_type == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpResource_type)
    }
    val _tmpSummary: String? = entity.summary
    if (_tmpSummary == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpSummary)
    }
    val _tmpTitle: String? = entity.title
    if (_tmpTitle == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpTitle)
    }
    val _tmpTop: Int? = entity.top
    if (_tmpTop == null) {
      statement.bindNull(12)
    } else {
      statement.bindLong(12, _tmpTop.toLong())
    }
    val _tmpTop_time: Long? = entity.top_time
    if (_tmpTop_time == null) {
      statement.bindNull(13)
    } else {
      statement.bindLong(13, _tmpTop_time)
    }
    val _tmpUid: String? = entity.uid
    if (_tmpUid == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpUid)
    }
    val _tmpVersion: Long? = entity.version
    if (_tmpVersion == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmpVersion)
    }
    val _tmpUpload_state: Int? = entity.upload_state
    if (_tmpUpload_state == null) {
      statement.bindNull(16)
    } else {
      statement.bindLong(16, _tmpUpload_state.toLong())
    }
    val _tmpLocalUUID: String? = entity.localUUID
    if (_tmpLocalUUID == null) {
      statement.bindNull(17)
    } else {
      statement.bindText(17, _tmpLocalUUID)
    }
    // There is no null branch for these three fields, so the entity must hold values for them.
    statement.bindText(18, entity.updated_at)
    statement.bindText(19, entity.folder_no)
    statement.bindText(20, entity.contacts)
    // This must stay the last index, matching the single ? after WHERE.
    statement.bindLong(21, entity.id)
  }
}
