package com.chat.base.utils

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManagerKt

/**
 * Relation checks against the local channel and member tables: whether a chat partner is still a
 * friend or blacklisted, whether a user is still in a group or on its blacklist.
 */
class UserUtils private constructor() {

    /** True when the user is not (or no longer) a friend. */
    fun checkFriendRelation(uid: String): Boolean {
        val channel = ChannelRepository.getChannel(uid, PERSONAL) ?: return true
        return channel.follow != 1
    }

    /** True when the user is on the blacklist. */
    fun checkBlacklist(uid: String): Boolean {
        val channel = ChannelRepository.getChannel(uid, PERSONAL) ?: return false
        return channel.status == STATUS_BLACKLIST
    }

    /** True when the user is a current member of the group. */
    fun checkInGroupOk(groupNo: String, uid: String): Boolean {
        val member = member(groupNo, uid) ?: return false
        return member.isDeleted == 0
    }

    /** True when the user is on the group's blacklist. */
    fun checkGroupBlacklist(groupNo: String, uid: String): Boolean {
        val member = member(groupNo, uid) ?: return false
        return member.status == STATUS_BLACKLIST
    }

    private fun member(groupNo: String, uid: String) =
        ChannelMembersDbManagerKt.instance.getMembersByUids(groupNo, GROUP, listOf(uid)).firstOrNull()

    companion object {
        private const val PERSONAL: Byte = 1
        private const val GROUP: Byte = 2
        private const val STATUS_BLACKLIST = 2

        private val holder by lazy { UserUtils() }

        @JvmStatic
        fun getInstance(): UserUtils = holder
    }
}
