/*
 * Implements MemoDao by running SQL against the memo_entries table of a Room database, one
 * statement per call. Each public method wraps its work in performSuspending and passes two flags:
 * queries run on a read-only connection without a transaction, and writes run inside a
 * transaction. Whole-entity inserts, updates and deletes go through three adapters built once in
 * init, which bind every column of a MemoDbEntry by position. Every other method prepares its own
 * statement and binds its arguments in placeholder order. Queries then map each row to a
 * MemoDbEntry by column name and close the statement in a finally block. Between calls the class
 * keeps no state apart from the database and those adapters.
 */
package com.chat.base.db.memo.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.chat.base.db.memo.entry.MemoDbEntry
import kotlin.reflect.KClass

/**
 * Maps each MemoDao call to SQL on the memo_entries table, using the database passed to the
 * constructor. Whole-entity writes use the three adapter fields. Every other method builds and
 * closes its own statement on each call, so concurrent calls share nothing except those fields and
 * the database.
 */
@Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "LocalVariableName")
public class MemoDao_Impl(
  __db: RoomDatabase,
) : MemoDao {
  /**
   * The database that every method hands to performSuspending to get a connection. It is the only
   * source of connections in this class and is not replaced after init.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole entries with INSERT OR REPLACE. Both insertMemo and insertMemos use it, so both
   * follow the same id and conflict rules.
   */
  private val __insertAdapterOfMemoDbEntry: EntityInsertAdapter<MemoDbEntry>

  /**
   * Deletes by primary key only. Its bind reads entity.id and nothing else, so the uid, is_deleted
   * and every other field of the passed entry are ignored.
   */
  private val __deleteAdapterOfMemoDbEntry: EntityDeleteOrUpdateAdapter<MemoDbEntry>

  /**
   * Rewrites all 20 columns of the row whose id equals entity.id. Only updateMemo uses it.
   */
  private val __updateAdapterOfMemoDbEntry: EntityDeleteOrUpdateAdapter<MemoDbEntry>
  /**
   * Assigns the database first and then builds each adapter once. The adapters hold only their SQL
   * text and bind logic, so the same instances can serve every later call.
   */
  init {
    this.__db = __db
    // Binding is positional: the nth value bound in bind must match the nth column in the column
    // list of the SQL below. Adding, removing or reordering a column therefore means changing the
    // SQL text and the bind body together, or values land in the wrong columns.
    this.__insertAdapterOfMemoDbEntry = object : EntityInsertAdapter<MemoDbEntry>() {
      // OR REPLACE means a conflicting row is removed and this one is written in its place,
      // instead of the insert failing. Inserting an entry whose id is already stored overwrites
      // that whole row. Any field the new entry leaves null becomes NULL in that row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `memo_entries` (`id`,`memo_no`,`content`,`search_word`,`created_at`,`is_deleted`,`remark`,`resource`,`resource_type`,`summary`,`title`,`top`,`top_time`,`uid`,`version`,`upload_state`,`localUUID`,`updated_at`,`folder_no`,`contacts`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills all 20 placeholders from one entry, from placeholder 1 for id to placeholder 20 for
      // contacts. Each nullable field is tested first and bound as SQL NULL when absent. This is
      // why the non-null assertion appears only inside each else branch, where the value is
      // already known to be present.
      protected override fun bind(statement: SQLiteStatement, entity: MemoDbEntry) {
        // An id of 0 becomes NULL through nullif, so a new entry gets a generated key.
        statement.bindLong(1, entity.id)
        // A null memo_no is stored as NULL. Lookups such as getMemoByMemoNo test memo_no = ?,
        // which never matches NULL, so an entry saved without a memo_no can only be found again by
        // id or through getMemo with memoNo null.
        if (entity.memo_no == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.memo_no!!)
        }
        if (entity.content == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.content!!)
        }
        if (entity.search_word == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.search_word!!)
        }
        if (entity.created_at == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.created_at!!)
        }
        // is_deleted is an Int stored as an integer. The list queries filter with is_deleted != 1.
        // For a NULL column that test gives NULL rather than true, so an entry saved with
        // is_deleted null is left out of those lists, just as an entry holding 1 is.
        if (entity.is_deleted == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.is_deleted!!.toLong())
        }
        if (entity.remark == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.remark!!)
        }
        if (entity.resource == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.resource!!)
        }
        if (entity.resource_type == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.resource_type!!)
        }
        if (entity.summary == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.summary!!)
        }
        if (entity.title == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, entity.title!!)
        }
        // top and upload_state are Ints, widened to Long for binding. Every read path narrows them
        // back with toInt, so values that fit in an Int come back unchanged.
        if (entity.top == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, entity.top!!.toLong())
        }
        // top_time is the first sort key of the paged and search lists. Storing NULL here places
        // the entry after every entry that has a top_time, because SQLite ranks NULL lowest and
        // those queries sort in descending order.
        if (entity.top_time == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, entity.top_time!!)
        }
        if (entity.uid == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, entity.uid!!)
        }
        // version is the value that getMaxVersion aggregates. MAX skips a NULL here; it is not
        // counted as 0.
        if (entity.version == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, entity.version!!)
        }
        // upload_state is one of the two columns that countUndeletedMemos tests by equality, so a
        // NULL here keeps the row out of that count.
        if (entity.upload_state == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, entity.upload_state!!.toLong())
        }
        if (entity.localUUID == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, entity.localUUID!!)
        }
        // updated_at, folder_no and contacts are non-null Strings on the entry, so they are bound
        // without a null check. Every read path in turn reads them with getText and no isNull
        // test.
        statement.bindText(18, entity.updated_at)
        statement.bindText(19, entity.folder_no)
        statement.bindText(20, entity.contacts)
      }
    }
    // The delete adapter's handle runs this statement once for one entry, and handleMultiple runs
    // it once per entry. An entry whose id has no stored row simply changes nothing and raises no
    // error.
    this.__deleteAdapterOfMemoDbEntry = object : EntityDeleteOrUpdateAdapter<MemoDbEntry>() {
      protected override fun createQuery(): String = "DELETE FROM `memo_entries` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MemoDbEntry) {
        statement.bindLong(1, entity.id)
      }
    }
    // updateMemo uses this adapter to overwrite a stored row from an entry that already holds that
    // row's real id.
    this.__updateAdapterOfMemoDbEntry = object : EntityDeleteOrUpdateAdapter<MemoDbEntry>() {
      // OR ABORT means a constraint violation stops this statement, undoes that statement's own
      // changes and raises an error. The insert's OR REPLACE behaves differently. The SQL also
      // sets id, to the same value used in WHERE, so the row keeps its key.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `memo_entries` SET `id` = ?,`memo_no` = ?,`content` = ?,`search_word` = ?,`created_at` = ?,`is_deleted` = ?,`remark` = ?,`resource` = ?,`resource_type` = ?,`summary` = ?,`title` = ?,`top` = ?,`top_time` = ?,`uid` = ?,`version` = ?,`upload_state` = ?,`localUUID` = ?,`updated_at` = ?,`folder_no` = ?,`contacts` = ? WHERE `id` = ?"

      // Uses the same positional layout as the insert bind for placeholders 1 to 20, plus one more
      // for the WHERE clause. Any entry field left null overwrites the stored column with NULL
      // rather than keeping the old value, so callers must pass a fully populated entry.
      protected override fun bind(statement: SQLiteStatement, entity: MemoDbEntry) {
        // There is no nullif here, unlike in the insert. An entry still carrying id 0 therefore
        // targets a row with id 0 and, if no such row exists, updates nothing.
        statement.bindLong(1, entity.id)
        if (entity.memo_no == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.memo_no!!)
        }
        if (entity.content == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.content!!)
        }
        if (entity.search_word == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.search_word!!)
        }
        if (entity.created_at == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.created_at!!)
        }
        if (entity.is_deleted == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.is_deleted!!.toLong())
        }
        if (entity.remark == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.remark!!)
        }
        if (entity.resource == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.resource!!)
        }
        if (entity.resource_type == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.resource_type!!)
        }
        if (entity.summary == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.summary!!)
        }
        if (entity.title == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, entity.title!!)
        }
        if (entity.top == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, entity.top!!.toLong())
        }
        if (entity.top_time == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, entity.top_time!!)
        }
        if (entity.uid == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, entity.uid!!)
        }
        if (entity.version == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, entity.version!!)
        }
        if (entity.upload_state == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, entity.upload_state!!.toLong())
        }
        if (entity.localUUID == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, entity.localUUID!!)
        }
        statement.bindText(18, entity.updated_at)
        statement.bindText(19, entity.folder_no)
        statement.bindText(20, entity.contacts)
        // Placeholder 21 is the WHERE id = ? of the SQL. It is bound after the 20 SET values and
        // takes the same entity.id as placeholder 1, so the row is both found and rewritten under
        // one key.
        statement.bindLong(21, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction; the second and third arguments are the
   * read-only and in-transaction flags. Returns the row id that SQLite assigned or kept. For an
   * entry with id 0 that is the new key SQLite assigns. For an entry whose id is already stored,
   * the old row is replaced and the same id comes back.
   */
  public override suspend fun insertMemo(entry: MemoDbEntry): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMemoDbEntry.insertAndReturnId(_connection, entry)
    _result
  }

  /**
   * Inserts every entry under the same OR REPLACE rules inside one transaction. If an exception is
   * thrown partway, the transaction is rolled back and none of the batch stays stored. The new row
   * ids are not returned, so a caller that needs them must read the rows back.
   */
  public override suspend fun insertMemos(entries: List<MemoDbEntry>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemoDbEntry.insert(_connection, entries)
  }

  /**
   * Matches on id only, not on uid, and returns nothing. The caller therefore cannot tell from
   * this call whether any row was actually changed.
   */
  public override suspend fun updateMemo(entry: MemoDbEntry): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMemoDbEntry.handle(_connection, entry)
  }

  /**
   * Deletes the row whose id equals entry.id, whatever its uid or is_deleted value. This removes
   * the row outright, whereas the is_deleted column only hides rows from the list queries.
   */
  public override suspend fun deleteMemo(entry: MemoDbEntry): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfMemoDbEntry.handle(_connection, entry)
  }

  /**
   * Deletes each entry's id inside one transaction, so the whole batch is removed together or, if
   * an exception is thrown, not at all. Duplicate entries do no harm: the second delete of an id
   * finds no row.
   */
  public override suspend fun deleteMemos(entries: List<MemoDbEntry>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfMemoDbEntry.handleMultiple(_connection, entries)
  }

  /**
   * Returns the first row with this memo_no and uid, or null when none matches. Rows with
   * is_deleted = 1 are still returned, so callers that must skip deleted memos have to check the
   * flag themselves. If several rows share the memo_no and uid, the query does not fix which one
   * comes first.
   */
  public override suspend fun getMemoByMemoNo(memoNo: String, uid: String): MemoDbEntry? {
    // Both conditions must hold. A row whose memo_no is NULL never satisfies memo_no = ?.
    val _sql: String = "SELECT * FROM memo_entries WHERE memo_no = ? AND uid = ?"
    // The flags true and false mean the lookup runs on a read-only connection without opening a
    // transaction. Every SELECT method below does the same.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even when binding, a column lookup
      // or a read throws.
      try {
        // Arguments are bound by 1-based index, in the order the ? marks appear in the SQL: memoNo
        // fills memo_no = ? at 1 and uid fills uid = ? at 2.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, memoNo)
        _argIndex = 2
        _stmt.bindText(_argIndex, uid)
        // Column positions are looked up by name once, before any row is read. The mapping
        // therefore works whatever order SELECT * returns the columns in. A column missing from
        // the table makes this call throw, instead of silently reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        // Declared without a value, so each branch below must assign it exactly once: a mapped
        // entry when a row exists, or null otherwise.
        val _result: MemoDbEntry?
        if (_stmt.step()) {
          val _tmpId: Long
          // id is read without an isNull test because the entry's id is a non-null Long.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          // Each nullable column is tested with isNull before it is read. A stored NULL therefore
          // becomes a Kotlin null rather than an empty string or a zero.
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            // Integer columns come back as Long and are narrowed with toInt. A stored value
            // outside the Int range would lose its high bits, so only Int-sized values survive the
            // round trip.
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          // The last three fields are non-null on the entry, so they are read with getText
          // directly. This relies on every write path binding text for them, which both adapters
          // do.
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          // Arguments go to the constructor in the same 20-column order that the adapters bind,
          // from id to contacts. Reordering the constructor parameters means changing every one of
          // these calls.
          _result = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
        } else {
          // When no row matches, the result is null, not an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getMemoByMemoNo, but keyed on the primary id. The uid condition means an id
   * stored under another uid returns null. Deleted rows are still returned.
   */
  public override suspend fun getMemoById(id: Long, uid: String): MemoDbEntry? {
    val _sql: String = "SELECT * FROM memo_entries WHERE id = ? AND uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound as an integer and the uid as text, in the order id = ? AND uid = ?
        // appears in the SQL.
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MemoDbEntry?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _result = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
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
   * Returns every row for the uid whose is_deleted is not 1. There is no ORDER BY, so the order of
   * the list is whatever SQLite produces and must not be relied on. When nothing matches, the
   * result is an empty list, not null.
   */
  public override suspend fun getAllMemos(uid: String): List<MemoDbEntry> {
    // is_deleted !=1 drops rows marked 1 and also rows where is_deleted is NULL, because a
    // comparison with NULL gives NULL and WHERE treats that as false. Rows holding 0 or any other
    // number are kept.
    val _sql: String = "SELECT * FROM memo_entries WHERE uid = ? AND is_deleted !=1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        // Filled with one entry per row. A new list is built on each call and handed to the
        // caller.
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        // step moves to the next row and returns false after the last one, so the loop reads each
        // matching row exactly once and then stops.
        while (_stmt.step()) {
          val _item: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item)
        }
        // The list is returned as built; the finally block still closes the statement after this
        // value is produced.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one page of the uid's non-deleted memos in list order. For example, limit 20 and
   * offset 40 skip the first 40 ordered rows and return up to the next 20, which are rows 41 to
   * 60.
   */
  public override suspend fun getAllMemosByPage(
    uid: String,
    limit: Int,
    offset: Int,
  ): List<MemoDbEntry> {
    // Sorts first by top_time descending, so rows with a larger top_time come first and rows with
    // a NULL top_time follow all of them. Ties fall to updated_at and then created_at. Both are
    // compared as text, so they sort by time only if the stored strings sort that way; as text, 9
    // sorts after 10. Rows equal on all three keys have no fixed order and can move between pages.
    val _sql: String = "SELECT * FROM memo_entries WHERE uid = ? AND is_deleted !=1 ORDER BY top_time DESC, updated_at DESC,created_at DESC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        // limit and offset are widened to Long and bound after uid, in the order LIMIT ? OFFSET ?
        // appears. With a negative limit, SQLite returns all remaining rows.
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches the given strings against memo_no, not against id, for the uid, and skips rows whose
   * is_deleted is 1 or NULL. The result order is not fixed. A value repeated in the list does not
   * repeat rows, because IN only tests membership.
   */
  public override suspend fun getMemosByIds(memoNos: List<String>, uid: String): List<MemoDbEntry> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The SQL is built on every call because the number of placeholders inside IN (...) depends on
    // the list size.
    _stringBuilder.append("SELECT * FROM memo_entries WHERE memo_no IN (")
    val _inputSize: Int = memoNos.size
    // appendPlaceholders writes one ? per element, separated by commas; for three memoNos the text
    // becomes memo_no IN (?,?,?). An empty list gives IN (), which SQLite accepts and which
    // matches no row, so the result is empty. SQLite limits how many parameters one statement may
    // hold, so a very long list can fail to prepare.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND uid = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND is_deleted != 1")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The list elements fill placeholders 1 to n, in list order.
        for (_item: String in memoNos) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // uid goes right after the list. With three memoNos the list uses placeholders 1 to 3, and
        // uid lands on 4, which is 1 + _inputSize.
        _argIndex = 1 + _inputSize
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item_1 = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pages through the uid's non-deleted memos whose search_word or remark contains searchKey.
   * Unlike the other paged lists, this one sorts only by created_at, highest text value first, and
   * ignores top_time and updated_at.
   */
  public override suspend fun getMemosByPageAndSearchKey(
    searchKey: String,
    uid: String,
    limit: Int,
    offset: Int,
  ): List<MemoDbEntry> {
    // '%' || ? || '%' wraps the key in wildcards, so the key ab becomes the pattern %ab% and
    // matches ab anywhere in the value. SQLite's LIKE ignores ASCII case by default, and a % or _
    // typed in the key acts as a wildcard itself. An empty key gives %%, which matches every
    // non-NULL value. A NULL search_word or remark never matches its side of the OR.
    val _sql: String = "SELECT * FROM memo_entries WHERE uid = ? AND (search_word LIKE '%' || ? || '%' OR remark LIKE '%' || ? || '%') AND is_deleted !=1 ORDER BY created_at DESC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        // searchKey is bound twice, once for each LIKE, because each ? is a separate parameter.
        // uid is bound first because it comes first in this query.
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 3
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 4
        // limit and offset fill the last two placeholders, 4 and 5.
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every match of searchKey in search_word or remark for the uid, with no paging, in the
   * same top_time, updated_at, created_at order as getAllMemosByPage. Wildcard and empty-key rules
   * are the same as in getMemosByPageAndSearchKey.
   */
  public override suspend fun searchMemosAll(searchKey: String, uid: String): List<MemoDbEntry> {
    val _sql: String = "SELECT * FROM memo_entries WHERE (search_word LIKE '%' || ? || '%' OR remark LIKE '%' || ? || '%')  AND uid = ? AND is_deleted !=1 ORDER BY top_time DESC, updated_at DESC,created_at DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Here the two copies of searchKey come first and uid is third, following the order of the
        // ? marks in this query. This order differs from getMemosByPageAndSearchKey, where uid is
        // bound first.
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 2
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 3
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like searchMemosAll but keeps only rows whose folder_no exactly equals folderNo.
   */
  public override suspend fun searchMemosCustomize(
    searchKey: String,
    uid: String,
    folderNo: String,
  ): List<MemoDbEntry> {
    // And and Not in are SQL keywords, which are case-insensitive, so they act as AND and NOT IN.
    val _sql: String = "SELECT * FROM memo_entries WHERE (search_word LIKE '%' || ? || '%' OR remark LIKE '%' || ? || '%') AND uid = ? AND is_deleted !=1 And folder_no =? ORDER BY top_time DESC, updated_at DESC,created_at DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 2
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 3
        _stmt.bindText(_argIndex, uid)
        _argIndex = 4
        // folderNo fills the fourth placeholder, the one after uid.
        _stmt.bindText(_argIndex, folderNo)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Searches like searchMemosAll but keeps only rows whose folder_no is not in folderNos. With an
   * empty folderNos the text becomes NOT IN (), which is true for every row, so no folder is
   * excluded.
   */
  public override suspend fun searchMemosUngrouped(
    searchKey: String,
    uid: String,
    folderNos: List<String>,
  ): List<MemoDbEntry> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The fixed prefix already holds three placeholders, the two search keys and uid, at positions
    // 1 to 3. The folder placeholders appended next therefore start at 4.
    _stringBuilder.append("SELECT * FROM memo_entries WHERE (search_word LIKE '%' || ? || '%' OR remark LIKE '%' || ? || '%') AND uid = ? AND is_deleted !=1 And folder_no Not in (")
    val _inputSize: Int = folderNos.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // ORDER BY is appended after the closing parenthesis. There is no LIMIT, so every match is
    // returned.
    _stringBuilder.append(") ORDER BY top_time DESC, updated_at DESC,created_at DESC")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 2
        _stmt.bindText(_argIndex, searchKey)
        _argIndex = 3
        _stmt.bindText(_argIndex, uid)
        _argIndex = 4
        // The folder numbers fill placeholders 4 onward, in list order; for two folders they use 4
        // and 5.
        for (_item: String in folderNos) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item_1 = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the largest version stored for the uid. Deleted rows count too, since no is_deleted
   * filter is applied. For versions 3, NULL and 7 the result is 7, because MAX skips NULL.
   */
  public override suspend fun getMaxVersion(uid: String): Long? {
    // An aggregate with no GROUP BY yields exactly one row, and COALESCE turns a NULL MAX into 0.
    // A uid with no rows, or with only NULL versions, therefore gives 0 rather than null.
    val _sql: String = "SELECT COALESCE(MAX(version), 0) FROM memo_entries WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        val _result: Long?
        if (_stmt.step()) {
          // Reads the single result column by position 0, since the aggregate has no table column
          // name to look up.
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
   * Finds one row for the uid by id, by memo_no, or by both; a null argument drops that condition.
   * With id null and memoNo m1, it matches memo_no = m1. With both set, a row must match both.
   * With both null, it returns the first row for the uid. Deleted rows are not filtered out.
   */
  public override suspend fun getMemo(
    id: Long?,
    memoNo: String?,
    uid: String,
  ): MemoDbEntry? {
    // The SQL is a multi-line literal. Its newlines and indentation are whitespace to SQLite and
    // do not change the query.
    val _sql: String = "\n"                  +
            "        SELECT * FROM memo_entries \n" +
            "        WHERE (id = ? OR ? IS NULL) \n" +
            "          AND (memo_no = ? OR ? IS NULL) \n" +
            "          AND uid = ?\n" +
            "    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Each nullable argument is bound twice: once for the equality test and once for the ? IS
        // NULL test that switches that test off. When id is null, id = NULL is never true but NULL
        // IS NULL is, so the whole parenthesis passes for every row.
        if (id == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, id)
        }
        _argIndex = 2
        // This second copy of id feeds the ? IS NULL half. Both copies must receive the same
        // value, or the OR no longer works as an optional filter.
        if (id == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, id)
        }
        _argIndex = 3
        // memoNo is bound as text into placeholders 3 and 4, following the same two-copy pattern
        // as id.
        if (memoNo == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, memoNo)
        }
        _argIndex = 4
        if (memoNo == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, memoNo)
        }
        _argIndex = 5
        // uid is required in every case and fills placeholder 5.
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        // Only one step is taken, so when several rows match, every row after the first is
        // ignored.
        val _result: MemoDbEntry?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _result = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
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
   * Permanently deletes every row of the uid whose is_deleted is exactly 1; rows holding 0 or NULL
   * stay. It runs inside a transaction on a writable connection and returns no count.
   */
  public override suspend fun deleteAllDeletedMemos(uid: String): Unit {
    // The equality is_deleted = 1 leaves rows with a NULL flag in place, even though the list
    // queries already hide those rows.
    val _sql: String = "DELETE FROM memo_entries WHERE is_deleted = 1 AND uid = ?"
    // The flags false and true mean a writable connection inside a transaction, as for every write
    // method in this class.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        // A DELETE produces no result rows, so a single step runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the uid's rows whose is_deleted equals 0 and whose upload_state equals 4. Both are
   * equality tests, so rows with NULL in either column are not counted. This differs from the != 1
   * filter of the list queries.
   */
  public override suspend fun countUndeletedMemos(uid: String): Long {
    val _sql: String = "SELECT COUNT(*) FROM memo_entries WHERE uid = ? AND is_deleted = 0 AND upload_state = 4"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        val _result: Long
        // COUNT(*) always returns one row, so this branch is taken even when nothing matches, and
        // the result is then 0.
        if (_stmt.step()) {
          val _tmp: Long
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
   * Pages through the uid's non-deleted memos in one folder. It uses the same ordering and paging
   * rules as getAllMemosByPage, plus an exact folder_no = folderNo match.
   */
  public override suspend fun getCustomizeMemosByPage(
    uid: String,
    limit: Int,
    offset: Int,
    folderNo: String,
  ): List<MemoDbEntry> {
    val _sql: String = "SELECT * FROM memo_entries WHERE uid = ? AND is_deleted !=1 And folder_no = ? ORDER BY top_time DESC, updated_at DESC,created_at DESC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        // folderNo is bound second because folder_no = ? comes before LIMIT and OFFSET in this
        // query. limit and offset then take placeholders 3 and 4.
        _stmt.bindText(_argIndex, folderNo)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pages through the uid's non-deleted memos whose folder_no is not in folderNos, ordered like
   * getAllMemosByPage. An empty folderNos excludes nothing, since NOT IN () is true for every row.
   */
  public override suspend fun getUngroupedMemosByPage(
    uid: String,
    limit: Int,
    offset: Int,
    folderNos: List<String>,
  ): List<MemoDbEntry> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // uid is placeholder 1 in this prefix, so the folder placeholders start at 2.
    _stringBuilder.append("SELECT * FROM memo_entries WHERE uid = ? AND is_deleted !=1 And folder_no Not in (")
    // _inputSize is captured before the statement is prepared and later used to place limit and
    // offset. It must equal the number of folders bound, or those two values land on the wrong
    // placeholders.
    val _inputSize: Int = folderNos.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The LIMIT and OFFSET placeholders are appended after the list, so their positions shift with
    // the list size.
    _stringBuilder.append(") ORDER BY top_time DESC, updated_at DESC,created_at DESC LIMIT ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OFFSET ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        for (_item: String in folderNos) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // With two folders, the folders use placeholders 2 and 3, limit lands on 4 (2 + 2) and
        // offset on 5 (3 + 2).
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3 + _inputSize
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemoNo: Int = getColumnIndexOrThrow(_stmt, "memo_no")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSearchWord: Int = getColumnIndexOrThrow(_stmt, "search_word")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "is_deleted")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfResource: Int = getColumnIndexOrThrow(_stmt, "resource")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resource_type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTop: Int = getColumnIndexOrThrow(_stmt, "top")
        val _columnIndexOfTopTime: Int = getColumnIndexOrThrow(_stmt, "top_time")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
        val _columnIndexOfLocalUUID: Int = getColumnIndexOrThrow(_stmt, "localUUID")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfFolderNo: Int = getColumnIndexOrThrow(_stmt, "folder_no")
        val _columnIndexOfContacts: Int = getColumnIndexOrThrow(_stmt, "contacts")
        val _result: MutableList<MemoDbEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: MemoDbEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemoNo: String?
          if (_stmt.isNull(_columnIndexOfMemoNo)) {
            _tmpMemoNo = null
          } else {
            _tmpMemoNo = _stmt.getText(_columnIndexOfMemoNo)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpSearchWord: String?
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpIsDeleted: Int?
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null
          } else {
            _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpResource: String?
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmpResource = null
          } else {
            _tmpResource = _stmt.getText(_columnIndexOfResource)
          }
          val _tmpResourceType: String?
          if (_stmt.isNull(_columnIndexOfResourceType)) {
            _tmpResourceType = null
          } else {
            _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          }
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTop: Int?
          if (_stmt.isNull(_columnIndexOfTop)) {
            _tmpTop = null
          } else {
            _tmpTop = _stmt.getLong(_columnIndexOfTop).toInt()
          }
          val _tmpTopTime: Long?
          if (_stmt.isNull(_columnIndexOfTopTime)) {
            _tmpTopTime = null
          } else {
            _tmpTopTime = _stmt.getLong(_columnIndexOfTopTime)
          }
          val _tmpUid: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpUploadState: Int?
          if (_stmt.isNull(_columnIndexOfUploadState)) {
            _tmpUploadState = null
          } else {
            _tmpUploadState = _stmt.getLong(_columnIndexOfUploadState).toInt()
          }
          val _tmpLocalUUID: String?
          if (_stmt.isNull(_columnIndexOfLocalUUID)) {
            _tmpLocalUUID = null
          } else {
            _tmpLocalUUID = _stmt.getText(_columnIndexOfLocalUUID)
          }
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpFolderNo: String
          _tmpFolderNo = _stmt.getText(_columnIndexOfFolderNo)
          val _tmpContacts: String
          _tmpContacts = _stmt.getText(_columnIndexOfContacts)
          _item_1 = MemoDbEntry(_tmpId,_tmpMemoNo,_tmpContent,_tmpSearchWord,_tmpCreatedAt,_tmpIsDeleted,_tmpRemark,_tmpResource,_tmpResourceType,_tmpSummary,_tmpTitle,_tmpTop,_tmpTopTime,_tmpUid,_tmpVersion,_tmpUploadState,_tmpLocalUUID,_tmpUpdatedAt,_tmpFolderNo,_tmpContacts)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves the uid's non-deleted memos with the given ids into folderNo and returns how many rows
   * changed. Rows of another uid, rows whose is_deleted is anything but 0 (NULL included) and ids
   * with no row are skipped and not counted. For ids 5 and 9 where only 5 qualifies, the result is
   * 1.
   */
  public override suspend fun updateFolderNoForIdsAndUid(
    ids: List<Long>,
    uid: String,
    folderNo: String,
  ): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    // folder_no = ? and uid = ? come before the id list, so they take placeholders 1 and 2, and
    // the ids start at 3.
    _stringBuilder.append("UPDATE memo_entries SET folder_no = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" WHERE uid = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id IN (")
    val _inputSize: Int = ids.size
    // Writes one ? per id. An empty list gives IN (), which matches nothing, so the update changes
    // no row and the method returns 0.
    appendPlaceholders(_stringBuilder, _inputSize)
    // is_deleted = 0 is an equality test, so rows with a NULL flag are not moved, which matches
    // their absence from the list queries.
    _stringBuilder.append(") AND is_deleted = 0")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write inside a transaction, so the update and the changed-row count read after it
    // use the same connection.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, folderNo)
        _argIndex = 2
        _stmt.bindText(_argIndex, uid)
        _argIndex = 3
        // The ids fill placeholders 3 onward; for ids 5 and 9 the SQL ends id IN (?,?), with 5
        // bound at 3 and 9 at 4.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // One step runs the UPDATE, which returns no rows to read.
        _stmt.step()
        // Reads SQLite's count of rows changed by the most recent statement on this connection,
        // which is the UPDATE just run. It must follow step and use the same connection, or it
        // would count a different statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports which type-converter classes this DAO needs. The list is empty because every column
   * maps directly to a Long, Int or String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
