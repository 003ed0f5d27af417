/*
 * Stores CMD event records in the SQLite "cmd" table and answers count, listing, statistics and
 * age questions about them. Inserts go through insertCmdsInTransaction, which looks up stored rows
 * by client_msg_no and message_id, drops incoming records that match either key, and writes the
 * rest inside a transaction it opens only when the caller has none. Rows are soft-deleted by
 * setting is_deleted to 1, and clearDeleted later removes them in bulk; the count and stats
 * methods read that flag. Two in-memory maps also live here, and their getters return them by
 * reference.
 */
package com.obmeren.base.db.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor
import com.chat.api.entity.cmd.WKBaseCMD
import com.chat.base.util.WKLoggerUtils
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * CmdDbManager - CMD事件数据管理类
 * 负责CMD事件记录的增删改查、清理和统计
 */
object CmdDbManagerKt {

    private const val TAB_NAME = "cmd"

    private const val TAG = "CmdDbManagerKt"

    // CMD时间处理常量
    object CMDHandleTime {
        const val INVLIDE = 0 //无意义
        const val ONE = 1//只做一次就可以了
        const val INFINITE = -1//无限次
    }

    /**
     * Returned as-is by getCmdSynMap; nothing in this object reads or writes its entries.
     */
    private val cmdSynMap = ConcurrentHashMap<String, String>()

    /**
     * Filled once when the object is initialised: 13 command names map to CMDHandleTime.ONE and 5
     * map to CMDHandleTime.INFINITE. getOfflineCMD returns this same mutable HashMap, so a change
     * made by one caller is seen by every other caller.
     */
    private val offlineCMD = HashMap<String, Int>().apply {
        put("conversationDeleted", CMDHandleTime.ONE)
        put("groupMemberRemoved", CMDHandleTime.ONE)
        put("groupAvatarUpdate", CMDHandleTime.ONE)
        put("userAvatarUpdate", CMDHandleTime.ONE)
        put("groupMemberAvatarUpdate", CMDHandleTime.ONE)
        put("syncMessageReaction", CMDHandleTime.ONE)
        put("conversationDelete", CMDHandleTime.ONE)
        put("conversationBatchDeleted", CMDHandleTime.ONE)
        put("messageEdit", CMDHandleTime.ONE)
        put("messageDelete", CMDHandleTime.ONE)
        put("messageRead", CMDHandleTime.ONE)
        put("uploadClientLog", CMDHandleTime.ONE)
        put("messageRevoke", CMDHandleTime.ONE)

        put("channelUpdate", CMDHandleTime.INFINITE)
        put("unreadClear", CMDHandleTime.INFINITE)
        put("voiceReaded", CMDHandleTime.INFINITE)
        put("onlineStatus", CMDHandleTime.INFINITE)
        put("messageEerase", CMDHandleTime.INFINITE)
    }


    /**
     * A null or empty list returns true without touching the database. getDb() is asserted with
     * !!, so a null database throws here instead of returning false the way
     * insertCmdsInTransaction does.
     */
    fun insertCmds(cmds: List<WKBaseCMD>?): Boolean {
        if (cmds.isNullOrEmpty()) return true
        val database = DBManager.dBHelper.getDb()!!
        return insertCmdsInTransaction(cmds, database)
    }

    /**
     * 批量插入CMD记录
     * 支持在已有事务中使用，避免重复嵌套事务
     * 
     * @param cmds 要插入的CMD记录列表
     * @param database 数据库实例
     * @return insertCmds操作是否成功
     */
    fun insertCmdsInTransaction(cmds: List<WKBaseCMD>?, database: SQLiteDatabase?): Boolean {
        if (cmds.isNullOrEmpty()) return true
        if (database == null) return false

        // Set only when this call begins the transaction, so the finally block ends only a
        // transaction this method owns.
        var transactionStarted = false
        var success = false
        
        try {
            // 检查是否已经在事务中
            val inTransaction = database.inTransaction()
            transactionStarted = !inTransaction
            
            // When the caller already holds a transaction, this method never begins it, marks it
            // successful or ends it. Commit stays with the caller even when this method returns
            // false.
            if (!inTransaction) {
                database.beginTransaction()
            }

            // 批量去重查询
            val existKey = HashSet<String>()
            // Keys from both columns of every matched row go into one set. A cmd is dropped if
            // either of its keys equals either key of a stored row. Example: stored row (c1, m9),
            // incoming (c1, m1) is skipped. Duplicates inside cmds itself are not filtered here.
            val clientMsgNos = cmds.asSequence().map { it.client_msg_no }.distinct().toList()
            queryByClientMsgNos(database, clientMsgNos).forEach {
                existKey.add(it.client_msg_no)
                existKey.add(it.message_id)
            }
            
            val messageIds = cmds.asSequence().map { it.message_id }.distinct().toList()
            queryByMessageIds(database, messageIds).forEach {
                existKey.add(it.client_msg_no)
                existKey.add(it.message_id)
            }

            // 过滤重复数据
            val newCmds = cmds.filter { cmd ->
                cmd.client_msg_no !in existKey && cmd.message_id !in existKey
            }

            if (newCmds.isNotEmpty()) {
                val contentValuesList = newCmds.map { cmd -> toContentValues(cmd) }
                
                for (cv in contentValuesList) {
                    // insertWithOnConflict returns -1 on failure. Throwing skips
                    // setTransactionSuccessful, so an owned transaction is rolled back when the
                    // finally block ends it.
                    val id = database.insertWithOnConflict(TAB_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                    if (id == -1L) {
                        throw IllegalStateException("Failed to persist CMD ${cv.getAsString("client_msg_no")}")
                    }
                }
            }
            
            // Only the owner marks success. Otherwise endTransaction in the finally block would
            // roll back the batch.
            if (!inTransaction) {
                database.setTransactionSuccessful()
            }
            success = true

        } catch (e: Exception) {
            Timber.e(e, "批量插入CMD失败，数量: ${cmds.size}")
            success = false
        } finally {
            // A failure while ending the transaction also turns the result into false, even if
            // every row was written.
            try {
                if (transactionStarted && database.inTransaction()) {
                    database.endTransaction()
                }
            } catch (e: Exception) {
                Timber.e(e, "结束事务异常")
                success = false
            }
        }
        
        return success
    }



    /**
     * 清理所有标记为已删除的CMD记录
     * @return Int 清理的记录数量
     */
    fun clearDeleted(): Int {
        val database = DBManager.dBHelper.getDb()!!
        if (database == null) return 0
        
        return try {
            // Physically removes every row with is_deleted = 1 in one transaction and returns the
            // number of rows delete affected. On any exception the transaction ends unmarked, so
            // it rolls back and 0 is returned.
            database.beginTransaction()
            
            val deletedCount = database.delete(TAB_NAME, "is_deleted = ?", arrayOf("1"))
            
            database.setTransactionSuccessful()
            WKLoggerUtils.getInstance().d("清理cmd成功  清理的条数："+deletedCount)
            deletedCount
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().d("清理cmd失败  清理的条数：0")
            Timber.e(e, "清理CMD记录失败")
            0
        } finally {
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }
    }

    /**
     * 标记CMD记录为已删除
     * @param clientMsgNo 客户端消息编号
     */
    fun markDeleted(clientMsgNo: String) {
        // Soft delete: every row with this client_msg_no gets is_deleted = 1. countActive and
        // queryActive exclude such rows, and clearDeleted later removes them.
        val contentValues = ContentValues().apply {
            put("is_deleted", 1)
        }
        DBManager.dBHelper.update(
            TAB_NAME,
            contentValues,
            "client_msg_no=?",
            arrayOf(clientMsgNo)
        )
    }


    /**
     * 获取当前活跃CMD记录总数
     * @return Int 活跃记录数量
     */
    fun countActive(): Int {
        // A COUNT(*) query yields one row, so 0 is returned only if the cursor comes back empty.
        return DBManager.dBHelper.rawQueryWithArgs("SELECT COUNT(*) FROM $TAB_NAME WHERE is_deleted = 0", null).use { cursor -> 
            if (cursor.moveToFirst()) cursor.getInt(0) else 0 
        }
    }

    /**
     * CMD清理统计信息数据类
     */
    data class CmdStats(
        val totalCount: Int,            // 总记录数
        val activeCount: Int,           // 活跃记录数
        val deletedCount: Int,          // 已删除记录数
        val cleanupRecommendation: String // 清理建议
    )


    /**
     * 获取CMD清理统计信息
     * @return CmdStats 统计信息
     */
    fun buildStats(): CmdStats {
        /**
         * Three separate queries run outside any transaction, so totalCount can differ from
         * activeCount + deletedCount if writes happen between them. Rows with an is_deleted value
         * other than 0 or 1 appear only in totalCount.
         */
        val totalCount = countAll()
        val deletedCount = countDeleted()
        val activeCount = countActive()
        
        /**
         * Chosen by deletedCount alone. 0 gives the first message, 999 the second, 1000 the third,
         * and 10000 or more the last.
         */
        val recommendation = when {
            deletedCount == 0 -> "暂无需要清理的数据"
            deletedCount < 1000 -> "有少量已删除数据，可定期清理"
            deletedCount < 10000 -> "建议清理已删除数据以优化性能"
            else -> "强烈建议立即清理已删除数据"
        }
        
        return CmdStats(
            totalCount = totalCount,
            activeCount = activeCount,
            deletedCount = deletedCount,
            cleanupRecommendation = recommendation
        )
    }

    /**
     * 获取CMD表中的总记录数
     * @return Int 总记录数
     */
    fun countAll(): Int {
        return DBManager.dBHelper.rawQueryWithArgs("SELECT COUNT(*) FROM $TAB_NAME", null).use { cursor -> 
            if (cursor.moveToFirst()) cursor.getInt(0) else 0 
        }
    }

    /**
     * 获取已删除的CMD记录数量
     * @return Int 已删除记录数量
     */
    fun countDeleted(): Int {
        return DBManager.dBHelper.rawQueryWithArgs("SELECT COUNT(*) FROM $TAB_NAME WHERE is_deleted = 1", null).use { cursor -> 
            if (cursor.moveToFirst()) cursor.getInt(0) else 0 
        }
    }

    /**
     * 查询所有活跃状态的CMD记录
     * @return List<WKBaseCMD> 活跃CMD记录列表
     */
    fun queryActive(): List<WKBaseCMD> {
        // Loads every active row into memory at once. Order follows whatever SQLite returns, since
        // there is no ORDER BY.
        val list = mutableListOf<WKBaseCMD>()
        DBManager.dBHelper.rawQueryWithArgs("select * from $TAB_NAME where is_deleted=0", null).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(readCmd(cursor))
            }
        }
        return list
    }

    /**
     * 查询CMD表中的最大消息序号
     * @return Long 最大消息序号
     */
    fun queryMaxMessageSeq(): Long {
        // An aggregate without GROUP BY always returns one row, so on an empty table the first
        // branch runs and reads a NULL value. The log branch runs only when the cursor has no row.
        return DBManager.dBHelper.rawQueryWithArgs("SELECT MAX(message_seq) FROM $TAB_NAME", null).use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getLong(0)
            } else {
                WKLoggerUtils.getInstance().e(TAG, "queryMaxMessageSeq: No data found in cmd")
                0L
            }
        }
    }

    /**
     * 获取CMD记录的同步映射表
     * @return ConcurrentHashMap<String, String> 同步映射表
     */
    fun getCmdSynMap(): ConcurrentHashMap<String, String> {
        return cmdSynMap
    }

    /**
     * 获取离线CMD处理配置表
     * @return HashMap<String, Int> 离线CMD处理配置
     */
    fun getOfflineCMD(): HashMap<String, Int> {
        return offlineCMD
    }

    /**
     * 时间段统计的数据类
     */
    data class TimeSegmentStats(
        val segment: String,    // 时间段描述
        val count: Int,         // 记录数量
        val percentage: Double  // 占比
    )
    /**
     * 获取已删除CMD记录的时间段统计
     * @return List<TimeSegmentStats> 时间段统计列表
     */
    fun getTimeSegmentStats(): List<TimeSegmentStats> {
        /**
         * Splits soft-deleted rows by their millisecond timestamp into [now-24h, ∞), [now-7d,
         * now-24h), [now-30d, now-7d), and everything older. Each query reads the clock again, so
         * boundaries can shift slightly between them.
         */
        val total = countDeleted()
        if (total == 0) return emptyList()
        
        val segments = mutableListOf<TimeSegmentStats>()
        
        // 最近24小时
        val last24h = DBManager.dBHelper.rawQueryWithArgs("""
                SELECT COUNT(*) FROM $TAB_NAME WHERE is_deleted = 1
                AND timestamp >= ${System.currentTimeMillis() - 24 * 60 * 60 * 1000L}
            """.trimIndent(), null).use { cursor -> 
                if (cursor.moveToFirst()) cursor.getInt(0) else 0 
            }
        
        // 最近7天
        val last7d = DBManager.dBHelper.rawQueryWithArgs("""
                SELECT COUNT(*) FROM $TAB_NAME WHERE is_deleted = 1
                AND timestamp >= ${System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L}
                AND timestamp < ${System.currentTimeMillis() - 24 * 60 * 60 * 1000L}
            """.trimIndent(), null).use { cursor -> 
                if (cursor.moveToFirst()) cursor.getInt(0) else 0 
            }
        
        // 最近30天
        val last30d = DBManager.dBHelper.rawQueryWithArgs("""
                SELECT COUNT(*) FROM $TAB_NAME WHERE is_deleted = 1
                AND timestamp >= ${System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L}
                AND timestamp < ${System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L}
            """.trimIndent(), null).use { cursor -> 
                if (cursor.moveToFirst()) cursor.getInt(0) else 0 
            }
        
        // 超过30天
        val older = total - last24h - last7d - last30d
        
        /**
         * Only non-empty segments are appended, in order from newest to oldest. A negative
         * remainder, possible if rows change between the count queries, is omitted as well.
         */
        if (last24h > 0) segments.add(TimeSegmentStats("24小时内", last24h, last24h.toDouble() / total * 100))
        if (last7d > 0) segments.add(TimeSegmentStats("7天内", last7d, last7d.toDouble() / total * 100))
        if (last30d > 0) segments.add(TimeSegmentStats("30天内", last30d, last30d.toDouble() / total * 100))
        if (older > 0) segments.add(TimeSegmentStats("30天以上", older, older.toDouble() / total * 100))
        
        return segments
    }

    // Quotes a value as an SQL string literal, escaping embedded single quotes
    private fun quote(value: String): CharSequence = "'${value.replace("'", "''")}'"

    private fun queryByClientMsgNos(database: SQLiteDatabase, clientMsgNos: List<String>): List<WKBaseCMD> {
        if (clientMsgNos.isEmpty()) {
            return emptyList()
        }

        // Values are inlined as quoted literals rather than bound arguments. quote doubles each
        // single quote, so a'b becomes 'a''b'.
        val placeholders = clientMsgNos.joinToString(separator = ",", transform = ::quote)
        val list = mutableListOf<WKBaseCMD>()
        database.rawQuery("select * from $TAB_NAME where client_msg_no in ($placeholders)", null).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(readCmd(cursor))
            }
        }
        return list
    }

    private fun queryByMessageIds(database: SQLiteDatabase, messageIds: List<String>): List<WKBaseCMD> {
        if (messageIds.isEmpty()) {
            return emptyList()
        }

        val list = mutableListOf<WKBaseCMD>()
        val sb = StringBuilder()
        sb.append("select * from $TAB_NAME where message_id in (")
        for (index in messageIds.indices) {
            if (index != 0) {
                sb.append(",")
            }
            // A null entry makes the safe call yield null, and StringBuilder appends that as the
            // text null, so the clause compares against 'null'.
            val messageId: String? = messageIds[index]
            sb.append("'").append(messageId?.replace("'", "''")).append("'")
        }
        sb.append(")")
        database.rawQuery(sb.toString(), null).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(readCmd(cursor))
            }
        }
        return list
    }

    /**
     * Reads columns by name through WKCursor and fills a fresh WKBaseCMD with the same columns
     * that toContentValues writes.
     */
    private fun readCmd(cursor: Cursor): WKBaseCMD {
        val cmd = WKBaseCMD()
        cmd.client_msg_no = WKCursor.getString(cursor, "client_msg_no")
        cmd.cmd = WKCursor.getString(cursor, "cmd")
        cmd.created_at = WKCursor.getString(cursor, "created_at")
        cmd.message_id = WKCursor.getString(cursor, "message_id")
        cmd.message_seq = WKCursor.getLong(cursor, "message_seq")
        cmd.param = WKCursor.getString(cursor, "param")
        cmd.sign = WKCursor.getString(cursor, "sign")
        cmd.timestamp = WKCursor.getLong(cursor, "timestamp")
        cmd.is_deleted = WKCursor.getInt(cursor, "is_deleted")
        cmd.channel_id = WKCursor.getString(cursor, "channel_id")
        cmd.channel_type = WKCursor.getInt(cursor, "channel_type")
        return cmd
    }

    /**
     * channel_id is stored as an empty string when null. Every other field is put as-is, including
     * is_deleted, so inserted rows keep the incoming deletion flag.
     */
    private fun toContentValues(cmd: WKBaseCMD): ContentValues {
        return ContentValues().apply {
            put("client_msg_no", cmd.client_msg_no)
            put("cmd", cmd.cmd)
            put("sign", cmd.sign)
            put("created_at", cmd.created_at)
            put("message_id", cmd.message_id)
            put("message_seq", cmd.message_seq)
            put("param", cmd.param)
            put("is_deleted", cmd.is_deleted)
            put("timestamp", cmd.timestamp)
            put("channel_id", cmd.channel_id.orEmpty())
            put("channel_type", cmd.channel_type)
        }
    }
}
