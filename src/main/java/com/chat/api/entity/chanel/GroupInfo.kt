/*
 * Holds a group's settings as Gson reads them from JSON and turns them into a ChannelPatch for
 * channel storage. Every field is nullable, so a key missing from the JSON stays null instead of
 * taking a default. toChannelPatch splits the fields in two: core channel columns become named
 * patch values, and the other group settings go into a server extras map only when they are
 * non-null. The deprecated createGroupWkChannel sends that patch through ChannelMerger, together
 * with an optional existing channel, and builds a WKChannel from the merged snapshot.
 */
package com.chat.api.entity.chanel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupInfo(
    @field:SerializedName("allow_view_history_msg") val allowViewHistoryMsg: Int?,
    @field:SerializedName("avatar") val avatar: String?,
    @field:SerializedName("category") val category: String?,
    @field:SerializedName("chat_pwd_on") val chatPwdOn: Int?,
    @field:SerializedName("created_at") val createdAt: String?,
    @field:SerializedName("flame") val flame: Int?,
    @field:SerializedName("flame_second") val flameSecond: Int?,
    @field:SerializedName("forbid_member_send_temp_msg") val forbidMemberSendTempMsg: Int?,
    @field:SerializedName("forbidden") val forbidden: Int?,
    @field:SerializedName("forbidden_add_friend") val forbiddenAddFriend: Int?,
    @field:SerializedName("forbidden_expir_time") val forbiddenExpirTime: Long?,
    @field:SerializedName("group_no") val groupNo: String?,
    @field:SerializedName("group_type") val groupType: Int?,
    @field:SerializedName("invite") val invite: Int?,
    @field:SerializedName("history_exit") val historyExit: Int?,
    @field:SerializedName("join_group_remind") val joinGroupRemind: Int?,
    @field:SerializedName("member_count") val memberCount: Int?,
    @field:SerializedName("member_limit") val memberLimit: Int?,
    @field:SerializedName("mute") val mute: Int?,
    @field:SerializedName("mute_expire") val muteExpire: Long?,
    @field:SerializedName("msg") val msg: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("notice") val notice: String?,
    @field:SerializedName("online_count") val onlineCount: Int?,
    @field:SerializedName("quit") val quit: Int?,
    @field:SerializedName("receipt") val receipt: Int?,
    @field:SerializedName("remark") val remark: String?,
    @field:SerializedName("revoke_remind") val revokeRemind: Int?,
    @field:SerializedName("role") val role: Int?,
    @field:SerializedName("save") val save: Int?,
    @field:SerializedName("screen_capture") val screenCapture: Int?,
    @field:SerializedName("screenshot") val screenshot: Int?,
    @field:SerializedName("show_nick") val showNick: Int?,
    @field:SerializedName("status") val status: Int?,
    @field:SerializedName("subscribe_expire") val subscribeExpire: String?,
    @field:SerializedName("top") val top: Int?,
    @field:SerializedName("updated_at") val updatedAt: String?,
    @field:SerializedName("version") val version: Long?,
    @field:SerializedName("pro_expired") val pro_expired: Boolean?,
    @field:SerializedName("upgrade_revert") val upgrade_revert: Boolean?
) {
    @Deprecated("Use toChannelPatch and persist through ChannelRepository")
    fun createGroupWkChannel(
        channel: WKChannel? = null,
    ): WKChannel {
        // With no channel passed in, the merge starts from a null snapshot, so the result holds
        // only what this patch supplies; the source here is always CONVERSATION_SYNC, whoever
        // calls it.
        return WKChannel.fromSnapshot(
            ChannelMerger.merge(
                channel?.toSnapshot(),
                toChannelPatch(ChannelSource.CONVERSATION_SYNC)
            )
        )
    }

    // The caller chooses the source, which travels with the patch; version is passed through as it
    // is, null included.
    fun toChannelPatch(source: ChannelSource): ChannelPatch {
        // orEmpty turns a missing group_no into a non-null string, so the channel key and the
        // avatar path can still be built.
        val groupNo = groupNo.orEmpty()
        // Only values that are present are written into the extras
        val builder = ChannelExtras.empty().buildUpon()
        groupType?.let { builder.put(ChannelExtraKeys.groupType, it) }
        forbiddenAddFriend?.let { builder.put(ChannelExtraKeys.forbiddenAddFriend, it) }
        // Falls back to screenshot when screen_capture is absent
        (screenCapture ?: screenshot)?.let { builder.put(ChannelExtraKeys.screenshot, it) }
        chatPwdOn?.let { builder.put(ChannelExtraKeys.chatPwdOn, it) }
        allowViewHistoryMsg?.let { builder.put(ChannelExtraKeys.allowViewHistoryMsg, it) }
        joinGroupRemind?.let { builder.put(ChannelExtraKeys.joinGroupRemind, it) }
        revokeRemind?.let { builder.put(ChannelExtraKeys.revokeRemind, it) }
        forbidMemberSendTempMsg?.let { builder.put(ChannelExtraKeys.forbidMemberSendTempMsg, it) }
        memberCount?.let { builder.put(ChannelExtraKeys.memberCount, it) }
        memberLimit?.let { builder.put(ChannelExtraKeys.memberLimit, it) }
        muteExpire?.let { builder.put(ChannelExtraKeys.muteExpire, it) }
        onlineCount?.let { builder.put(ChannelExtraKeys.onlineCount, it) }
        role?.let { builder.put(ChannelExtraKeys.role, it) }
        historyExit?.let { builder.put(ChannelExtraKeys.historyExit, it) }
        // The JSON name forbidden_expir_time is stored under the extras key forbiddenExpireTime,
        // which is spelled differently.
        forbiddenExpirTime?.let { builder.put(ChannelExtraKeys.forbiddenExpireTime, it) }
        quit?.let { builder.put(ChannelExtraKeys.quit, it) }
        subscribeExpire?.let { builder.put(ChannelExtraKeys.subscribeExpire, it) }
        notice?.let { builder.put(ChannelExtraKeys.notice, it) }
        // These two values are Boolean, unlike the Int, Long and String values above, so code that
        // reads them from the extras must expect booleans.
        pro_expired?.let { builder.put(ChannelExtraKeys.proExpired, it) }
        upgrade_revert?.let { builder.put(ChannelExtraKeys.upgradeRevert, it) }
        // The core fields all go through asPatchValue, so how a null is handled is left to the
        // patch rather than to the skip-if-null rule used for the extras. The avatar is never read
        // from the avatar field; it is always built from groupNo, so group_no "g1" gives
        // "groups/g1/avatar".
        return ChannelPatch(
            // group channel
            key = ChannelKey(groupNo, 2.toByte()),
            source = source,
            version = version,
            channelName = name.asPatchValue(),
            channelRemark = remark.asPatchValue(),
            showNick = showNick.asPatchValue(),
            top = top.asPatchValue(),
            save = save.asPatchValue(),
            mute = mute.asPatchValue(),
            forbidden = forbidden.asPatchValue(),
            invite = invite.asPatchValue(),
            status = status.asPatchValue(),
            createdAt = createdAt.asPatchValue(),
            updatedAt = updatedAt.asPatchValue(),
            avatar = "groups/$groupNo/avatar".asPatchValue(),
            category = category.asPatchValue(),
            receipt = receipt.asPatchValue(),
            flame = flame.asPatchValue(),
            flameSecond = flameSecond.asPatchValue(),
            serverExtras = builder.build(),
        )
    }
}
