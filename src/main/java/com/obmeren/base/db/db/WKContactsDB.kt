package com.obmeren.base.db.db

import android.content.ContentValues
import android.content.Context
import com.obmeren.base.db.DBManager

/**
 * Relationship state of each contact (table contacts of the user's local database): status 1 is a
 * friend, 0 not; follow 1 once a request was accepted.
 */
object WKContactsDB {
    private const val TABLE = "contacts"
    private var appContext: Context? = null

    /**
     * Called when the helper of a newly opened user database is built.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun updateStatus(uid: String, status: Int): Boolean = upsert(uid, "status", status)

    fun updateFollow(uid: String, follow: Int): Boolean = upsert(uid, "follow", follow)

    private fun upsert(uid: String, column: String, value: Int): Boolean {
        val values = ContentValues().apply { put(column, value) }
        if (DBManager.dBHelper.update(TABLE, values, "uid = ?", arrayOf(uid))) return true
        values.put("uid", uid)
        return DBManager.dBHelper.insert(TABLE, values) > 0
    }
}
