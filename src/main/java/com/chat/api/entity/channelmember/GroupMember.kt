/*
 * Holds one member entry tied to a group number, with identity, role, status, mute expiry, VIP,
 * avatar and parent-channel fields. Every property is mutable and has a default, so an instance
 * can be built empty and filled in field by field.
 */
package com.chat.api.entity.channelmember

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.base.util.TimeFormatUtil

/**
 * The two timestamp defaults come from separate calls at construction, so they can differ
 * slightly. Each instance gets its own fresh extraMap. Being a data class, equality and copy cover
 * every property, and copy shares the same list and map references rather than duplicating them.
 */
data class GroupMember(
        var id: Int = 0,
        var uid: String? = null,
        var name: String? = null,
        var username: String? = null,
        var group_no: String? = null,
        var role: Int = 0,
        var status: Int = 0,
        var is_deleted: Int = 0,
        var robot: Int = 0,
        var version: Int = 0,
        var created_at: String? = TimeFormatUtil.getCurrentFormattedTime(),
        var updated_at: String? = TimeFormatUtil.getCurrentFormattedTime(),
        var invite_uid: String? = null,
        var forbidden_expir_time: Long = 0,
        var vercode: String? = null,
        var sign_list: List<String>? = null,
        var is_destroy: Int = 0,
        var user_status: Int = 0,
        var setting_blacklist: Int = 0,
        var vip: Int? = 0,
        var vip_expire: Long? = 0,
        var memberRemark: String? = null,
        var channelType: Byte = 2,
        var memberAvatar: String? = null,
        var memberAvatarCacheKey: String? = null,
        var extraMap: HashMap<String, Any> = hashMapOf(),
        var parentChannelID: String? = null,
        var parentChannelType: Byte = 0,
        var sign_list_v2: List<ChannelSignV2>? = null
)
