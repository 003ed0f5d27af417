package com.obmeren.base.db.db

import android.content.ContentValues
import com.chat.api.entity.prohibitWord.ProhibitWord
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor

/**
 * The prohibited words synced from the server (table prohibit_words of the user's database), kept
 * by id. A word the server marks deleted stays stored (so its version counts) but is no longer
 * read; the highest version stored is the next sync's starting point.
 */
class ProhibitWordDB private constructor() {

    companion object {
        private const val TABLE = "prohibit_words"
        private val INSTANCE = ProhibitWordDB()

        @JvmStatic
        fun getInstance(): ProhibitWordDB = INSTANCE
    }

    fun queryAll(): List<ProhibitWord> {
        val list = ArrayList<ProhibitWord>()
        DBManager.dBHelper.rawQueryWithArgs("SELECT * FROM $TABLE WHERE is_deleted = ?", arrayOf("0")).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(ProhibitWord().apply {
                    id = WKCursor.getInt(cursor, "id")
                    content = WKCursor.getString(cursor, "content") ?: ""
                    is_deleted = WKCursor.getInt(cursor, "is_deleted")
                    version = WKCursor.getLong(cursor, "version")
                    created_at = WKCursor.getString(cursor, "created_at") ?: ""
                })
            }
        }
        return list
    }

    fun getMaxVersion(): Long =
        DBManager.dBHelper.rawQueryWithArgs("SELECT MAX(version) FROM $TABLE", null).use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        }

    fun saveAll(list: List<ProhibitWord>) {
        if (list.isEmpty()) return
        val db = DBManager.dBHelper.getDb() ?: return
        db.beginTransaction()
        try {
            list.forEach { word ->
                DBManager.dBHelper.insertOrReplace(TABLE, ContentValues().apply {
                    put("id", word.id)
                    put("content", word.content)
                    put("is_deleted", word.is_deleted)
                    put("version", word.version)
                    put("created_at", word.created_at)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
