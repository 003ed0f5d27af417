/*
 * Keeps one SQLite database per user open for the whole app. initDatabase closes any earlier
 * connection, opens "<uid>.db" through the inner SQLiteOpenHelper, then passes it to
 * WKBaseDBManager.upgrade. Every insert, update, delete and query wrapper works on the shared mDb
 * field, so initDatabase must run first. Most wrappers throw if no database is open, while delete
 * returns false and withDatabase returns null. Only reset, withDatabase and initDatabase hold the
 * instance lock.
 */
package com.obmeren.base.db.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DBHelperKt @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Stays 1 and is passed to the helper. onCreate and onUpgrade do nothing, so schema work
     * happens in WKBaseDBManager.upgrade.
     */
    private val version = 1
    /**
     * DatabaseHelper reads this when it is constructed, so initDatabase sets it before creating
     * the helper.
     */
    private var myDBName = ""
    private var mDb: SQLiteDatabase? = null
    private var mDbHelper: DatabaseHelper? = null
    private var currentUid = ""

    companion object {
        const val TAG = "DBHelperKt"
        const val DB_SUFFIX = ".db"
    }

    /**
     * 重置数据库连接
     */
    @Synchronized
    fun reset() {
        // Clearing the uid means a later initDatabase with the same uid cannot take the skip path.
        // Any errors while closing are printed and swallowed.
        try {
            currentUid = ""
            myDBName = ""
            mDb?.let { db ->
                if (db.isOpen) db.close()
                mDb = null
            }
            mDbHelper?.close()
            mDbHelper = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insert(table: String, values: ContentValues?): Long = mDb!!.insert(table, null, values)

    fun insertOrReplace(table: String, values: ContentValues?): Long =
        mDb!!.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * 更新数据库
     */
    fun update(
        table: String,
        values: ContentValues?,
        whereClause: String?,
        whereArgs: Array<String>?
    ): Boolean {
        return try {
            // Returns true only if at least one row changed. Any exception gives false.
            mDb!!.update(table, values, whereClause, whereArgs) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 更新或插入
     */
    fun updateOrInsert(
        table: String,
        values: ContentValues?,
        whereClause: String?,
        whereArgs: Array<String>?,
        update: Boolean
    ): Long {
        // Tries the update first. If rows matched, it returns the row count, not a row id.
        try {
            val count = mDb!!.update(table, values, whereClause, whereArgs)
            if (count > 0) {
                return count.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // When the update fails, it returns -1 and does not try the insert.
            return -1
        }
        return try {
            // When update is true, REPLACE overwrites a conflicting row. Otherwise IGNORE leaves
            // that row unchanged.
            if (update) {
                mDb!!.insertWithOnConflict(
                    table, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } else {
                mDb!!.insertWithOnConflict(
                    table, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Boolean {
        val db = mDb
        // This guard applies to delete only, since the other writes use mDb!! directly.
        if (db == null || !db.isOpen) {
            WKLoggerUtils.getInstance()
                .tag(TAG)
                .d("skip delete, database is not open: $table")
            return false
        }
        return db.delete(table, whereClause, whereArgs) > 0
    }

    fun getDb(): SQLiteDatabase? = mDb

    fun rawQuery(sql: String): Cursor = mDb!!.rawQuery(sql, null)

    fun rawQueryWithArgs(sql: String, selectionArgs: Array<String>?): Cursor {
        return mDb!!.rawQuery(sql, selectionArgs)
    }

    @Synchronized
    fun <T> withDatabase(block: (SQLiteDatabase) -> T?): T? {
        val db = mDb
        // The block runs while the lock is held, so long work inside it delays reset and
        // initDatabase.
        return if (db == null || !db.isOpen) null else block(db)
    }

    @Synchronized
    fun initDatabase(uid: String) {
        require(uid.isNotEmpty()) { "UID cannot be empty" }

        // The same uid with a still-open database keeps the current connection.
        if (uid == currentUid && mDb?.isOpen == true) {
            WKLoggerUtils.getInstance()
                .tag(TAG).d("DB_INIT result=skip reason=already_initialized uid=${maskUid(uid)}")
            return
        }

        // Closes the previous user's database before the new file is opened.
        reset()

        currentUid = uid
        // Read here only so it can be logged.
        val maxIndex = UserSpUtils.getMaxDbUpdateIndex(uid)

        myDBName = uid + DB_SUFFIX
        WKLoggerUtils.getInstance()
            .tag(TAG)
            .d(TAG, "DB_INIT result=begin uid=${maskUid(uid)} db=$myDBName version=$version maxIndex=$maxIndex")
        try {
            mDbHelper = DatabaseHelper(context)
            // Opens or creates the file. onCreate does nothing here.
            mDb = mDbHelper!!.writableDatabase
            mDb?.let {
                WKBaseDBManager.getInstance().upgrade(it, uid, context, TAG)
            }
        } catch (e: Exception) {
            // Resets so the fields are not left half set, then rethrows to the caller.
            e.printStackTrace()
            reset()
            throw e
        }
    }

    /**
     * For example, "1234567890" becomes "1234***7890". Any uid of 8 or fewer characters becomes
     * "***".
     */
    private fun maskUid(uid: String): String =
        if (uid.length <= 8) {
            "***"
        } else {
            uid.take(4) + "***" + uid.takeLast(4)
        }

    internal inner class DatabaseHelper(
        context: Context
    ) : SQLiteOpenHelper(context, myDBName, null, version) {

        override fun onCreate(db: SQLiteDatabase) {
            // 表结构在打开后由 WKBaseDBManager 处理
        }

        override fun onUpgrade(mdDB: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // 版本升级由 WKBaseDBManager 处理
        }

        /**
         * Runs on every helper construction, which means each initDatabase that does not skip.
         */
        init {
            ApplyDBKt.init(context)
            WKContactsDB.init(context)
        }
    }
}
