/*
 * Reads and writes friend-request rows through the shared DBManager helper, using uid as the key.
 * A read maps the columns of a cursor row onto a NewFriendEntity by name. A write builds its
 * values from the entity with the same column names, except for id.
 */
package com.obmeren.base.db.db

import android.content.ContentValues
import android.content.Context
import com.chat.api.entity.friend.NewFriendEntity
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor

/**
 * Friend requests received (table friend_apply of the user's local database), one row per uid.
 */
object ApplyDBKt {
    private const val TABLE = "friend_apply"
    private var appContext: Context? = null

    /**
     * Called when the helper of a newly opened user database is built.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun queryWithUid(uid: String?): NewFriendEntity? {
        if (uid.isNullOrEmpty()) return null
        // use closes the cursor on every path, including exceptions. Only the first matching row
        // is read.
        return DBManager.dBHelper.rawQueryWithArgs("SELECT * FROM $TABLE WHERE uid = ?", arrayOf(uid)).use { cursor ->
            if (cursor.moveToFirst()) {
                NewFriendEntity().apply {
                    id = WKCursor.getLong(cursor, "id")
                    this.uid = WKCursor.getString(cursor, "uid")
                    to_uid = WKCursor.getString(cursor, "to_uid")
                    name = WKCursor.getString(cursor, "name")
                    to_name = WKCursor.getString(cursor, "to_name")
                    status = WKCursor.getInt(cursor, "status")
                    remark = WKCursor.getString(cursor, "remark")
                    token = WKCursor.getString(cursor, "token")
                    vercode = WKCursor.getString(cursor, "vercode")
                    created_at = WKCursor.getString(cursor, "created_at")
                }
            } else {
                null
            }
        }
    }

    fun getApplyEntity(uid: String?): NewFriendEntity? = queryWithUid(uid)

    /**
     * Writes through the helper's insertOrReplace and returns its Long result.
     */
    fun insert(entity: NewFriendEntity): Long = DBManager.dBHelper.insertOrReplace(TABLE, values(entity))

    /**
     * An entity with a null uid matches only rows whose uid is the empty string. The Boolean
     * result comes from the helper.
     */
    fun update(entity: NewFriendEntity): Boolean =
        DBManager.dBHelper.update(TABLE, values(entity), "uid = ?", arrayOf(entity.uid ?: ""))

    /**
     * id is not put. An insert therefore leaves id to the table, and an update keeps each row's
     * existing id. A null field is written as a NULL column.
     */
    private fun values(entity: NewFriendEntity) = ContentValues().apply {
        put("uid", entity.uid)
        put("to_uid", entity.to_uid)
        put("name", entity.name)
        put("to_name", entity.to_name)
        put("status", entity.status)
        put("remark", entity.remark)
        put("token", entity.token)
        put("vercode", entity.vercode)
        put("created_at", entity.created_at)
    }
}
