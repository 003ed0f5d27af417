package com.obmeren.base.db.wkdb.manager.channelMember

import android.content.ContentValues
import com.chat.api.entity.channelmember.WKChannelMember
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor

/**
 * Reads and single-field writes of the channel_members table of the IM database. Batch saves of
 * server member lists go through ChannelMemberDbKt.insertOrUpdateMembers.
 */
class ChannelMembersDbManager private constructor() {

    companion object {
        private const val TABLE = "channel_members"

        @get:JvmName("instanceValue")
        @JvmStatic
        val instance: ChannelMembersDbManager by lazy { ChannelMembersDbManager() }

        @JvmStatic
        fun getInstance(): ChannelMembersDbManager = instance

        @JvmStatic
        fun getInstanceDelegate(): ChannelMembersDbManager = instance
    }

    private fun queryList(selection: String, args: Array<String>, orderBy: String = "role DESC, id ASC"): List<WKChannelMember> {
        val list = ArrayList<WKChannelMember>()
        DBManager.wkDBHelperKt.rawQuery("SELECT * FROM $TABLE WHERE $selection ORDER BY $orderBy", args).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(ChannelMemberHelp.cursorToMember(cursor))
            }
        }
        return list
    }

    fun getMember(channelId: String?, channelType: Byte, uid: String?): WKChannelMember? {
        if (channelId.isNullOrEmpty() || uid.isNullOrEmpty()) return null
        return queryList("channel_id = ? AND channel_type = ? AND member_uid = ?", arrayOf(channelId, channelType.toString(), uid))
            .firstOrNull()
    }

    /** The member row only when its is_deleted flag is the given one (0 still in the channel). */
    fun getMember(channelId: String?, channelType: Byte, uid: String?, isDeleted: Int): WKChannelMember? {
        if (channelId.isNullOrEmpty() || uid.isNullOrEmpty()) return null
        return queryList(
            "channel_id = ? AND channel_type = ? AND member_uid = ? AND is_deleted = ?",
            arrayOf(channelId, channelType.toString(), uid, isDeleted.toString())
        ).firstOrNull()
    }

    fun queryMember(channelId: String?, channelType: Byte, uid: String?): WKChannelMember? = getMember(channelId, channelType, uid)

    fun getMemberByChannel(channelId: String?, channelType: Byte, uid: String?): WKChannelMember? =
        getMember(channelId, channelType, uid)

    /**
     * The member row, only when its status is the given one (1 normal, 2 blacklisted) if given.
     */
    fun queryChannelMember(channelId: String?, channelType: Byte, uid: String?, status: Int? = null): WKChannelMember? {
        val member = getMember(channelId, channelType, uid) ?: return null
        return if (status == null || member.status == status) member else null
    }

    /**
     * Members still in the channel, owner and managers first.
     */
    fun queryMembers(channelId: String, channelType: Byte): List<WKChannelMember> =
        queryList("channel_id = ? AND channel_type = ? AND is_deleted = 0", arrayOf(channelId, channelType.toString()))

    /** Every member still in the channel (owner, managers and plain members), owner and managers first. */
    fun getAdminAndMemberAll(channelId: String?, channelType: Int): List<WKChannelMember> =
        if (channelId.isNullOrEmpty()) emptyList() else queryMembers(channelId, channelType.toByte())

    /** The uids of the members still in the channel. */
    fun getMemberUids(channelId: String?, channelType: Byte): List<String> {
        val uids = ArrayList<String>()
        if (channelId.isNullOrEmpty()) return uids
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT member_uid FROM $TABLE WHERE channel_id = ? AND channel_type = ? AND is_deleted = 0",
            arrayOf(channelId, channelType.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(0)?.let { uids.add(it) }
            }
        }
        return uids
    }

    /** The highest member version stored for the channel (0 when none), from which a member sync resumes. */
    fun getMemberVersion(channelId: String, channelType: Byte): Long {
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT MAX(version) FROM $TABLE WHERE channel_id = ? AND channel_type = ?",
            arrayOf(channelId, channelType.toString())
        ).use { cursor ->
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else 0L
        }
    }

    fun queryMembers(channelId: String, channelType: Byte, uids: List<String>): List<WKChannelMember> =
        queryWithUIDs(channelId, channelType, uids)

    /**
     * One page (from 1) of the members still in the channel whose name or remark contains
     * searchKey (all of them when it is empty), owner and managers first.
     */
    fun queryMembers(channelId: String, channelType: Byte, searchKey: String?, page: Int, limit: Int): List<WKChannelMember> {
        val offset = (maxOf(page, 1) - 1) * limit
        if (searchKey.isNullOrEmpty()) {
            return queryList(
                "channel_id = ? AND channel_type = ? AND is_deleted = 0",
                arrayOf(channelId, channelType.toString(), limit.toString(), offset.toString()),
                "role DESC, id ASC LIMIT ? OFFSET ?"
            )
        }
        val like = "%$searchKey%"
        return queryList(
            "channel_id = ? AND channel_type = ? AND is_deleted = 0 AND (member_name LIKE ? OR member_remark LIKE ?)",
            arrayOf(channelId, channelType.toString(), like, like, limit.toString(), offset.toString()),
            "role DESC, id ASC LIMIT ? OFFSET ?"
        )
    }

    fun queryWithUIDs(channelId: String, channelType: Byte, uids: List<String>): List<WKChannelMember> {
        if (uids.isEmpty()) return emptyList()
        val distinct = uids.distinct()
        return queryList(
            "channel_id = ? AND channel_type = ? AND member_uid IN (${WKCursor.placeholders(distinct.size)})",
            arrayOf(channelId, channelType.toString()) + distinct.toTypedArray()
        )
    }

    fun getByStatus(channelId: String?, channelType: Byte, status: Int): List<WKChannelMember> =
        if (channelId.isNullOrEmpty()) emptyList() else queryList("channel_id = ? AND channel_type = ? AND is_deleted = 0 AND status = ?", arrayOf(channelId, channelType.toString(), status.toString()))

    /**
     * Members who left or were removed.
     */
    fun queryExitedMembers(channelId: String, channelType: Byte): List<WKChannelMember> =
        queryList("channel_id = ? AND channel_type = ? AND is_deleted = 1", arrayOf(channelId, channelType.toString()), "updated_at DESC")

    fun getMemberCount(channelId: String, channelType: Byte): Int {
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT COUNT(*) FROM $TABLE WHERE channel_id = ? AND channel_type = ? AND is_deleted = 0",
            arrayOf(channelId, channelType.toString())
        ).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    /**
     * Sets one column of a member row and returns the row as stored afterwards; null when the
     * member has no row.
     */
    fun updateMemberField(channelId: String, channelType: Byte, uid: String, field: String, value: String?): WKChannelMember? {
        val values = ContentValues().apply { put(field, value) }
        DBManager.wkDBHelperKt.update(
            TABLE, values, "channel_id = ? AND channel_type = ? AND member_uid = ?",
            arrayOf(channelId, channelType.toString(), uid)
        )
        return getMember(channelId, channelType, uid)
    }

    fun updateMemberName(channelId: String, channelType: Byte, uid: String, name: String?): WKChannelMember? =
        updateMemberField(channelId, channelType, uid, "member_name", name)

    fun updateMemberRemark(channelId: String, channelType: Byte, uid: String, remark: String?): WKChannelMember? =
        updateMemberField(channelId, channelType, uid, "member_remark", remark)

    fun upsertMembers(members: List<WKChannelMember>) {
        ChannelMemberDbKt.instance.insertOrUpdateMembers(members)
    }
}
