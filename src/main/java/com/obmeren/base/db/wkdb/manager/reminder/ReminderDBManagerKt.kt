/*
 * Reads and writes rows of the reminders table through the shared DBManager helper and maps each
 * row to a WKReminder. The batch upsert looks up which reminder IDs are already stored and splits
 * the input into inserts and updates. It applies both inside one transaction, then re-reads every
 * reminder of the touched channels. Every list query funnels through one of two cursor loops that
 * call cursorToReminder, so a column mapped there reaches all of them.
 */
package com.obmeren.base.db.wkdb.manager.reminder

import android.content.ContentValues
import android.database.Cursor
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.columns.WKSqlContentValues
import com.obmeren.base.db.wkdb.WKCursor
import com.chat.api.entity.reminder.WKReminder
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ReminderDBManagerKt {
    companion object {
        /**
         * The synchronized lazy delegate builds one shared instance on first access, and other
         * threads wait during that single construction.
         */
        @JvmStatic val instance: ReminderDBManagerKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ReminderDBManagerKt() }
    }

    /**
     * Batch upsert (INSERT OR UPDATE) in a single transaction.
     * Returns all reminders of the channels the given reminders belong to.
     */
    fun insertOrUpdateReminders(list: List<WKReminder>): List<WKReminder> {
        Timber.tag("insertOrUpdateReminders").d("list=${list.size} 当前线程 ${Thread.currentThread().name}")
        // Empty input returns before any query or transaction runs.
        if (list.isEmpty()) return emptyList()

        val ids = list.map { it.reminderID }
        // Reminders with a null channelID are still written but are absent from the returned list.
        // Distinct keeps each channel once in the IN list.
        val channelIds = list.mapNotNull { it.channelID }.distinct()
        
        // 1. Find existing reminders to determine which are updates
        val existingList = try {
            queryWithIds(ids)
        } catch (e: Exception) {
            Timber.e(e, "Reminder lookup failed")
            // If the lookup throws, nothing is written and the caller gets the channels' current
            // stored state.
            return queryWithChannelIds(channelIds)
        }
        
        val insertValues = mutableListOf<ContentValues>()
        val updateValues = mutableListOf<ContentValues>()
        
        list.forEach { reminder ->
            val cv = WKSqlContentValues.toContentValues(reminder)
            // The lookup reflects the table before this batch, so an unstored reminderID that
            // appears twice in the input lands in insertValues both times.
            if (existingList.any { it.reminderID == reminder.reminderID }) {
                updateValues.add(cv)
            } else {
                insertValues.add(cv)
            }
        }

        // 2. Execute in Transaction
        try {
            val db = DBManager.wkDBHelperKt.getDatabase()
            // A null database skips every write silently, yet the method still returns the channel
            // query.
            db?.let {
                it.beginTransaction()
                // Inserts run before updates within the same transaction.
                try {
                    // Bulk Insert
                    insertValues.forEach { cv ->
                        DBManager.wkDBHelperKt.insert("reminders", cv)
                    }
                    
                    // Bulk Update
                    updateValues.forEach { cv ->
                        val updateId = cv.getAsString("reminder_id")
                        // The key comes from the ContentValues built by toContentValues, so the
                        // row is matched on its own reminder_id column.
                        DBManager.wkDBHelperKt.update("reminders", cv, "reminder_id=?", arrayOf(updateId))
                    }
                    // This is reached only if every insert and update returned without throwing.
                    // Otherwise endTransaction in the finally block discards the whole batch.
                    it.setTransactionSuccessful()
                } finally {
                    if (it.inTransaction()) {
                        it.endTransaction()
                    }
                }
            }
        } catch (e: Exception) {
            // The failure is only logged, so the caller cannot tell it from success by the
            // returned list.
            Timber.e(e, "Transaction failed")
        }

        // 3. Return all reminders of the affected channels
        return queryWithChannelIds(channelIds)
    }

    fun queryMaxVersion(): Long {
        Timber.tag("排查ANR queryMaxVersion").d("当前线程 ${Thread.currentThread().name}")
        val sql = "SELECT * FROM reminders ORDER BY version DESC LIMIT 1"
        val cursor = DBManager.wkDBHelperKt.rawQuery(sql)
        cursor?.use {
            // ORDER BY version DESC LIMIT 1 yields at most one row, so moveToLast lands on the
            // highest version. An empty table falls through to 0.
            if (it.moveToLast()) {
                return WKCursor.getLong(it, "version")
            }
        }
        return 0L
    }

    /**
     * Internal helper to query reminders using the structured query API.
     */
    private fun queryReminders(table: String, selection: String, selectionArgs: Array<out String?>, orderBy: String?): List<WKReminder> {
        val list = mutableListOf<WKReminder>()
        val cursor = DBManager.wkDBHelperKt.query(
            table = table,
            selection = selection,
            selectionArgs = selectionArgs,
            orderBy = orderBy
        )
        // use closes the cursor even if cursorToReminder throws. A null cursor yields an empty
        // list.
        cursor?.use {
            // On an empty cursor isAfterLast is already true, so the loop never runs.
            it.moveToFirst()
            while (!it.isAfterLast) {
                list.add(cursorToReminder(it))
                it.moveToNext()
            }
        }
        return list
    }

    /**
     * Internal helper to query reminders with raw SQL.
     */
    private fun queryRawReminders(sql: String, args: Array<Any?>? = null): List<WKReminder> {
        val list = mutableListOf<WKReminder>()
        val cursor = DBManager.wkDBHelperKt.rawQuery(sql, args)
        cursor?.use {
            it.moveToFirst()
            while (!it.isAfterLast) {
                list.add(cursorToReminder(it))
                it.moveToNext()
            }
        }
        return list
    }

    fun queryWithChannelDoneAndType(channelID: String?, channelType: Byte, type: Int, done: Int): List<WKReminder> {
        Timber.tag("queryWithChannelAndDone").d("channelID=$channelID channelType=$channelType done=$done 当前线程 ${Thread.currentThread().name}")

        // The signature takes type before done, but they are bound as done then type to match the
        // placeholder order.
        return queryRawReminders(
            "SELECT * FROM reminders WHERE channel_id=? AND channel_type=? AND done=? AND type=? ORDER BY message_seq DESC",
            arrayOf(channelID, channelType, done, type)
        )
    }

    /**
     * from is only logged and does not affect the query.
     */
    fun queryWithChannelAndDone(channelID: String?, channelType: Byte, done: Int, from:String?): List<WKReminder> {
        Timber.tag("queryWithChannelAndDone")
            .d("channelID=$channelID channelType=$channelType done=$done 当前线程 ${Thread.currentThread().name} from=$from")
        return queryRawReminders(
            "SELECT * FROM reminders WHERE channel_id=? AND channel_type=? AND done=? ORDER BY message_seq DESC",
            arrayOf(channelID, channelType, done)
        )
    }

    fun queryWithChannelIds(channelIds: List<String>): List<WKReminder> {
        Timber.tag("queryWithChannelIds").d("channelIds=${channelIds.size} 当前线程 ${Thread.currentThread().name}")
        // An empty list returns without building an IN clause.
        if (channelIds.isEmpty()) return emptyList()
        return try {
            queryReminders(
                table = "reminders",
                selection = "channel_id IN (${WKCursor.placeholders(channelIds.size)})",
                selectionArgs = channelIds.toTypedArray(),
                orderBy = null
            )
        } catch (e: Exception) {
            // Any failure becomes an empty list, indistinguishable from no rows. For example,
            // insertOrUpdateReminders returns empty after a failed re-read.
            emptyList<WKReminder>()
        }
    }

    fun queryWithIds(ids: List<Long>): List<WKReminder> {
        Timber.tag("排查ANR queryWithIds").d("ids=${ids.size} 当前线程 ${Thread.currentThread().name}")

        if (ids.isEmpty()) return emptyList()
        // The ids are Long, so they are inlined rather than bound. For example, [3, 7] becomes "IN
        // (3,7)". A failed query reaches the caller, which must not take it for "none stored".
        val idsStr = ids.joinToString(",")
        return queryRawReminders("SELECT * FROM reminders WHERE reminder_id IN ($idsStr)")
    }

    fun cursorToReminder(cursor: Cursor): WKReminder {
        val reminder = WKReminder()
        reminder.type = WKCursor.getInt(cursor, "type")
        reminder.reminderID = WKCursor.getLong(cursor, "reminder_id")
        reminder.messageID = WKCursor.getString(cursor, "message_id")
        reminder.messageSeq = WKCursor.getLong(cursor, "message_seq")
        reminder.isLocate = WKCursor.getInt(cursor, "is_locate")
        reminder.channelID = WKCursor.getString(cursor, "channel_id")
        // The stored int is narrowed to Byte, so values above 127 wrap. For example, 200 becomes
        // -56.
        reminder.channelType = WKCursor.getInt(cursor, "channel_type").toByte()
        reminder.text = WKCursor.getString(cursor, "text")
        reminder.version = WKCursor.getLong(cursor, "version")
        reminder.done = WKCursor.getInt(cursor, "done")
        reminder.needUpload = WKCursor.getInt(cursor, "needUpload")
        reminder.publisher = WKCursor.getString(cursor, "publisher")
        
        // Null or empty data leaves reminder.data untouched. Text that is not valid JSON sets it
        // to null.
        WKCursor.getString(cursor, "data")?.let { dataStr ->
            if (dataStr.isNotEmpty()) {
                // Stays null when the data is not valid JSON
                var map: HashMap<String, Any?>? = null
                try {
                    val json = JSONObject(dataStr)
                    val parsed = HashMap<String, Any?>()
                    // Values keep their org.json types. Nested objects stay JSONObject, arrays
                    // stay JSONArray, and JSON null becomes JSONObject.NULL rather than Kotlin
                    // null.
                    json.keys().forEach { key -> parsed[key] = json.opt(key) }
                    map = parsed
                } catch (e: JSONException) {
                    Timber.e(e, "Failed to parse reminder data")
                }
                reminder.data = map
            }
        }
        return reminder
    }
}
