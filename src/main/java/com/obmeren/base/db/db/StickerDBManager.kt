/*
 * Keeps sticker categories and stickers in two tables of the database that DBManager.dBHelper
 * returns, through one process-wide instance. Categories are always replaced as a whole list,
 * while stickers are written row by row through insert, and favourites are re-stored by first
 * deleting the rows whose category is "". Reads go through query, which orders by sort_num and
 * maps each row with toSticker; values is the matching mapping for writes. Each save method
 * returns quietly, writing nothing, when getDb gives no database.
 */
package com.obmeren.base.db.db

import android.content.ContentValues
import android.database.Cursor
import com.chat.api.entity.sticker.Sticker
import com.chat.api.entity.sticker.StickerCategory
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor

/**
 * The user's sticker categories and stickers in the local database. Favourite (custom) stickers
 * are the stickers with an empty category.
 */
class StickerDBManager private constructor() {

    companion object {
        private const val STICKER = "sticker"
        private const val CATEGORY = "sticker_category"
        private val INSTANCE = StickerDBManager()

        @JvmStatic
        fun getInstance(): StickerDBManager = INSTANCE
    }

    /**
     * Clears the whole category table and inserts the list inside one transaction. If an insert
     * throws, endTransaction runs without setTransactionSuccessful, so the old categories stay. An
     * empty list leaves the table empty.
     */
    fun saveCategories(list: List<StickerCategory>) {
        val db = DBManager.dBHelper.getDb() ?: return
        db.beginTransaction()
        try {
            db.delete(CATEGORY, null, null)
            list.forEach { item ->
                db.insert(CATEGORY, null, ContentValues().apply {
                    put("category", item.category)
                    put("cover", item.cover)
                    put("cover_lim", item.cover_lim)
                    put("title", item.title)
                    put("description", item.desc)
                    put("sort_num", item.sort_num)
                    // Stored as 1 or 0; findCategories treats only 1 as unlocked.
                    put("is_vip_unlocked", if (item.is_vip_unlocked()) 1 else 0)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Stores stickers, a row per path; a path already stored is replaced.
     */
    fun saveStickers(list: List<Sticker>) {
        // With no database, nothing is saved and no error is raised.
        val db = DBManager.dBHelper.getDb() ?: return
        db.beginTransaction()
        try {
            list.forEach { insert(it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Replaces the favourite stickers by the server's list.
     */
    fun saveCustomStickers(list: List<Sticker>) {
        val db = DBManager.dBHelper.getDb() ?: return
        db.beginTransaction()
        try {
            // Deletes only favourites (category ""), so stickers of real categories are kept.
            db.delete(STICKER, "category = ?", arrayOf(""))
            // apply changes the caller's own Sticker objects, so after the call their null
            // categories read "". values would store "" for null in any case.
            list.forEach { insert(it.apply { if (category == null) category = "" }) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun insert(sticker: Sticker): Long = DBManager.dBHelper.insertOrReplace(STICKER, values(sticker))

    fun deleteStickers(paths: List<String>) {
        // An empty list returns before building "path IN ()", which is not valid SQL.
        if (paths.isEmpty()) return
        // One bound argument per path; for 3 paths, placeholders gives "?,?,?".
        DBManager.dBHelper.delete(STICKER, "path IN (${WKCursor.placeholders(paths.size)})", paths.toTypedArray())
    }

    fun findByPath(path: String?): Sticker? {
        // A null or empty path returns null without running a query.
        if (path.isNullOrEmpty()) return null
        // If several rows match, the one with the lowest sort_num is returned.
        return query("path = ?", arrayOf(path)).firstOrNull()
    }

    /**
     * Favourites are found by passing "", because values stores a null category as "".
     */
    fun findStickersByCategory(category: String): List<Sticker> = query("category = ?", arrayOf(category))

    /** The sticker packs the user added, as saveCategories stored them. */
    fun findCategories(): List<StickerCategory> {
        val list = ArrayList<StickerCategory>()
        // readString turns null columns into "", unlike toSticker, which keeps them null.
        DBManager.dBHelper.rawQueryWithArgs("SELECT * FROM $CATEGORY ORDER BY sort_num ASC", null).use { cursor ->
            while (cursor.moveToNext()) list.add(StickerCategory().apply {
                category = WKCursor.readString(cursor, "category")
                cover = WKCursor.readString(cursor, "cover")
                cover_lim = WKCursor.readString(cursor, "cover_lim")
                title = WKCursor.readString(cursor, "title")
                desc = WKCursor.readString(cursor, "description")
                sort_num = WKCursor.getInt(cursor, "sort_num")
                set_vip_unlocked(WKCursor.getInt(cursor, "is_vip_unlocked") == 1)
            })
        }
        return list
    }

    /**
     * Covers every sticker row, both category stickers and favourites.
     */
    fun getMaxSortNum(): Int =
        DBManager.dBHelper.rawQueryWithArgs("SELECT MAX(sort_num) FROM $STICKER", null).use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }

    /**
     * selection is pasted into the SQL text, so callers pass fixed clauses containing ? and put
     * the values in args.
     */
    private fun query(selection: String, args: Array<String>): List<Sticker> {
        val list = ArrayList<Sticker>()
        DBManager.dBHelper.rawQueryWithArgs("SELECT * FROM $STICKER WHERE $selection ORDER BY sort_num ASC", args).use { cursor ->
            while (cursor.moveToNext()) list.add(toSticker(cursor))
        }
        return list
    }

    private fun toSticker(cursor: Cursor) = Sticker().apply {
        // getString leaves a missing or null column as null.
        path = WKCursor.getString(cursor, "path")
        category = WKCursor.getString(cursor, "category")
        title = WKCursor.getString(cursor, "title")
        placeholder = WKCursor.getString(cursor, "placeholder")
        format = WKCursor.getString(cursor, "format")
        searchable_word = WKCursor.getString(cursor, "searchable_word")
        width = WKCursor.getInt(cursor, "width")
        height = WKCursor.getInt(cursor, "height")
        sort_num = WKCursor.getInt(cursor, "sort_num")
        localPath = WKCursor.getString(cursor, "local_path")
    }

    private fun values(sticker: Sticker) = ContentValues().apply {
        put("path", sticker.path)
        // A null category is stored as "", which makes the sticker a favourite in the "category =
        // ?" lookups.
        put("category", sticker.category ?: "")
        put("title", sticker.title)
        put("placeholder", sticker.placeholder)
        put("format", sticker.format)
        put("searchable_word", sticker.searchable_word)
        put("width", sticker.width)
        put("height", sticker.height)
        put("sort_num", sticker.sort_num)
        put("local_path", sticker.localPath)
    }
}
