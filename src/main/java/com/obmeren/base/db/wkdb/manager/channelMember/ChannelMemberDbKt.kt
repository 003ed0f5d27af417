/*
 * Stores and reads group member rows in the channel_members table, taking the writable database
 * from DBManager.wkDBHelperKt on each call. Lookups build keys of the form
 * channelID_channelType_memberUID. The batch upsert loads every existing key and avatar cache key
 * up front, so each incoming member goes to an update or an insert without a per-row query. Write
 * methods run their statements in one transaction, mark it successful only after all of them
 * finish, and catch exceptions by printing them, so any failure rolls back the whole batch
 * quietly. When no writable database is available, every method returns early with nothing done or
 * an empty or default result.
 */
package com.obmeren.base.db.wkdb.manager.channelMember

import android.content.ContentValues
import com.obmeren.base.db.DBManager
import com.chat.api.entity.channelmember.WKChannelMember
import org.json.JSONObject

/**
 * 群成员DB
 */
class ChannelMemberDbKt {

    companion object {
        /**
         * Every query and upsert here uses this table, except the three bulk status updates, which
         * take their table name as a parameter.
         */
        private const val TAB_NAME = "channel_members"
        
        // 懒加载单例实例
        @JvmStatic
        val instance: ChannelMemberDbKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChannelMemberDbKt()
        }
    }
    /**
     * 查询现有成员的头像缓存键
     */
    private fun getExistingMemberAvatarKeys(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Scans the whole table with no filter; a null cache key column is stored as an empty
        // string, so callers cannot tell null from empty.
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return map
        db.query(
            TAB_NAME,
            arrayOf("channel_id", "channel_type", "member_uid", "member_avatar_cache_key"),
            null,
            null,
            null, null, null
        )?.use { c ->
            while (c.moveToNext()) {
                // Key shape must match the one built in insertOrUpdateMembers and
                // getExistingMembers, or stored cache keys would never be found for incoming
                // members.
                val key = "${c.getString(0)}_${c.getInt(1)}_${c.getString(2)}"
                map[key] = c.getString(3) ?: ""
            }
        }
        return map
    }
    /**
     * 检查成员角色是否为普通成员
     * @return 角色为0或查不到时返回true
     */
    fun hasMemberRoleCommon(memberUid: String, channelId: String, channelType: Int): Boolean {
        // Without a database the answer is true, the same as when the member row is missing.
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return true // 降级为返回true
        var role = true
        db.query(
            TAB_NAME,
            arrayOf("role"),
            "channel_id = ? AND channel_type = ? AND member_uid = ?",
            arrayOf(channelId, channelType.toString(), memberUid),
            null, null, null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                val columnIndex = cursor.getColumnIndexOrThrow("role")
                // Only the first matching row is read; role 0 gives true, and any other value,
                // such as 2 set by addGroupManager, gives false.
                role = cursor.getInt(columnIndex) == 0
            }
        }
        return role // 未查到成员时默认返回true
    }
    /**
     * 查询现有成员的缓存
     */
    private fun getExistingMembers(): Set<String> {
        val members = mutableSetOf<String>()
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return members
        db.query(
            TAB_NAME,
            arrayOf("channel_id", "channel_type", "member_uid"),
            null, null, null, null, null
        )?.use { c ->
            while (c.moveToNext()) {
                // Same key shape as the avatar map: channel "g1", type 2, uid "u9" becomes
                // "g1_2_u9".
                members.add("${c.getString(0)}_${c.getInt(1)}_${c.getString(2)}")
            }
        }
        return members
    }





   /**
    * Maps uid to avatar cache key for one channel; the Byte channelType is turned into its decimal
    * text for comparison against channel_type.
    */
   fun getMemberAvatarKeyMap(channelID: String, channelType: Byte): MutableMap<String, String> {
        val avatarKeyMap = mutableMapOf<String, String>()
       val db = DBManager.wkDBHelperKt.writableDatabase ?: return  avatarKeyMap
     db.query(
            TAB_NAME,
            arrayOf("member_uid", "member_avatar_cache_key"),
            "channel_id = ? AND channel_type = ?",
            arrayOf(channelID, channelType.toString()),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val memberUid = cursor.getString(0)
                // A null cache key becomes an empty string; if two rows share a uid, the later row
                // overwrites the earlier entry.
                val cacheKey = cursor.getString(1) ?: ""
                avatarKeyMap[memberUid] = cacheKey
            }
        }
        return avatarKeyMap
   }

    /**
     * Sets setting_blacklist on every row of tableName whose channel_id is in channelIDs, using
     * one statement with one placeholder per id.
     */
    fun updateBlacklist(
        channelIDs: List<String>,
        status: Int = 1,
        tableName: String = "channel"
    ) {
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return
        // Checked before beginTransaction, so an empty list opens no transaction and never
        // produces an empty IN () clause.
        if (channelIDs.isEmpty()) return

        db.beginTransaction()
        try {
            // For three ids this yields "?,?,?", giving IN (?,?,?).
            val placeholders = channelIDs.joinToString(",") { "?" }
            val stmt = db.compileStatement(
                "UPDATE $tableName SET setting_blacklist = ? " +
                        "WHERE channel_id IN ($placeholders)"
            )
            // Bind slots start at 1: slot 1 holds the status, so ids a, b, c fill slots 2, 3 and
            // 4.
            stmt?.bindLong(1, status.toLong())
            channelIDs.forEachIndexed { index, id ->
                stmt?.bindString(index + 2, id)
            }
            // The statement is closed even if execution throws; the exception then reaches the
            // outer catch, so the transaction is never marked successful.
            try { stmt?.executeUpdateDelete() } finally { stmt?.close() }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    // 批量更新群成员的 is_destroy 状态
    fun updateIsDestroyStatus(
        channelIDs: List<String>,
        status: Int = 1,
        tableName: String = "channel"
    ) {
        // Follows the same steps as updateBlacklist but writes the is_destroy column.
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return
        if (channelIDs.isEmpty()) return

        db.beginTransaction()
        try {
            val placeholders = channelIDs.joinToString(",") { "?" }
            val stmt = db.compileStatement(
                "UPDATE $tableName SET is_destroy = ? " +
                        "WHERE channel_id IN ($placeholders)"
            )
            // Status defaults to 1 and takes slot 1; the ids follow from slot 2 in list order.
            stmt?.bindLong(1, status.toLong())
            channelIDs.forEachIndexed { index, id ->
                stmt?.bindString(index + 2, id)
            }
            try { stmt?.executeUpdateDelete() } finally { stmt?.close() }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    // 批量更新用户状态
    fun updateUserStatus(
        userIDs: List<String>,
        status: Int = 0,
        tableName: String = "channel"
    ) {
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return
        db.beginTransaction()
        try {
            // Here the empty check runs after beginTransaction; returning still passes through
            // finally, so endTransaction runs and nothing is committed.
            if (userIDs.isEmpty()) return
            val placeholders = userIDs.joinToString(",") { "?" }
            val stmt = db.compileStatement(
                "UPDATE $tableName SET user_status = ? WHERE channel_id IN ($placeholders)"
            )
            // Status defaults to 0 here and takes slot 1; each id fills slots 2 onward in list
            // order.
            stmt?.bindLong(1, status.toLong())
            userIDs.forEachIndexed { index, id ->
                stmt?.bindString(index + 2, id)
            }
            try { stmt?.executeUpdateDelete() } finally { stmt?.close() }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }
    /**
     * 批量添加/修改群成员
     * @param list 更新的群成员
     */
    fun insertOrUpdateMembers(list: List<WKChannelMember>) {
        // A missing database or an empty list returns before any transaction is opened.
        val db = DBManager.wkDBHelperKt.writableDatabase
        db ?: return
        if (list.isEmpty()) return
        db.beginTransaction()
        try {
            // 预先加载现有的 member 键
            val existingMembers = getExistingMembers()
            // 加载旧头像缓存键
            val existingMemberAvatarKeys = getExistingMemberAvatarKeys()

            // Both lookups ran inside the transaction before this loop, and neither set changes
            // during it, so a member repeated in list takes the same branch each time.
            list.forEach { member ->
                val memberKey = "${member.channelID}_${member.channelType}_${member.memberUID}"
                // 确定新缓存键（空值用旧键）
                val newCacheKey = member.memberAvatarCacheKey?.takeIf { it.isNotEmpty() }
                    ?: existingMemberAvatarKeys[memberKey] ?: ""

                // newCacheKey, computed just above, prefers a non-empty incoming key, then the
                // stored key, then an empty string: incoming "" with stored "k1" writes "k1", and
                // incoming "k2" writes "k2".
                val values = ContentValues().apply {
                    put("channel_id", member.channelID)
                    put("channel_type", member.channelType)
                    put("member_uid", member.memberUID)
                    put("member_name", member.memberName)
                    put("member_remark", member.memberRemark)
                    put("member_avatar", member.memberAvatar)
                    put("member_invite_uid", member.memberInviteUID)
                    put("role", member.role)
                    put("status", member.status)
                    put("is_destroy", member.is_destroy)
                    put("user_status", member.user_status)
                    put("setting_blacklist", member.setting_blacklist)
                    put("is_deleted", member.isDeleted)
                    put("robot", member.robot)
                    put("version", member.version)
                    put("created_at", member.createdAt)
                    put("updated_at", member.updatedAt)
                    put("forbidden_expiration_time", member.forbiddenExpirationTime)
                    // 始终写入新缓存键
                    put("member_avatar_cache_key", newCacheKey)
                    // extra is only put when extraMap is non-null, so an update with a null map
                    // leaves the stored extra value unchanged.
                    member.extraMap?.let { put("extra", JSONObject(it).toString()) }
                    put("vip", member.vip)
                    put("vip_expire", member.vip_expire)
                }

                // 如果存在该成员则更新，否则插入
                if (existingMembers.contains(memberKey)) {
                    // The update matches on all three key parts, mirroring memberKey, with
                    // channelType passed as its string form.
                    db.update(
                        TAB_NAME,
                        values,
                        "channel_id = ? AND channel_type = ? AND member_uid = ?",
                        arrayOf(member.channelID, member.channelType.toString(), member.memberUID)
                    )
                } else {
                    db.insert(TAB_NAME, null, values)
                }
            }
            // Reached only if no member threw; any exception skips this line, so endTransaction
            // rolls back every row in the batch.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 添加管理员
     * @param channelID
     * @param memberUIDs 用户id组
     */
    // 添加群管理员（更新角色为2）
    fun addGroupManager(channelID: String, memberUIDs: List<String>) {
        // Sets role 2 for each listed uid in channelID, matching on channel and uid only, so rows
        // for that uid under any channel_type change. A uid with no row updates nothing.
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return
        db.beginTransaction()
        try {
            memberUIDs.forEach { memberUID ->
                val values = ContentValues().apply {
                    put("role", 2)
                }
                db.update(
                    TAB_NAME,
                    values,
                    "channel_id = ? AND member_uid = ?",
                    arrayOf(channelID, memberUID)
                )
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 移除管理员
     * @param channelID
     * @param memberUIDs 用户id组
     */
    // 移除群管理员（恢复成员角色为0）
    fun removeGroupManager(channelID: String, memberUIDs: List<String>) {
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return
        db.beginTransaction()
        try {
            memberUIDs.forEach { memberUID ->
                val values = ContentValues().apply {
                    // Role 0 is the value that hasMemberRoleCommon treats as an ordinary member,
                    // so it returns true for these uids afterwards.
                    put("role", 0)
                }
                db.update(
                    TAB_NAME,
                    values,
                    "channel_id = ? AND member_uid = ?",
                    arrayOf(channelID, memberUID)
                )
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

}
