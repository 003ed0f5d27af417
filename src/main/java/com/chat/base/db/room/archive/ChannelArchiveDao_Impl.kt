/*
 * Stores and reads rows of the channel_archive table for ChannelArchiveDao through a RoomDatabase.
 * The constructor builds three reusable statement adapters: insert-or-replace, delete by id and
 * update by id. Each one binds ChannelArchive fields to positional parameters in table column
 * order. insert, update, delete and insertAll pass an entity or a list to these adapters inside a
 * writable, transactional performSuspending call. Every query method prepares its own SQL on the
 * connection that performSuspending supplies, binds arguments, steps through the rows, maps
 * columns back into ChannelArchive and closes the statement in a finally block. Rows are
 * soft-deleted through is_deleted, and only some reads filter on is_deleted = 0.
 */
package com.chat.base.db.room.archive

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class ChannelArchiveDao_Impl : ChannelArchiveDao {
  /**
   * Database that every method draws its connection from via performSuspending; it is set once in
   * the constructor and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once in the constructor and shared by insert and insertAll, so both write with identical
   * SQL and binding.
   */
  private val __insertAdapterOfChannelArchive: EntityInsertAdapter<ChannelArchive>

  /**
   * Used only by delete; it matches rows on the id column alone.
   */
  private val __deleteAdapterOfChannelArchive: EntityDeleteOrUpdateAdapter<ChannelArchive>

  /**
   * Used only by update; it rewrites every column of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfChannelArchive: EntityDeleteOrUpdateAdapter<ChannelArchive>
  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfChannelArchive = object : EntityInsertAdapter<ChannelArchive>() {
      // With OR REPLACE, a row that collides with an existing one on a unique constraint is
      // removed and the new one is written, so insert also works as an overwrite. The nine
      // placeholders follow the column list, and bind must fill them in that same order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `channel_archive` (`id`,`created_at`,`updated_at`,`channel_archive_id`,`archive_channel_name`,`archive_channel_index`,`version`,`is_deleted`,`channel_archive_type`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Parameter indexes start at 1. Each nullable field is checked and bound as NULL when
      // absent, because bindLong and bindText take non-null values.
      protected override fun bind(statement: SQLiteStatement, `entity`: ChannelArchive) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCreated_at: String? = entity.created_at
        if (_tmpCreated_at == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCreated_at)
        }
        val _tmpUpdated_at: String? = entity.updated_at
        if (_tmpUpdated_at == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUpdated_at)
        }
        val _tmpChannel_archive_id: Long? = entity.channel_archive_id
        if (_tmpChannel_archive_id == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpChannel_archive_id)
        }
        // archive_channel_name, archive_channel_index, is_deleted() and channel_archive_type are
        // bound without a null check because the entity exposes them as non-null values.
        statement.bindText(5, entity.archive_channel_name)
        statement.bindLong(6, entity.archive_channel_index)
        val _tmpVersion: Long? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpVersion)
        }
        statement.bindLong(8, entity.is_deleted())
        statement.bindLong(9, entity.channel_archive_type)
      }
    }
    this.__deleteAdapterOfChannelArchive = object : EntityDeleteOrUpdateAdapter<ChannelArchive>() {
      // The only parameter is the key, and the other fields of the passed entity are ignored.
      protected override fun createQuery(): String = "DELETE FROM `channel_archive` WHERE `id` = ?"

      // A null id binds NULL, and in SQL `id = NULL` is never true, so deleting an entity without
      // an id removes no rows.
      protected override fun bind(statement: SQLiteStatement, `entity`: ChannelArchive) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
      }
    }
    this.__updateAdapterOfChannelArchive = object : EntityDeleteOrUpdateAdapter<ChannelArchive>() {
      // OR ABORT stops the statement on a constraint violation and undoes its own changes. The SET
      // list covers all nine columns, including id, so the row becomes an exact copy of the
      // entity.
      protected override fun createQuery(): String = "UPDATE OR ABORT `channel_archive` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`channel_archive_id` = ?,`archive_channel_name` = ?,`archive_channel_index` = ?,`version` = ?,`is_deleted` = ?,`channel_archive_type` = ? WHERE `id` = ?"

      // Parameters 1 to 9 mirror the insert binding, and parameter 10 feeds the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, `entity`: ChannelArchive) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCreated_at: String? = entity.created_at
        if (_tmpCreated_at == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCreated_at)
        }
        val _tmpUpdated_at: String? = entity.updated_at
        if (_tmpUpdated_at == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUpdated_at)
        }
        val _tmpChannel_archive_id: Long? = entity.channel_archive_id
        if (_tmpChannel_archive_id == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpChannel_archive_id)
        }
        statement.bindText(5, entity.archive_channel_name)
        statement.bindLong(6, entity.archive_channel_index)
        val _tmpVersion: Long? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpVersion)
        }
        statement.bindLong(8, entity.is_deleted())
        statement.bindLong(9, entity.channel_archive_type)
        // id is read a second time for the WHERE parameter. The row is found by the same id it is
        // set to, so the key does not change; a null id matches nothing.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpId_1)
        }
      }
    }
  }

  /**
   * performSuspending(db, false, true) opens a writable connection and runs the block in a
   * transaction.
   */
  public override suspend fun insert(archive: ChannelArchive): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelArchive.insert(_connection, archive)
  }

  /**
   * The number of rows changed is discarded, so updating an entity whose id matches no row returns
   * normally and does nothing.
   */
  public override suspend fun update(archive: ChannelArchive): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfChannelArchive.handle(_connection, archive)
  }

  /**
   * Like update, this reports nothing when no row has the entity's id.
   */
  public override suspend fun delete(archive: ChannelArchive): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfChannelArchive.handle(_connection, archive)
  }

  /**
   * The whole list is written in one transaction, so an exception on any element leaves none of
   * the list stored. An empty list runs no statements.
   */
  public override suspend fun insertAll(list: List<ChannelArchive>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelArchive.insert(_connection, list)
  }

  /**
   * This read does not filter on is_deleted, so soft-deleted archives are still returned. If
   * several rows share the channel_archive_id, only the first row stepped is mapped.
   */
  public override suspend fun getArchiveById(channelArchiveId: Long): ChannelArchive? {
    val _sql: String = "SELECT * FROM channel_archive WHERE channel_archive_id = ? "
    // performSuspending(db, true, false) uses a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelArchiveId)
        // Column positions are resolved by name from the SELECT * result. If a column is missing
        // from the table, the call throws instead of reading the wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfChannelArchiveId: Int = getColumnIndexOrThrow(_stmt, "channel_archive_id")
        val _columnIndexOfArchiveChannelName: Int = getColumnIndexOrThrow(_stmt, "archive_channel_name")
        val _columnIndexOfArchiveChannelIndex: Int = getColumnIndexOrThrow(_stmt, "archive_channel_index")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfChannelArchiveType: Int = getColumnIndexOrThrow(_stmt, "channel_archive_type")
        val _result: ChannelArchive?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreated_at: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreated_at = null
          } else {
            _tmpCreated_at = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdated_at: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdated_at = null
          } else {
            _tmpUpdated_at = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmpChannel_archive_id: Long?
          if (_stmt.isNull(_columnIndexOfChannelArchiveId)) {
            _tmpChannel_archive_id = null
          } else {
            _tmpChannel_archive_id = _stmt.getLong(_columnIndexOfChannelArchiveId)
          }
          val _tmpArchive_channel_name: String
          _tmpArchive_channel_name = _stmt.getText(_columnIndexOfArchiveChannelName)
          val _tmpArchive_channel_index: Long
          _tmpArchive_channel_index = _stmt.getLong(_columnIndexOfArchiveChannelIndex)
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpIs_deleted: Long
          _tmpIs_deleted = _stmt.getLong(_columnIndexOfIsDeleted)
          val _tmpChannel_archive_type: Long
          _tmpChannel_archive_type = _stmt.getLong(_columnIndexOfChannelArchiveType)
          // Arguments are passed positionally in the same column order used by the insert binding.
          _result = ChannelArchive(_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpChannel_archive_id,_tmpArchive_channel_name,_tmpArchive_channel_index,_tmpVersion,_tmpIs_deleted,_tmpChannel_archive_type)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is the same lookup as getArchiveById plus is_deleted = 0. For example, a row with
   * channel_archive_id 4 and is_deleted 1 makes this return null, while getArchiveById(4) still
   * returns it.
   */
  public override suspend fun getActiveArchiveById(channelArchiveId: Long): ChannelArchive? {
    val _sql: String = "SELECT * FROM channel_archive WHERE channel_archive_id = ?  AND is_deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelArchiveId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfChannelArchiveId: Int = getColumnIndexOrThrow(_stmt, "channel_archive_id")
        val _columnIndexOfArchiveChannelName: Int = getColumnIndexOrThrow(_stmt, "archive_channel_name")
        val _columnIndexOfArchiveChannelIndex: Int = getColumnIndexOrThrow(_stmt, "archive_channel_index")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfChannelArchiveType: Int = getColumnIndexOrThrow(_stmt, "channel_archive_type")
        val _result: ChannelArchive?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreated_at: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreated_at = null
          } else {
            _tmpCreated_at = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdated_at: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdated_at = null
          } else {
            _tmpUpdated_at = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmpChannel_archive_id: Long?
          if (_stmt.isNull(_columnIndexOfChannelArchiveId)) {
            _tmpChannel_archive_id = null
          } else {
            _tmpChannel_archive_id = _stmt.getLong(_columnIndexOfChannelArchiveId)
          }
          val _tmpArchive_channel_name: String
          _tmpArchive_channel_name = _stmt.getText(_columnIndexOfArchiveChannelName)
          val _tmpArchive_channel_index: Long
          _tmpArchive_channel_index = _stmt.getLong(_columnIndexOfArchiveChannelIndex)
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpIs_deleted: Long
          _tmpIs_deleted = _stmt.getLong(_columnIndexOfIsDeleted)
          val _tmpChannel_archive_type: Long
          _tmpChannel_archive_type = _stmt.getLong(_columnIndexOfChannelArchiveType)
          _result = ChannelArchive(_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpChannel_archive_id,_tmpArchive_channel_name,_tmpArchive_channel_index,_tmpVersion,_tmpIs_deleted,_tmpChannel_archive_type)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only active rows are returned, sorted by archive_channel_index from low to high. If nothing
   * matches, the result is an empty list. Rows with equal index values come back in no fixed
   * order.
   */
  public override suspend fun getArchives(): List<ChannelArchive> {
    val _sql: String = "SELECT * FROM channel_archive WHERE  is_deleted = 0 ORDER BY archive_channel_index ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfChannelArchiveId: Int = getColumnIndexOrThrow(_stmt, "channel_archive_id")
        val _columnIndexOfArchiveChannelName: Int = getColumnIndexOrThrow(_stmt, "archive_channel_name")
        val _columnIndexOfArchiveChannelIndex: Int = getColumnIndexOrThrow(_stmt, "archive_channel_index")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfChannelArchiveType: Int = getColumnIndexOrThrow(_stmt, "channel_archive_type")
        val _result: MutableList<ChannelArchive> = mutableListOf()
        // The column indexes above are resolved once and reused for every row in the loop.
        while (_stmt.step()) {
          val _item: ChannelArchive
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreated_at: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreated_at = null
          } else {
            _tmpCreated_at = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdated_at: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdated_at = null
          } else {
            _tmpUpdated_at = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmpChannel_archive_id: Long?
          if (_stmt.isNull(_columnIndexOfChannelArchiveId)) {
            _tmpChannel_archive_id = null
          } else {
            _tmpChannel_archive_id = _stmt.getLong(_columnIndexOfChannelArchiveId)
          }
          val _tmpArchive_channel_name: String
          _tmpArchive_channel_name = _stmt.getText(_columnIndexOfArchiveChannelName)
          val _tmpArchive_channel_index: Long
          _tmpArchive_channel_index = _stmt.getLong(_columnIndexOfArchiveChannelIndex)
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpIs_deleted: Long
          _tmpIs_deleted = _stmt.getLong(_columnIndexOfIsDeleted)
          val _tmpChannel_archive_type: Long
          _tmpChannel_archive_type = _stmt.getLong(_columnIndexOfChannelArchiveType)
          _item = ChannelArchive(_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpChannel_archive_id,_tmpArchive_channel_name,_tmpArchive_channel_index,_tmpVersion,_tmpIs_deleted,_tmpChannel_archive_type)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the version column, on every row with this channel_archive_id, soft-deleted rows
   * included. When no row matches, the call completes silently.
   */
  public override suspend fun updateVersion(channelArchiveId: Long, version: Long) {
    val _sql: String = "UPDATE channel_archive SET version = ? WHERE channel_archive_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter 1 is version and parameter 2 is the id, which matches the placeholder order in
        // the SQL. Swapping them would write the id into version.
        _stmt.bindLong(_argIndex, version)
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelArchiveId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only active rows count. Active indexes 0, 3 and 5 give 5. With no active rows, MAX yields a
   * single NULL, which comes back as null.
   */
  public override suspend fun getMaxArchiveIndex(): Long? {
    val _sql: String = "SELECT MAX(archive_channel_index) FROM channel_archive WHERE is_deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft-deleted rows are included, so an id that belonged to a deleted archive still raises the
   * maximum. An empty table gives null.
   */
  public override suspend fun getMaxArchiveId(): Long? {
    val _sql: String = "SELECT MAX(channel_archive_id) FROM channel_archive"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX skips NULL versions, and COALESCE turns the all-NULL or empty-table case into 0. Versions
   * NULL, 2 and 7 give 7, and an empty table gives 0, so the result is non-null.
   */
  public override suspend fun getMaxVersion(): Long {
    val _sql: String = "SELECT COALESCE(MAX(version), 0) FROM channel_archive"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          // No null check is needed because the COALESCE in the SQL never returns NULL.
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the flag without removing the row. Afterwards the row drops out of getActiveArchiveById,
   * getArchives, getMaxArchiveIndex and isArchiveChannelNameRepeat, but still counts for
   * getArchiveById, getMaxArchiveId, getMaxVersion and hasInitData. Repeating the call changes
   * nothing further.
   */
  public override suspend fun softDeleteArchive(channelArchiveId: Long) {
    val _sql: String = "UPDATE channel_archive SET is_deleted = 1 WHERE channel_archive_id = ? "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelArchiveId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only active rows are compared, so a name held by a soft-deleted archive counts as free. The
   * match is an exact equality under the column's collation.
   */
  public override suspend fun isArchiveChannelNameRepeat(archiveChannelName: String): Boolean {
    val _sql: String = "SELECT COUNT(*) > 0  FROM channel_archive WHERE archive_channel_name = ? AND is_deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, archiveChannelName)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          // COUNT(*) > 0 evaluates to 0 or 1 in SQLite, so a non-zero value means at least one
          // match.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every row, soft-deleted ones included, so a table whose archives are all marked deleted
   * still returns true.
   */
  public override suspend fun hasInitData(): Boolean {
    val _sql: String = "SELECT COUNT(*) > 0 FROM channel_archive"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to Long or String and needs no type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
