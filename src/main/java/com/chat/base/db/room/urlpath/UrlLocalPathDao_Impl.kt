/*
 * Stores and reads url_local_path rows that tie a url to local file paths and a cached flag.
 * Whole-entity insert, update and delete go through three statement adapters, and the insert and
 * update adapters share bindColumns for the column order. Every other query is SQL text passed to
 * write, queryOne or queryList, along with a lambda that binds its parameters. Writes run in a
 * transaction on a writable connection, reads on a read-only one, and readAll maps each result row
 * to an entity.
 */
package com.chat.base.db.room.urlpath

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room's implementation of [UrlLocalPathDao] over the url_local_path table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class UrlLocalPathDao_Impl(
  __db: RoomDatabase,
) : UrlLocalPathDao {
  private val __db: RoomDatabase = __db

  /**
   * With OR REPLACE, a new row that clashes with an existing one on the primary key or any unique
   * constraint removes the old row first, so inserting an entity with id 5 over an existing id 5
   * overwrites it.
   */
  private val __insertAdapterOfUrlLocalPathEntity: EntityInsertAdapter<UrlLocalPathEntity> =
      object : EntityInsertAdapter<UrlLocalPathEntity>() {
    // An id of 0 binds NULL, so SQLite assigns the next row id.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `url_local_path` (`id`,`url`,`is_cached`,`local_path`,`cover_local_path`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UrlLocalPathEntity) {
      bindColumns(statement, entity)
    }
  }

  private val __deleteAdapterOfUrlLocalPathEntity: EntityDeleteOrUpdateAdapter<UrlLocalPathEntity> =
      object : EntityDeleteOrUpdateAdapter<UrlLocalPathEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `url_local_path` WHERE `id` = ?"

    // Only the id is bound; the entity's other fields play no part in which row is deleted.
    protected override fun bind(statement: SQLiteStatement, entity: UrlLocalPathEntity) {
      statement.bindLong(1, entity.id)
    }
  }

  private val __updateAdapterOfUrlLocalPathEntity: EntityDeleteOrUpdateAdapter<UrlLocalPathEntity> =
      object : EntityDeleteOrUpdateAdapter<UrlLocalPathEntity>() {
    // The id is written back as well as matched. For an entity with id 5, slots 1 to 7 get its
    // values and slot 8 gets 5 again, so the row keeps id 5. A constraint clash aborts the
    // statement with an error instead of replacing the row.
    protected override fun createQuery(): String = "UPDATE OR ABORT `url_local_path` SET `id` = ?,`url` = ?,`is_cached` = ?,`local_path` = ?,`cover_local_path` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: UrlLocalPathEntity) {
      bindColumns(statement, entity)
      statement.bindLong(8, entity.id)
    }
  }

  public override suspend fun insert(entity: UrlLocalPathEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUrlLocalPathEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * The whole list is written in one transaction, so a failure part way through rolls back the
   * entities already inserted.
   */
  public override suspend fun insertAll(entities: List<UrlLocalPathEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUrlLocalPathEntity.insert(_connection, entities)
  }

  /**
   * Returns how many rows changed, which is 0 when no row has the entity's id.
   */
  public override suspend fun update(entity: UrlLocalPathEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUrlLocalPathEntity.handle(_connection, entity)
  }

  public override suspend fun delete(entity: UrlLocalPathEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUrlLocalPathEntity.handle(_connection, entity)
  }

  public override suspend fun queryById(id: Long): UrlLocalPathEntity? =
      queryOne("SELECT * FROM url_local_path WHERE id = ?") { it.bindLong(1, id) }

  public override suspend fun queryByUrl(url: String): UrlLocalPathEntity? =
      queryOne("SELECT * FROM url_local_path WHERE url = ? LIMIT 1") { it.bindText(1, url) }

  public override suspend fun queryByLocalPath(localPath: String): UrlLocalPathEntity? =
      queryOne("SELECT * FROM url_local_path WHERE local_path = ? LIMIT 1") { it.bindText(1, localPath) }

  public override suspend fun queryAll(): List<UrlLocalPathEntity> =
      queryList("SELECT * FROM url_local_path ORDER BY created_at DESC") {}

  /**
   * A row whose cover_local_path is NULL is left out as well, since comparing NULL gives NULL
   * rather than true.
   */
  public override suspend fun queryAllWithCover(): List<UrlLocalPathEntity> =
      queryList("SELECT * FROM url_local_path WHERE cover_local_path != '' ORDER BY created_at DESC") {}

  public override suspend fun deleteById(id: Long): Int =
      write("DELETE FROM url_local_path WHERE id = ?") { it.bindLong(1, id) }

  public override suspend fun deleteByUrl(url: String): Int =
      write("DELETE FROM url_local_path WHERE url = ?") { it.bindText(1, url) }

  /**
   * The changed-row count that write returns is dropped here.
   */
  public override suspend fun deleteAll() {
    write("DELETE FROM url_local_path") {}
  }

  public override suspend fun updateLocalPathByUrl(url: String, localPath: String, updatedAt: Long): Int =
      write("UPDATE url_local_path SET local_path = ?, updated_at = ? WHERE url = ?") {
        it.bindText(1, localPath)
        it.bindLong(2, updatedAt)
        it.bindText(3, url)
      }

  public override suspend fun updateCoverLocalPathByUrl(url: String, coverLocalPath: String, updatedAt: Long): Int =
      write("UPDATE url_local_path SET cover_local_path = ?, updated_at = ? WHERE url = ?") {
        it.bindText(1, coverLocalPath)
        it.bindLong(2, updatedAt)
        it.bindText(3, url)
      }

  public override suspend fun updatePathsByUrl(url: String, localPath: String, coverLocalPath: String, updatedAt: Long): Int =
      write("UPDATE url_local_path SET local_path = ?, cover_local_path = ?, updated_at = ? WHERE url = ?") {
        it.bindText(1, localPath)
        it.bindText(2, coverLocalPath)
        it.bindLong(3, updatedAt)
        it.bindText(4, url)
      }

  /**
   * COUNT(*) always yields one row, so the 0 branch is only a fallback; a count beyond
   * Int.MAX_VALUE would wrap when narrowed with toInt.
   */
  public override suspend fun getCount(): Int = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT COUNT(*) FROM url_local_path").use { _stmt ->
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    }
  }

  public override suspend fun isUrlCached(url: String): Boolean = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT EXISTS(SELECT 1 FROM url_local_path WHERE url = ? AND is_cached = 1)").use { _stmt ->
      _stmt.bindText(1, url)
      // EXISTS gives 1 or 0; if step finds no row, && stops before a column is read and the answer
      // is false.
      _stmt.step() && _stmt.getLong(0).toInt() != 0
    }
  }

  public override suspend fun deleteByCoverLocalPath(coverLocalPath: String): Int =
      write("DELETE FROM url_local_path WHERE cover_local_path = ?") { it.bindText(1, coverLocalPath) }

  public override suspend fun queryByCoverLocalPath(coverLocalPath: String): UrlLocalPathEntity? =
      queryOne("SELECT * FROM url_local_path WHERE cover_local_path = ? LIMIT 1") { it.bindText(1, coverLocalPath) }

  public override suspend fun deleteCached(): Int =
      write("DELETE FROM url_local_path WHERE is_cached = 1") {}

  /**
   * Prepares the statement, lets the caller bind its parameters, steps it once and closes it. It
   * then reads the change count from the same connection inside the same transaction, so a DELETE
   * matching three rows returns 3 and one matching none returns 0.
   */
  private suspend fun write(sql: String, bind: (SQLiteStatement) -> Unit): Int =
      performSuspending(__db, false, true) { _connection ->
        _connection.prepare(sql).use { _stmt ->
          bind(_stmt)
          _stmt.step()
        }
        getTotalChangedRows(_connection)
      }

  /**
   * Runs the list query and keeps the first row, so an empty result gives null; the callers' SQL
   * either adds LIMIT 1 or matches on id.
   */
  private suspend fun queryOne(sql: String, bind: (SQLiteStatement) -> Unit): UrlLocalPathEntity? =
      queryList(sql, bind).firstOrNull()

  private suspend fun queryList(sql: String, bind: (SQLiteStatement) -> Unit): List<UrlLocalPathEntity> =
      performSuspending(__db, true, false) { _connection -> readAll(_connection, sql, bind) }

  private fun readAll(connection: SQLiteConnection, sql: String, bind: (SQLiteStatement) -> Unit): List<UrlLocalPathEntity> =
      connection.prepare(sql).use { _stmt ->
        bind(_stmt)
        // Indexes are looked up once, before the loop; a missing column throws here rather than on
        // each row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfIsCached: Int = getColumnIndexOrThrow(_stmt, "is_cached")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "local_path")
        val _columnIndexOfCoverLocalPath: Int = getColumnIndexOrThrow(_stmt, "cover_local_path")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<UrlLocalPathEntity> = mutableListOf()
        // Each step moves to the next row until none is left; is_cached reads back as true for any
        // nonzero value, matching the 1 or 0 that bindColumns writes.
        while (_stmt.step()) {
          _result.add(UrlLocalPathEntity(
            id = _stmt.getLong(_columnIndexOfId),
            url = _stmt.getText(_columnIndexOfUrl),
            isCached = _stmt.getLong(_columnIndexOfIsCached).toInt() != 0,
            localPath = _stmt.getText(_columnIndexOfLocalPath),
            coverLocalPath = _stmt.getText(_columnIndexOfCoverLocalPath),
            createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
            updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt),
          ))
        }
        _result
      }

  /**
   * Fills slots 1 to 7 in the column order of the insert and update SQL, with isCached stored as 1
   * or 0; the update adapter adds slot 8 for its WHERE id.
   */
  private fun bindColumns(statement: SQLiteStatement, entity: UrlLocalPathEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.url)
    statement.bindLong(3, if (entity.isCached) 1L else 0L)
    statement.bindText(4, entity.localPath)
    statement.bindText(5, entity.coverLocalPath)
    statement.bindLong(6, entity.createdAt)
    statement.bindLong(7, entity.updatedAt)
  }

  public companion object {
    /**
     * The table's columns need no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
