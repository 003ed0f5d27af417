/*
 * Implements the memo folder DAO on a Room database, so folders can be written, soft-deleted and
 * read from the `memo_folders` table. Two adapters are built once in `init`; they hold the insert
 * and update SQL and bind entity fields in column order. Every method is a suspend call that runs
 * one statement inside `performSuspending` on a connection from `__db`. Writes pass `(false,
 * true)` to it and reads pass `(true, false)`. Soft deletes only set `is_deleted` to 1, and every
 * read filters on `is_deleted = 0`, so only the hard delete and `clearAll` remove rows.
 */
package com.chat.base.db.memo.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.chat.base.db.memo.entry.MemoFolderEntity
import kotlin.reflect.KClass

/**
 * MemoFolderDao 的实现类，用于处理文件夹的数据库操作
 * @param __db Room 数据库实例
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class MemoFolderDao_Impl(
  private val __db: RoomDatabase,
) : MemoFolderDao {
  /**
   * Adapter used by `insertFolder` and `insertFolders`; it turns a `MemoFolderEntity` into one
   * INSERT OR REPLACE row.
   */
  private val __insertAdapterOfMemoFolderEntity: EntityInsertAdapter<MemoFolderEntity>
  
  /**
   * Adapter used by `updateFolder`; it rewrites every column of the row whose `id` matches the
   * entity's `id`.
   */
  private val __updateAdapterOfMemoFolderEntity: EntityDeleteOrUpdateAdapter<MemoFolderEntity>
  init {
    this.__insertAdapterOfMemoFolderEntity = object : EntityInsertAdapter<MemoFolderEntity>() {
      // `nullif(?, 0)` binds an id of 0 as NULL, so SQLite assigns a fresh rowid. OR REPLACE means
      // that inserting an entity with id 5, when row 5 already exists, replaces that row instead
      // of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `memo_folders` (`id`,`folder_no`,`name`,`uid`,`version`,`folder_index`,`is_deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MemoFolderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.folderNo)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.uid)
        statement.bindLong(5, entity.version)
        // The Int fields `folderIndex` and `isDeleted` are widened to Long because the statement
        // binds integers only as longs.
        statement.bindLong(6, entity.folderIndex.toLong())
        statement.bindLong(7, entity.isDeleted.toLong())
      }
    }
    this.__updateAdapterOfMemoFolderEntity = object : EntityDeleteOrUpdateAdapter<MemoFolderEntity>() {
      // The id is bound twice: placeholder 1 sets `id` to its own value and placeholder 8 selects
      // the row. If no row has that id, nothing changes.
      protected override fun createQuery(): String = "UPDATE OR ABORT `memo_folders` SET `id` = ?,`folder_no` = ?,`name` = ?,`uid` = ?,`version` = ?,`folder_index` = ?,`is_deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MemoFolderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.folderNo)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.uid)
        statement.bindLong(5, entity.version)
        statement.bindLong(6, entity.folderIndex.toLong())
        statement.bindLong(7, entity.isDeleted.toLong())
        // This eighth binding feeds the WHERE clause and must stay equal to the one at index 1, or
        // the row's id would be rewritten.
        statement.bindLong(8, entity.id)
      }
    }
  }

  /**
   * Returns the rowid of the written row; for an entity with id 0 this is the newly generated id.
   */
  public override suspend fun insertFolder(entity: MemoFolderEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemoFolderEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * All list items go through the same insert statement in one transaction, and conflicting ids
   * are replaced as in `insertFolder`.
   */
  public override suspend fun insertFolders(list: List<MemoFolderEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemoFolderEntity.insert(_connection, list)
  }

  /**
   * `handle` returns the number of rows changed, which is 0 when no row has the entity's id.
   */
  public override suspend fun updateFolder(entity: MemoFolderEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMemoFolderEntity.handle(_connection, entity)
  }

  /**
   * Marks the folder deleted and stamps the given version in one statement. The `is_deleted = 0`
   * condition makes a second call return 0 and leave the stored version untouched.
   */
  public override suspend fun softDeleteFolder(id: Long, version: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE memo_folders SET is_deleted = 1, version = ? WHERE id = ? AND is_deleted = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, version)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      // The update must be stepped before `getTotalChangedRows`, which reads the change count of
      // the last statement on this connection.
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Same soft delete as `softDeleteFolder`, but it leaves `version` as it is; it returns 1 per
   * active row matched, else 0.
   */
  public override suspend fun softDeleteFolderSimple(id: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE memo_folders SET is_deleted = 1 WHERE id = ? AND is_deleted = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Removes the row whether or not it is soft-deleted, so already soft-deleted folders can also be
   * purged; returns the number of removed rows.
   */
  public override suspend fun hardDeleteFolderById(id: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM memo_folders WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Empties the whole table, including soft-deleted rows and rows of every uid, and reports no
   * count.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM memo_folders"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Ordering by `uid` first keeps each user's folders together, each group sorted by
   * `folder_index`.
   */
  public override suspend fun getAllActiveFolders(): List<MemoFolderEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM memo_folders WHERE is_deleted = 0 ORDER BY uid ASC, folder_index ASC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFolderIndex: Int = getColumnIndexOrThrow(_stmt, "folder_index")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
      buildList {
        while (_stmt.step()) {
          val _item: MemoFolderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpVersion: Long
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          val _tmpFolderIndex: Int
          // `folder_index` is stored as an integer and narrowed with `toInt`, so a value outside
          // the Int range would wrap.
          _tmpFolderIndex = _stmt.getLong(_columnIndexOfFolderIndex).toInt()
          val _tmpIsDeleted: Int
          _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          // Arguments must follow the `MemoFolderEntity` constructor order: id, folder number,
          // name, uid, version, index, deleted flag.
          _item = MemoFolderEntity(_tmpId,_tmpFolderNo,_tmpName,_tmpUid,_tmpVersion,_tmpFolderIndex,_tmpIsDeleted)
          add(_item)
        }
      }
    }
  }

  /**
   * Returns the highest version among a user's active folders. MAX over no rows is NULL, so
   * COALESCE turns it into 0. For example, versions 3 and 7 give 7, and no active folders give 0.
   */
  public override suspend fun getMaxVersionByUid(uid: String): Long = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COALESCE(MAX(version), 0) FROM memo_folders WHERE uid = ? AND is_deleted = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, uid)
      val _result: Long
      // An aggregate query always yields one row, so the `else` branch is only a fallback.
      if (_stmt.step()) {
        val _tmp: Long
        _tmp = _stmt.getLong(0)
        _result = _tmp
      } else {
        _result = 0L
      }
      _result
    }
  }

  /**
   * Returns one user's active folders sorted by `folder_index`, and an empty list when the user
   * has none.
   */
  public override suspend fun getFoldersByUid(uid: String): List<MemoFolderEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM memo_folders WHERE uid = ? AND is_deleted = 0 ORDER BY folder_index ASC"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, uid)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFolderIndex: Int = getColumnIndexOrThrow(_stmt, "folder_index")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
      buildList {
        while (_stmt.step()) {
          val _item: MemoFolderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpVersion: Long
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          val _tmpFolderIndex: Int
          _tmpFolderIndex = _stmt.getLong(_columnIndexOfFolderIndex).toInt()
          val _tmpIsDeleted: Int
          _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _item = MemoFolderEntity(_tmpId,_tmpFolderNo,_tmpName,_tmpUid,_tmpVersion,_tmpFolderIndex,_tmpIsDeleted)
          add(_item)
        }
      }
    }
  }

  /**
   * Filters on both uid and folder number. If several active rows matched, `LIMIT 1` returns one
   * of them, with no ORDER BY deciding which.
   */
  public override suspend fun getFolderByNo(uid: String, folderNo: String): MemoFolderEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM memo_folders WHERE uid = ? AND folder_no = ? AND is_deleted = 0 LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, uid)
      _argIndex = 2
      _stmt.bindText(_argIndex, folderNo)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFolderIndex: Int = getColumnIndexOrThrow(_stmt, "folder_index")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
      val _result: MemoFolderEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpFolderNo: String
        _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpUid: String
        _tmpUid = _stmt.getText(_columnIndexOfUid)
        val _tmpVersion: Long
        _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
        val _tmpFolderIndex: Int
        _tmpFolderIndex = _stmt.getLong(_columnIndexOfFolderIndex).toInt()
        val _tmpIsDeleted: Int
        _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
        _result = MemoFolderEntity(_tmpId,_tmpFolderNo,_tmpName,_tmpUid,_tmpVersion,_tmpFolderIndex,_tmpIsDeleted)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Column 0 is `folder_no`; the list has no defined order and is empty when the uid has no active
   * folders.
   */
  public override suspend fun getFolderNosByUid(uid: String): List<String> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT folder_no FROM memo_folders WHERE uid = ? AND is_deleted = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, uid)
      buildList {
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          add(_item)
        }
      }
    }
  }

  /**
   * Checks the name across all uids, because there is no uid filter, and counts only active rows.
   * `COUNT(*) > 0` yields 1 or 0; for example, two active folders named "Work" give 1, which
   * becomes `true`.
   */
  public override suspend fun isNoteFolderNameRepeat(name: String): Boolean = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) > 0  FROM memo_folders WHERE name = ? AND is_deleted = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, name)
      val _result: Boolean
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp != 0
      } else {
        _result = false
      }
      _result
    }
  }

  /**
   * A folder that exists but is soft-deleted returns null here, just like a missing id.
   */
  public override suspend fun getFolderById(id: Long): MemoFolderEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM memo_folders WHERE id = ? AND is_deleted = 0 LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFolderIndex: Int = getColumnIndexOrThrow(_stmt, "folder_index")
      val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
      val _result: MemoFolderEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpFolderNo: String
        _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpUid: String
        _tmpUid = _stmt.getText(_columnIndexOfUid)
        val _tmpVersion: Long
        _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
        val _tmpFolderIndex: Int
        _tmpFolderIndex = _stmt.getLong(_columnIndexOfFolderIndex).toInt()
        val _tmpIsDeleted: Int
        _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
        _result = MemoFolderEntity(_tmpId,_tmpFolderNo,_tmpName,_tmpUid,_tmpVersion,_tmpFolderIndex,_tmpIsDeleted)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * The table needs no type converters, because every column maps directly to a Long, Int or
   * String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
