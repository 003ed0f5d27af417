/*
 * Converts channel member records between their in-memory form, database rows and group-member
 * payloads, and finds the sending member of a message. toContentValues builds the values for
 * storing a member, and cursorToMember reads a row back. The extra map is stored as a JSON object
 * string, and parseJsonMap turns that string back into a map. convertGroupMembers maps GroupMember
 * items to group-type members, and it fills missing avatar cache keys from a lookup done once per
 * group before its loop. updateChannelAvatarKey runs the avatar key bump on the IO dispatcher.
 */
package com.obmeren.base.db.wkdb.manager.channelMember

import android.content.ContentValues
import android.database.Cursor
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.manager.channel.AvatarKeyManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.api.entity.channelmember.GroupMember
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.message.WKMsg
import com.chat.base.util.TimeFormatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object ChannelMemberHelp {

    fun toContentValues(channelMember: WKChannelMember): ContentValues {
        val values = ContentValues()
        values.put("channel_id", channelMember.channelID)
        values.put("channel_type", channelMember.channelType)
        values.put("member_uid", channelMember.memberUID)
        values.put("member_name", channelMember.memberName)
        values.put("member_remark", channelMember.memberRemark)
        values.put("member_avatar", channelMember.memberAvatar)
        // 成员自身的缓存 key，为空时不写入
        val memberKey = channelMember.memberAvatarCacheKey
        // When the key is null or empty, the column is left out of the values entirely rather than
        // written as null or empty.
        if (!memberKey.isNullOrEmpty()) {
            values.put("member_avatar_cache_key", memberKey)
        }
        values.put("member_invite_uid", channelMember.memberInviteUID)
        values.put("role", channelMember.role)
        values.put("status", channelMember.status)
        values.put("user_status", channelMember.user_status)
        values.put("is_deleted", channelMember.isDeleted)
        values.put("is_destroy", channelMember.is_destroy)
        values.put("setting_blacklist", channelMember.setting_blacklist)
        values.put("robot", channelMember.robot)
        values.put("version", channelMember.version)
        values.put("created_at", channelMember.createdAt)
        values.put("updated_at", channelMember.updatedAt)
        values.put("forbidden_expiration_time", channelMember.forbiddenExpirationTime)
        values.put("vip", channelMember.vip)
        values.put("vip_expire", channelMember.vip_expire)

        // Handle extra
        val map = channelMember.extraMap
        // The extra column is only set when a map exists, and it is written as one JSON object
        // string that parseJsonMap can read back.
        if (map != null) {
            values.put("extra", JSONObject(map).toString())
        }
        return values
    }

    /**
     * Caches the database lookup on the message itself, so later calls for the same message return
     * the stored member without querying by channel and fromUID again.
     */
    fun getFromMember(wkMsg: WKMsg): WKChannelMember? {
        var fromMember: WKChannelMember? = null
        if (wkMsg.memberOfFrom == null) {
            fromMember = ChannelMembersDbManager.getInstance().getMemberByChannel(
                wkMsg.channelID,
                wkMsg.channelType,
                wkMsg.fromUID
            )
            wkMsg.setMemberOfFrom(fromMember)
        } else {
            fromMember = wkMsg.getMembersOfFrom()
        }
        return fromMember
    }

    fun convertGroupMembers(list: List<GroupMember>): List<WKChannelMember> {
        if(list.isEmpty()){
            return emptyList()
        }
        // 每个群只查询一次成员头像缓存 key
        val avatarKeyMaps = list.mapNotNull { it.group_no }.distinct()
            .associateWith { ChannelMemberDbKt.instance.getMemberAvatarKeyMap(it, 2) }
        val channelMembers:MutableList<WKChannelMember> = ArrayList(list.size)
        for (item in list){
            val newMember = WKChannelMember()
            newMember.memberUID = item.uid
            newMember.memberRemark = item.memberRemark
            // A robot with a non-empty username shows that username, and everyone else shows name,
            // which becomes "" if null. For example, robot 1 with username "" falls back to name.
            newMember.memberName = when{
                item.robot == 1  && !item.username.isNullOrEmpty()-> item.username
                else-> item.name
            }?: ""
            newMember.channelID = item.group_no
            newMember.channelType = WKChannelType.GROUP
            newMember.role = item.role
            newMember.status = item.status
            newMember.isDeleted = item.is_deleted
            newMember.robot = item.robot
            newMember.is_destroy=item.is_destroy
            newMember.user_status=item.user_status
            newMember.setting_blacklist=item.setting_blacklist
            newMember.version = item.version.toLong()
            // A missing timestamp is replaced by the current formatted time, so every converted
            // member has both dates set.
            newMember.createdAt = item.created_at?: TimeFormatUtil.getCurrentFormattedTime()
            newMember.updatedAt = item.updated_at?: TimeFormatUtil.getCurrentFormattedTime()
            newMember.forbiddenExpirationTime = item.forbidden_expir_time
            newMember.memberInviteUID = item.invite_uid
            // The avatar falls back to the uid and then to "".
            newMember.memberAvatar = item.memberAvatar ?: item.uid ?: ""
            // Precedence: the item's own non-empty key, then the key found for this group and uid
            // in the maps built above, then "". Because toContentValues skips empty keys, "" is
            // never written as a key.
            newMember.memberAvatarCacheKey = item.memberAvatarCacheKey?.takeIf { it.isNotEmpty() }
                ?: (item.group_no?.let { gid ->
                    item.uid?.let { uid -> avatarKeyMaps[gid]?.get(uid) }
                } ?: "")
            newMember.vip = item.vip ?: 0
            newMember.vip_expire = item.vip_expire ?: 0L

            // Starts from a copy of the item's extra map and then adds "code", "sign_list" and
            // "sign_list_v2". sign_list_v2 is stored as type/value maps, which serialize to the
            // same shape that updateSignLists writes.
            val extraMap = HashMap<String,Any?>()
            extraMap.putAll(item.extraMap)
            item.vercode?.let {
                extraMap["code"] = it
            }
            item.sign_list?.let {list->
                extraMap["sign_list"] = list
            }
            item.sign_list_v2?.let {
                extraMap["sign_list_v2"] = it.map { sign -> mapOf("type" to sign.type, "value" to sign.value) }
            }

            newMember.extraMap = extraMap

            // The parent keys are added only when parentChannelID is non-null, and the parent type
            // is stored even if it is null.
            item.parentChannelID?.let {
                newMember.extraMap["parent_channel_id"]=it
                newMember.extraMap["parent_channel_type"]=item.parentChannelType
            }


            channelMembers.add(newMember)
        }
        return channelMembers
    }

    /**
     * Returns an empty map for null, empty or malformed JSON. Values are kept as opt returns them:
     * nested objects and arrays stay JSONObject/JSONArray rather than maps or lists, and a JSON
     * null becomes JSONObject.NULL.
     */
    fun parseJsonMap(json: String?): HashMap<String,Any?> {

        val map = HashMap<String,Any?>()
        if (json.isNullOrEmpty()) return map
        try {
            val obj = JSONObject(json)
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next() as String
                val value = obj.opt(key)
                map[key] = value
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return map
    }

    fun getInt(cursor: Cursor, columnName: String): Int = WKCursor.getInt(cursor, columnName)
    fun getLong(cursor: Cursor, columnName: String): Long = WKCursor.getLong(cursor, columnName)
    fun getString(cursor: Cursor, columnName: String): String? = WKCursor.getString(cursor, columnName)

    /**
     * isContainChannelRemark picks channel_remark over member_remark for the remark field.
     */
    fun cursorToMember(cursor: Cursor, isContainChannelRemark: Boolean = true): WKChannelMember {
        val member = WKChannelMember()
        member.id=getLong(cursor,"id")
        member.status=getInt(cursor,"status")
        member.is_destroy=getInt(cursor,"is_destroy")
        member.user_status=getInt(cursor,"user_status")
        member.setting_blacklist=getInt(cursor,"setting_blacklist")
        member.channelID = getString(cursor, "channel_id")
        member.channelType = getInt(cursor, "channel_type").toByte()
        member.memberUID = getString(cursor, "member_uid")
        member.memberName = getString(cursor, "member_name")
        var avatarField=getString(cursor,"avatar")
        // A non-empty avatar column wins over member_avatar.
        if(avatarField.isNullOrEmpty()){
            avatarField=getString(cursor, "member_avatar")
        }
        member.memberAvatar = avatarField
        member.memberRemark = when {
            isContainChannelRemark -> getString(cursor, "channel_remark")
            else -> getString(cursor, "member_remark")
        }
        // 缓存 key 优先取 avatar_cache_key；为空时回退到成员自身的 member_avatar_cache_key
        var cacheKeyField = getString(cursor, "avatar_cache_key")
        if (cacheKeyField.isNullOrEmpty()) {
            cacheKeyField = getString(cursor, "member_avatar_cache_key")
        }
        member.memberAvatarCacheKey = cacheKeyField
        member.role = getInt(cursor, "role")
        member.isDeleted = getInt(cursor, "is_deleted")
        member.robot = getInt(cursor, "robot")
        member.version = getLong(cursor, "version")
        member.createdAt = getString(cursor, "created_at")
        member.updatedAt = getString(cursor, "updated_at")
        member.forbiddenExpirationTime = getLong(cursor, "forbidden_expiration_time")
        member.memberInviteUID = getString(cursor, "member_invite_uid")
        member.vip = getInt(cursor,"vip")
        member.vip_expire =getLong(cursor,"vip_expire")

        val extraStr = getString(cursor, "extra")
        // The extra map is only replaced when the column holds text, so an empty or null column
        // leaves the member's default map.
        if (!extraStr.isNullOrEmpty()) {
           member.extraMap = parseJsonMap(extraStr)
        }

        return member
    }


    /**
     * 更新成员头像的缓存 key
     * @param channelId 群id
     * @param channelType 频道类型
     * @param memberUid 要更新头像的成员uid
     */
      suspend fun updateChannelAvatarKey(
        channelId: String,
        channelType: Byte,
        memberUid: String
    ): String? {
        // Runs with ChannelHelp.exceptionHandler added to the context and returns whatever
        // bumpMemberAvatarKey gives for this channel id and member uid.
        return withContext(Dispatchers.IO+ ChannelHelp.exceptionHandler) {
            AvatarKeyManager.bumpMemberAvatarKey(channelId, memberUid)
        }
    }

}
