/*
 * Queries and updates rows of the channel_members table through one lazily created shared
 * instance. Read methods map each row with ChannelMemberHelp.cursorToMember, either for one uid
 * across all channels or for a set of uids within one channel. The vip, avatar cache key and sign
 * list updates match on member_uid alone, so a change applies to that member's rows in every
 * channel. updateSignLists reads, edits and rewrites the extra JSON of each row inside one
 * transaction.
 */
package com.obmeren.base.db.wkdb.manager.channelMember

import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.channelmember.WKChannelMember
import org.json.JSONArray
import org.json.JSONObject

class ChannelMembersDbManagerKt {


    companion object {
        /**
         * Created on first access under a lock, so concurrent callers get the same instance.
         */
        @JvmStatic
        val instance: ChannelMembersDbManagerKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChannelMembersDbManagerKt() }
    }

    /**
     * 查询该 uid 在所有频道中的成员记录
     * @param uid 成员uid
     */
    fun getMembersByUid(uid:String):List<WKChannelMember>{
        // A blank uid returns an empty list without touching the database. Rows are read with
        // member_remark, not channel_remark.
        if (uid.isBlank()) return emptyList()
        val db=DBManager.wkDBHelperKt.writableDatabase?:return emptyList()
        val sql ="""
                SELECT * FROM channel_members
                WHERE member_uid = ?
            """.trimIndent()
        val cursor = db.rawQuery(sql, arrayOf(uid))
        return cursor.use {
            // The sequence ends at the first null, which happens when moveToNext fails, so every
            // row is read before use closes the cursor.
            generateSequence { if (it.moveToNext()) ChannelMemberHelp.cursorToMember(it,false) else null }.toList()
        }
    }

    fun getMembersByUids(channelID:String, channelType:Byte, uids:List<String>):List<WKChannelMember>{
        val params : MutableList<String> = ArrayList()
        params.add(channelID)
        params.add(channelType.toString())
        params.addAll(uids)
        // The parameters follow the placeholder order: channel id, then the channel type as a
        // decimal string, then each uid. For example, two uids give four arguments.
        val cursor=DBManager.wkDBHelperKt.query("channel_members","channel_id =? and channel_type=? and member_uid in (${WKCursor.placeholders(uids.size)})",params.toTypedArray(),null)
        val list: MutableList<WKChannelMember> = ArrayList()
        if(cursor==null){
            return list
        }
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            list.add(ChannelMemberHelp.cursorToMember(cursor))
            cursor.moveToNext()
        }
        cursor.close()
        return list
    }

    fun getMemberByUid(memberUid:String):WKChannelMember?{
        val db=DBManager.wkDBHelperKt.writableDatabase?:return null
        val sql ="""
                SELECT * FROM channel_members
                WHERE member_uid = ?
                LIMIT 1
            """.trimIndent()
        val cursor = db.rawQuery(sql, arrayOf(memberUid))
        var member: WKChannelMember? =null
        // When the member has rows in several channels, the first row returned is used, with no
        // ordering given.
        if (cursor.moveToFirst()) {
            member=ChannelMemberHelp.cursorToMember(cursor)
        }
        cursor.close()
        return member
    }

    /**
     * 批量更新成员的 sign 数据（写入 extra JSON，key = "sign_list" / "sign_list_v2"）
     * @param memberUid 成员 uid
     * @param signList v1 的 sign 字符串列表，传 null 则跳过该字段
     * @param signListV2 v2 的 signV2 对象列表，传 null 则跳过该字段
     */
    fun updateSignLists(memberUid: String, signList: List<String>?, signListV2: List<ChannelSignV2>? = null): Boolean {
        // Nothing to write, so this reports success without opening the database.
        if (signList == null && signListV2 == null) return true
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return false
        return try {
            db.beginTransaction()
            try {
                val sql = "SELECT rowid, extra FROM channel_members WHERE member_uid = ?"
                // Each row for the uid is rewritten by its rowid. Other keys in extra are kept,
                // and only the sign keys passed in are replaced.
                db.rawQuery(sql, arrayOf(memberUid)).use { cursor ->
                    while (cursor.moveToNext()) {
                        val rowId = cursor.getLong(0)
                        val extraStr = cursor.getString(1)
                        // Malformed extra makes JSONObject throw, so setTransactionSuccessful is
                        // skipped, endTransaction rolls back every row, and the outer catch
                        // returns false.
                        val extraJson = if (!extraStr.isNullOrBlank()) JSONObject(extraStr) else JSONObject()
                        signList?.let { extraJson.put("sign_list", JSONArray(it)) }
                        signListV2?.let { list ->
                            val arr = JSONArray()
                            list.forEach { arr.put(JSONObject().put("type", it.type).put("value", it.value)) }
                            extraJson.put("sign_list_v2", arr)
                        }
                        db.execSQL(
                            "UPDATE channel_members SET extra = ? WHERE rowid = ?",
                            arrayOf<Any>(extraJson.toString(), rowId)
                        )
                    }
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Null arguments are bound as SQL NULL.
     */
    fun updateVip(vip:Int?=0,vipExpire:Long?=0, memberUid: String): Boolean {
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return false
        try {
            db.execSQL(
                """
            UPDATE channel_members
            SET vip = ?,vip_expire=?
            WHERE member_uid = ? 
        """.trimIndent(),
                arrayOf<Any?>(vip,vipExpire, memberUid)
            )
            // True means the statement ran, even if no row matched the uid.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * 更新该成员所有记录的头像缓存 key
     * @param memberUid 成员uid
     * @param avatarKey 新的头像缓存 key
     */
    fun updateAvatarCacheKey(memberUid: String, avatarKey: String):Boolean {
        // Blank arguments return false before any write, so a key is never cleared through this
        // method.
        if (memberUid.isBlank() || avatarKey.isBlank()) return false
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return false
        try {
            val sql = """
                UPDATE channel_members
                SET member_avatar_cache_key = ?
                WHERE member_uid = ?
            """.trimIndent()
            db.execSQL(sql, arrayOf(avatarKey, memberUid))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
