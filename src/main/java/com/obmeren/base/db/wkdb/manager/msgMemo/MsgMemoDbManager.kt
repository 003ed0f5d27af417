/*
 * Singleton that writes memo detail and memo record rows to a SQLCipher database from DBManager
 * and skips rows that already exist. Writes run inside runInTransaction, which commits only when
 * the block finishes without throwing, and prints and swallows any exception. saveDetail and
 * saveRecord look up a key before inserting. insertDetails sends one multi-row INSERT OR IGNORE
 * statement. queryExistingVersions reports which of the given versions already have detail rows.
 */
package com.obmeren.base.db.wkdb.manager.msgMemo

import android.content.ContentValues
import android.database.Cursor
import com.obmeren.base.db.DBManager
import com.chat.base.db.memo.entry.MessageMemoDetailEntry
import com.chat.base.db.memo.entry.MessageMemoRecordEntry
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import net.sqlcipher.database.SQLiteDatabase

class MsgMemoDbManager private constructor() {

    companion object {
        @JvmStatic
        val instance: MsgMemoDbManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MsgMemoDbManager()
        }
    }

    // 在数据库事务中执行操作，仅在事务成功开启后才结束事务
    private inline fun runInTransaction(db: SQLiteDatabase, block: () -> Unit) {
        // When the database is closed, the block never runs and the caller gets no signal.
        if (db.isOpen) {
            var transactionStarted = false
            try {
                db.beginTransaction()
                // The flag is set only after beginTransaction returns, so endTransaction is never
                // called for a transaction that failed to start.
                transactionStarted = true
                block.invoke()
                // Reached only if the block did not throw; otherwise endTransaction rolls back
                // everything the block wrote.
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (transactionStarted) {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    // 保存 message_memo_detail 记录
    fun saveDetail(entry: MessageMemoDetailEntry) {
        DBManager.wkDBHelperKt.getDatabase()?.let { db ->
            runInTransaction(db) {
                // 数据
                val values = ContentValues().apply {
                    put("memo_id", entry.memo_id)
                    put("version", entry.version)
                    put("title", entry.title)
                    put("searchContents", entry.searchContents)
                }

                // 查询该数据是否存在
                val cursor = db.query(
                    "message_memo_detail",
                    null,
                    "memo_id = ? AND version = ?",
                    arrayOf( entry.memo_id, entry.version),
                    null,
                    null,
                    null
                )

                // Inserts only when no row has this memo_id and version pair, so an existing row
                // keeps its old title and searchContents.
                cursor.use {
                    if (!it.moveToFirst()) {
                        db.insert("message_memo_detail", null, values)
                    }
                }
            }
        }
    }

    // 将SQL值格式化
    private fun toSqlValues(entry: MessageMemoDetailEntry): String {
        // Quotes are doubled because the values are placed inside SQL string literals, so a title
        // of O'Neil becomes 'O''Neil'. A null title or searchContents becomes an empty string.
        val memoId = entry.memo_id?.replace("'", "''")
        val version = entry.version?.replace("'", "''")
        val title = entry.title?.replace("'", "''") ?: ""
        val contents = entry.searchContents?.replace("'", "''") ?: ""
        return "('$memoId', '$version', '$title', '$contents')"
    }

    fun insertDetails(entries: List<MessageMemoDetailEntry>){
        if (entries.isEmpty()) return

        DBManager.wkDBHelperKt.getDatabase()?.let { db ->
            runInTransaction(db){
                // Two entries produce VALUES ('a', '1', 't', ''), ('b', '2', 'u', '') in a single
                // statement. OR IGNORE skips any row that breaks a uniqueness constraint on the
                // table instead of failing the whole batch.
                val insertSql =  """
                 INSERT OR IGNORE INTO message_memo_detail 
                 (memo_id, version, title, searchContents) 
                 VALUES ${entries.joinToString(", ") { toSqlValues(it) }}
                 """.trimIndent()
                db.execSQL(insertSql)
            }
        }
    }

    // 保存 message_memo_record 记录
    fun saveRecord(entry: MessageMemoRecordEntry) {
        // A record with a null or empty memo_id is dropped before the database is touched.
        if (entry.memo_id.isNullOrEmpty()) {
            return
        }

        DBManager.wkDBHelperKt.getDatabase()?.let { db ->
            runInTransaction(db) {
                // Existence is keyed on channel_id, message_seq and version, not memo_id, so a
                // second memo with the same three values is not stored.
                val queryArgs = arrayOf(
                    entry.channel_id,
                    entry.message_seq.toString(),
                    entry.version.toString()
                )

                // 准备要插入的数据
                val values = ContentValues().apply {
                    put("memo_id", entry.memo_id)
                    put("version", entry.version)
                    put("message_seq", entry.message_seq)
                    put("channel_id", entry.channel_id)
                    put("channel_type", entry.channel_type)
                }

                // 检查是否已存在相同记录
                val cursor = db.query(
                    "message_memo_record",
                    arrayOf("memo_id"),
                    "channel_id = ? AND message_seq = ? AND version = ?",
                    queryArgs,
                    null,
                    null,
                    null,
                    "1"
                )

                cursor?.use {
                    // The query passes a limit of "1", so count is always 0 or 1.
                    if (it.count == 0) {
                        db.insert("message_memo_record", null, values)
                    }
                }
            }
        }
    }

    // 查询数据库中已存在的给定版本号
    fun queryExistingVersions(versions: List<String>): List<String> {
        if (versions.isEmpty()) {
            return emptyList()
        }

        DBManager.wkDBHelperKt.getDatabase()?.let { db ->
            if (!db.isOpen) return emptyList()

            val result = ArrayList<String>()

            try {
                // 使用 IN 子句进行批量查询
                val placeholders = versions.joinToString(",") { "?" }
                val query =
                    "SELECT version FROM message_memo_detail WHERE version IN ($placeholders)"

                val cursor: Cursor? = db.rawQuery(query, versions.toTypedArray())
                cursor?.use {
                    while (it.moveToNext()) {
                        // Versions with no detail row are absent from the result, and a version
                        // shared by several rows appears once for each row.
                        result.add(it.getString(0))
                    }
                }
            } catch (e: Exception) {
                // After an error, the method returns the versions read before the failure.
                e.printStackTrace()
            }
            return result
        }

        // Reached only when getDatabase returns null.
        return ArrayList()
    }
}
