/*
 * Implements the channel archive item data access object on a Room database, turning each call
 * into SQL against the channel_archive_item table. Three statement adapters are built once in the
 * constructor and handle insert, delete by id and full-row update. The other methods prepare their
 * own statements, bind arguments by position and, for reads, map each result row into a
 * ChannelArchiveItem using column indices looked up by name. Writes run through Room's
 * performSuspending inside a write transaction, and reads run in read-only mode without one;
 * getMaxArchiveItemVersion is the one blocking method and uses performBlocking. Rows are
 * soft-deleted by setting is_deleted to 1, and most list reads keep only rows where it is 0.
 */
package com.chat.base.db.room.archive

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Its only state is the database handle and the three adapters, all set once in init; every method
 * borrows a connection from the database for the length of its call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ChannelArchiveItemDao_Impl(
  __db: RoomDatabase,
) : ChannelArchiveItemDao {
  /**
   * Source of connections for every method here; all statements run against it.
   */
  private val __db: RoomDatabase

  /**
   * Used by insert and insertAll; its SQL replaces a conflicting row rather than failing.
   */
  private val __insertAdapterOfChannelArchiveItem: EntityInsertAdapter<ChannelArchiveItem>

  /**
   * Used by delete; it matches rows only by id.
   */
  private val __deleteAdapterOfChannelArchiveItem: EntityDeleteOrUpdateAdapter<ChannelArchiveItem>

  /**
   * Used by update; it rewrites all eight columns of the row whose id matches.
   */
  private val __updateAdapterOfChannelArchiveItem: EntityDeleteOrUpdateAdapter<ChannelArchiveItem>
  init {
    this.__db = __db
    // Binds the eight columns in the order of the INSERT column list, so positions 1 to 8 must
    // stay aligned with that list if a column is added or moved. With OR REPLACE, a row that
    // clashes on a primary key or unique constraint is removed and the new one is written in its
    // place.
    this.__insertAdapterOfChannelArchiveItem = object : EntityInsertAdapter<ChannelArchiveItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `channel_archive_item` (`id`,`created_at`,`updated_at`,`channel_archive_id`,`channel_id`,`channel_type`,`version`,`is_deleted`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChannelArchiveItem) {
        val _tmpId: Long? = entity.id
        // Nullable fields bind SQL NULL rather than being skipped, so every placeholder is always
        // bound before the statement runs.
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCreatedAt: String? = entity.created_at
        if (_tmpCreatedAt == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCreatedAt)
        }
        val _tmpUpdatedAt: String? = entity.updatedAt
        if (_tmpUpdatedAt == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUpdatedAt)
        }
        val _tmpChannel_archive_id: Long? = entity.channel_archive_id
        if (_tmpChannel_archive_id == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpChannel_archive_id)
        }
        // channel_id, channel_type and is_deleted are non-null on the entity and are bound
        // directly; channel_type widens from Int to Long.
        statement.bindText(5, entity.channel_id)
        statement.bindLong(6, entity.channel_type.toLong())
        val _tmpVersion: Long? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpVersion)
        }
        statement.bindLong(8, entity.is_deleted)
      }
    }
    // A null id binds NULL, and id = NULL is never true in SQL, so deleting an item that has no id
    // removes nothing.
    this.__deleteAdapterOfChannelArchiveItem = object : EntityDeleteOrUpdateAdapter<ChannelArchiveItem>() {
      protected override fun createQuery(): String = "DELETE FROM `channel_archive_item` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChannelArchiveItem) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
      }
    }
    this.__updateAdapterOfChannelArchiveItem = object : EntityDeleteOrUpdateAdapter<ChannelArchiveItem>() {
      // id appears twice: once in SET at position 1 and again in WHERE at position 9, both read
      // from the same entity, so the row keeps its id. OR ABORT makes a constraint clash fail the
      // statement instead of replacing a row, and an item whose id is null matches no row and
      // changes nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `channel_archive_item` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`channel_archive_id` = ?,`channel_id` = ?,`channel_type` = ?,`version` = ?,`is_deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChannelArchiveItem) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCreatedAt: String? = entity.created_at
        if (_tmpCreatedAt == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCreatedAt)
        }
        val _tmpUpdatedAt: String? = entity.updatedAt
        if (_tmpUpdatedAt == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUpdatedAt)
        }
        val _tmpChannel_archive_id: Long? = entity.channel_archive_id
        if (_tmpChannel_archive_id == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpChannel_archive_id)
        }
        statement.bindText(5, entity.channel_id)
        statement.bindLong(6, entity.channel_type.toLong())
        val _tmpVersion: Long? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpVersion)
        }
        statement.bindLong(8, entity.is_deleted)
        // This second read of id fills the WHERE placeholder at position 9.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpId_1)
        }
      }
    }
  }

  /**
   * performSuspending(db, false, true) runs the block as a write inside a transaction, so a
   * failure rolls back the single insert.
   */
  public override suspend fun insert(item: ChannelArchiveItem): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelArchiveItem.insert(_connection, item)
  }

  /**
   * All items go through one prepared insert inside a single transaction, so if one item fails,
   * none of the list is kept. An empty list writes nothing.
   */
  public override suspend fun insertAll(items: List<ChannelArchiveItem>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelArchiveItem.insert(_connection, items)
  }

  /**
   * Deletes by id only; the other fields of item are ignored.
   */
  public override suspend fun delete(item: ChannelArchiveItem): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfChannelArchiveItem.handle(_connection, item)
  }

  /**
   * Writes every field of item over the stored row with the same id, so any field left null on
   * item becomes NULL in the table.
   */
  public override suspend fun update(item: ChannelArchiveItem): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfChannelArchiveItem.handle(_connection, item)
  }

  /**
   * This is a hard delete. It removes the archive's rows outright, including rows already
   * soft-deleted, whereas softDeleteItem only flags them.
   */
  public override suspend fun deleteAllItemsInArchive(archiveId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM channel_archive_item WHERE channel_archive_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, archiveId)
      // A single step runs the DELETE; it produces no rows to read.
      _stmt.step()
    }
  }

  /**
   * Marks matching rows with is_deleted = 1 instead of removing them. The getters that filter on
   * is_deleted = 0 stop returning these rows, but the rows stay visible to
   * getItemByChannelAndVersion and still count in getMaxArchiveItemVersion.
   */
  public override suspend fun softDeleteItem(
    archiveId: Long,
    channelId: String,
    channelType: Int,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE channel_archive_item SET is_deleted = 1 WHERE channel_archive_id = ? AND channel_id = ? AND channel_type = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, archiveId)
      _argIndex = 2
      _stmt.bindText(_argIndex, channelId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, channelType.toLong())
      _stmt.step()
    }
  }

  /**
   * The SQL is built before the connection block because the IN list needs one placeholder per
   * channel id. For channelIds ["a", "b"], the text ends in channel_id IN (?,?), archiveId binds
   * at 1, "a" at 2 and "b" at 3.
   */
  public override suspend fun softDeleteItems(archiveId: Long, channelIds: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE channel_archive_item SET is_deleted = 1 WHERE channel_archive_id = ? AND channel_id IN (")
    val _inputSize: Int = channelIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, archiveId)
        _argIndex = 2
        // Channel ids start at index 2 because index 1 holds archiveId; their order must match the
        // placeholders appended above.
        for (_item: String in channelIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Returns the number of rows the UPDATE changed, read on the same connection right after
        // step. Rows already flagged still count, since the UPDATE sets them again.
        getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Lists the live items of one archive, filtering out soft-deleted rows; an archive with no rows
   * gives an empty list.
   */
  public override suspend fun getItemsByArchiveId(archiveId: Long): List<ChannelArchiveItem> {
    val _sql: String = "SELECT * FROM channel_archive_item WHERE channel_archive_id = ? AND is_deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, archiveId)
        // Column positions are looked up by name once, before the row loop, so the mapping does
        // not depend on the column order SELECT * returns. A missing column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfChannelArchiveId: Int = getColumnIndexOrThrow(_stmt, "channel_archive_id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfChannelType: Int = getColumnIndexOrThrow(_stmt, "channel_type")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _result: MutableList<ChannelArchiveItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelArchiveItem
          // Each nullable column is checked with isNull first, so SQL NULL becomes Kotlin null
          // instead of a default such as 0.
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmpChannel_archive_id: Long?
          if (_stmt.isNull(_columnIndexOfChannelArchiveId)) {
            _tmpChannel_archive_id = null
          } else {
            _tmpChannel_archive_id = _stmt.getLong(_columnIndexOfChannelArchiveId)
          }
          val _tmpChannel_id: String
          // channel_id, channel_type and is_deleted are read without a null check, matching their
          // non-null types on ChannelArchiveItem.
          _tmpChannel_id = _stmt.getText(_columnIndexOfChannelId)
          val _tmpChannel_type: Int
          // channel_type is stored as a 64-bit integer and narrowed back to Int. Values written by
          // the insert and update adapters came from an Int, so they round-trip unchanged.
          _tmpChannel_type = _stmt.getLong(_columnIndexOfChannelType).toInt()
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpIs_deleted: Long
          _tmpIs_deleted = _stmt.getLong(_columnIndexOfIsDeleted)
          // The constructor arguments follow the column order id, created_at, updated_at,
          // channel_archive_id, channel_id, channel_type, version, is_deleted.
          _item = ChannelArchiveItem(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpChannel_archive_id,_tmpChannel_id,_tmpChannel_type,_tmpVersion,_tmpIs_deleted)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Uses the same row mapping as getItemsByArchiveId but covers several archives at once. For
   * archiveIds [4, 9], the SQL reads channel_archive_id IN (?,?) AND is_deleted = 0, with 4 bound
   * at 1 and 9 at 2. There is no ORDER BY, so the result is not arranged to follow the order of
   * archiveIds.
   */
  public override suspend fun getItemsByArchiveIds(archiveIds: List<Long>): List<ChannelArchiveItem> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM channel_archive_item WHERE channel_archive_id IN (")
    val _inputSize: Int = archiveIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND is_deleted = 0")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Archive ids fill indices 1 to n in list order, matching the placeholders.
        for (_item: Long in archiveIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfChannelArchiveId: Int = getColumnIndexOrThrow(_stmt, "channel_archive_id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfChannelType: Int = getColumnIndexOrThrow(_stmt, "channel_type")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _result: MutableList<ChannelArchiveItem> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: ChannelArchiveItem
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmpChannel_archive_id: Long?
          if (_stmt.isNull(_columnIndexOfChannelArchiveId)) {
            _tmpChannel_archive_id = null
          } else {
            _tmpChannel_archive_id = _stmt.getLong(_columnIndexOfChannelArchiveId)
          }
          val _tmpChannel_id: String
          _tmpChannel_id = _stmt.getText(_columnIndexOfChannelId)
          val _tmpChannel_type: Int
          _tmpChannel_type = _stmt.getLong(_columnIndexOfChannelType).toInt()
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpIs_deleted: Long
          _tmpIs_deleted = _stmt.getLong(_columnIndexOfIsDeleted)
          _item_1 = ChannelArchiveItem(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpChannel_archive_id,_tmpChannel_id,_tmpChannel_type,_tmpVersion,_tmpIs_deleted)
          _result.add(_item_1)
        }
        _result
      }
    }
  }

  /**
   * Unlike the list getters, this lookup does not filter on is_deleted, so it can return a
   * soft-deleted row. Only the first row from step is mapped; with no ORDER BY, SQLite decides
   * which row that is when several share the same channel, type and version. If nothing matches,
   * the result is null.
   */
  public override suspend fun getItemByChannelAndVersion(
    channelId: String,
    channelType: Int,
    version: Long,
  ): ChannelArchiveItem? {
    val _sql: String = "SELECT * FROM channel_archive_item WHERE channel_id = ? AND channel_type = ? AND version = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, channelId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelType.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, version)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfChannelArchiveId: Int = getColumnIndexOrThrow(_stmt, "channel_archive_id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfChannelType: Int = getColumnIndexOrThrow(_stmt, "channel_type")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _result: ChannelArchiveItem?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmpChannel_archive_id: Long?
          if (_stmt.isNull(_columnIndexOfChannelArchiveId)) {
            _tmpChannel_archive_id = null
          } else {
            _tmpChannel_archive_id = _stmt.getLong(_columnIndexOfChannelArchiveId)
          }
          val _tmpChannel_id: String
          _tmpChannel_id = _stmt.getText(_columnIndexOfChannelId)
          val _tmpChannel_type: Int
          _tmpChannel_type = _stmt.getLong(_columnIndexOfChannelType).toInt()
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpIs_deleted: Long
          _tmpIs_deleted = _stmt.getLong(_columnIndexOfIsDeleted)
          _result = ChannelArchiveItem(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpChannel_archive_id,_tmpChannel_id,_tmpChannel_type,_tmpVersion,_tmpIs_deleted)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Gathers the live items for one channel across every archive, so a channel present in two
   * archives yields two items.
   */
  public override suspend fun getItemsByChannel(channelId: String, channelType: Int): List<ChannelArchiveItem> {
    val _sql: String = "SELECT * FROM channel_archive_item WHERE channel_id = ? AND channel_type = ? AND is_deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, channelId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelType.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfChannelArchiveId: Int = getColumnIndexOrThrow(_stmt, "channel_archive_id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfChannelType: Int = getColumnIndexOrThrow(_stmt, "channel_type")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _result: MutableList<ChannelArchiveItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelArchiveItem
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmpChannel_archive_id: Long?
          if (_stmt.isNull(_columnIndexOfChannelArchiveId)) {
            _tmpChannel_archive_id = null
          } else {
            _tmpChannel_archive_id = _stmt.getLong(_columnIndexOfChannelArchiveId)
          }
          val _tmpChannel_id: String
          _tmpChannel_id = _stmt.getText(_columnIndexOfChannelId)
          val _tmpChannel_type: Int
          _tmpChannel_type = _stmt.getLong(_columnIndexOfChannelType).toInt()
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpIs_deleted: Long
          _tmpIs_deleted = _stmt.getLong(_columnIndexOfIsDeleted)
          _item = ChannelArchiveItem(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpChannel_archive_id,_tmpChannel_id,_tmpChannel_type,_tmpVersion,_tmpIs_deleted)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Answers with an aggregate. COUNT(*) > 0 evaluates to 1 or 0, and an aggregate with no GROUP BY
   * always yields one row, so the false branch below is reached only if step finds no row at all.
   */
  public override suspend fun hasArchiveItem(
    archiveId: Long,
    channelId: String,
    channelType: Int,
  ): Boolean {
    val _sql: String = "SELECT COUNT(*) > 0 FROM channel_archive_item WHERE channel_archive_id = ? AND channel_id = ? AND channel_type = ? AND is_deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, archiveId)
        _argIndex = 2
        _stmt.bindText(_argIndex, channelId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, channelType.toLong())
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only result column; any non-zero value means at least one live row
          // matched.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      }
    }
  }

  /**
   * This is not a suspend function: performBlocking runs the query on the calling thread. It scans
   * all rows, soft-deleted ones included. COALESCE turns the NULL that MAX gives on an empty table
   * into 0, so an empty table reads as version 0.
   */
  public override fun getMaxArchiveItemVersion(): Long {
    val _sql: String = "SELECT COALESCE(MAX(version), 0) FROM channel_archive_item"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          // This is a fallback only, since the aggregate query returns a row even on an empty
          // table.
          _result = 0L
        }
        _result
      }
    }
  }

  /**
   * Reports the type converter classes this DAO needs. The list is empty because every column maps
   * directly to a Long, Int or String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
