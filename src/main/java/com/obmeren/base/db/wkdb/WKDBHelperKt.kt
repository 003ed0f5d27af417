/*
 * Opens one SQLCipher database per user, keyed by a random passphrase kept in private preferences,
 * and holds at most one open database in db together with currentUid. open must run first. Until
 * then, rawQuery, queryWithIds, insert and insertOrReplace throw, the ContentValues update returns
 * false, and select, query, delete and the column update return null or 0. After opening, upgrade
 * runs the asset scripts newer than the user's stored index, one transaction per file, and then
 * records the highest index applied. open and close are synchronized with each other; the other
 * methods are not.
 */
package com.obmeren.base.db.wkdb

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.chat.base.util.UserSpUtils
import net.sqlcipher.database.SQLiteDatabase
import java.security.SecureRandom

/**
 * The per-user IM database wk_<uid>.db (SQLCipher). Its tables come from the numbered scripts in
 * assets/wk_sql; batches numbered above the user's stored index run once, in order.
 */
class WKDBHelperKt(private val context: Context) {
    /**
     * Null while no user database is open.
     */
    private var db: SQLiteDatabase? = null
    /**
     * "" when closed; otherwise the uid whose file db holds.
     */
    private var currentUid = ""

    val writableDatabase: SQLiteDatabase?
        get() = db

    @Synchronized
    fun open(uid: String, checkIsExists: Boolean = true) {
        // An empty uid throws IllegalArgumentException before the current database is touched.
        require(uid.isNotEmpty()) { "UID cannot be empty" }
        // With checkIsExists the already open database of the same user is kept.
        if (checkIsExists && uid == currentUid && db?.isOpen == true) return
        // Every other case, including the same user with checkIsExists false, closes the current
        // database first, so only one user's file is open through this helper.
        close()
        // Loads SQLCipher's native libraries before any open; this runs on every open.
        SQLiteDatabase.loadLibs(context)
        // The file name depends only on uid: for example, uid "abc" gives wk_abc.db in the app's
        // databases directory.
        val file = context.getDatabasePath("wk_$uid.db")
        file.parentFile?.mkdirs()
        // An existing file opens only with the key it was created with, which passphrase reads
        // back from preferences for that uid.
        val opened = SQLiteDatabase.openOrCreateDatabase(file, passphrase(uid), null)
        db = opened
        currentUid = uid
        // upgrade takes the database as a parameter; an exception from it propagates out of open
        // with db already set.
        upgrade(opened, uid)
    }

    @Synchronized
    fun close() {
        // Both fields are cleared, so a later open of the same uid does not take the early return.
        db?.let { if (it.isOpen) it.close() }
        db = null
        currentUid = ""
    }

    fun getDatabase(): SQLiteDatabase? = db

    fun database(): SQLiteDatabase? = db

    /**
     * Throws NullPointerException when no database is open.
     */
    fun rawQuery(sql: String): Cursor = db!!.rawQuery(sql, emptyArray<Any>())

    /**
     * Null args are bound as an empty argument list.
     */
    fun rawQuery(sql: String, args: Array<out Any?>?): Cursor =
        db!!.rawQuery(sql, args?.map { it }?.toTypedArray() ?: emptyArray<Any>())

    /** The rows of "[select] IN (the distinct ids) [rest]", each read by [read]; no ids, no rows. */
    fun <T> queryWithIds(select: String, ids: List<String>, rest: String = "", read: (Cursor) -> T): List<T> {
        // No ids returns before building "IN ()".
        if (ids.isEmpty()) return emptyList()
        // Duplicates bind once: for example, ["a","b","a"] gives "IN (?,?)". select must end with
        // the column being matched, and rest follows the list.
        val distinct = ids.distinct()
        val list = ArrayList<T>()
        rawQuery("$select IN (${WKCursor.placeholders(distinct.size)}) $rest", distinct.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) list.add(read(cursor))
        }
        return list
    }

    fun select(table: String, selection: String?, selectionArgs: Array<String>?, orderBy: String?): Cursor? =
        db?.query(table, null, selection, selectionArgs, null, null, orderBy)

    fun query(table: String, selection: String?, selectionArgs: Array<out String?>?, orderBy: String?): Cursor? =
        db?.query(table, null, selection, selectionArgs?.map { it ?: "" }?.toTypedArray(), null, null, orderBy)

    fun insert(table: String, values: ContentValues): Long = db!!.insert(table, null, values)

    fun insertOrReplace(table: String, values: ContentValues): Long =
        db!!.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * True when at least one row changed; errors count as no change.
     */
    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Boolean {
        return try {
            // The catch also covers db being null.
            db!!.update(table, values, whereClause, whereArgs) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Sets columns[i] to values[i] in the matching rows; returns the number of rows changed.
     */
    fun update(
        table: String,
        columns: Array<String>,
        values: Array<out String?>,
        whereClause: String?,
        whereArgs: Array<String>?
    ): Int {
        val cv = ContentValues()
        // values[i] goes to columns[i] as a string. A values array shorter than columns throws.
        columns.forEachIndexed { index, column -> cv.put(column, values[index]) }
        // With no open database this returns 0; SQL errors still propagate.
        return db?.update(table, cv, whereClause, whereArgs) ?: 0
    }

    fun updateColumns(
        table: String,
        columns: Array<String>,
        values: Array<out String?>,
        whereClause: String?,
        whereArgs: Array<String>?
    ): Int = update(table, columns, values, whereClause, whereArgs)

    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Int =
        db?.delete(table, whereClause, whereArgs) ?: 0

    private fun upgrade(database: SQLiteDatabase, uid: String) {
        // The stored index of the highest batch already applied for this uid.
        val current = UserSpUtils.getMaxDbUpdateIndex(uid)
        var newIndex = current
        // Only .sql files are used, and each name must be a number before the suffix ("12.sql" is
        // 12), otherwise toLong throws. Sorting is numeric, so "10.sql" runs after "9.sql".
        val names = context.assets.list(SQL_DIR)
            ?.filter { it.endsWith(".sql") }
            ?.sortedBy { it.removeSuffix(".sql").toLong() }
            ?: emptyList()
        for (name in names) {
            val index = name.removeSuffix(".sql").toLong()
            if (index <= current) continue
            val script = context.assets.open("$SQL_DIR/$name").bufferedReader().use { it.readText() }
            database.beginTransaction()
            try {
                // The script is split on every ";" and each non-blank piece runs as one statement.
                // A failing statement rolls back the whole file and its exception leaves upgrade.
                script.split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { database.execSQL(it) }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Keeps the highest index reached in this run.
            newIndex = maxOf(newIndex, index)
        }
        // The preference is written once, after the loop, and only when some batch ran.
        if (newIndex != current) {
            UserSpUtils.setMaxDbUpdateIndex(uid, newIndex, TAG)
        }
    }

    /**
     * A random key made on the user's first open and kept in this app's private preferences.
     */
    private fun passphrase(uid: String): String {
        // Keys are stored per uid, so each user's file has its own key.
        val prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE)
        prefs.getString(uid, null)?.let { return it }
        // 32 random bytes formatted as two hex digits each, giving a 64-character key; for
        // example, byte 0x0f gives "0f".
        val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val key = bytes.joinToString("") { "%02x".format(it) }
        // apply saves in the background; the key is returned at once.
        prefs.edit().putString(uid, key).apply()
        return key
    }

    companion object {
        const val TAG = "WKDBHelperKt"
        const val SQL_DIR = "wk_sql"
        private const val KEY_PREFS = "wk_im_db_keys"
    }
}
