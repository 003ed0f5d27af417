/*
 * Maps a user record from the API into a channel patch that the channel layer merges and stores.
 * Gson fills the nullable fields. toChannelPatch then splits them: the core channel columns go
 * into the ChannelPatch, and the remaining user settings go into a server extras map built on top
 * of the legacy extra map. toChannelPatchOrNull wraps it so a record without a usable uid yields
 * no patch. The deprecated createUserWkChannel feeds that patch through ChannelMerger to produce a
 * WKChannel directly.
 */
package com.chat.api.entity.chanel

import androidx.annotation.Keep
import com.chat.base.util.BooleanOrIntAdapter
import com.google.gson.annotations.JsonAdapter

@Keep
data class UserInfo (
    val avatar: String?,
    val be_blacklist: Int?,
    val be_deleted: Int?,
    val category: String?,
    val chat_pwd_on: Int?,
    val circle_push: Int?,
    val circle_voice: Int?,
    val circle_shock: Int?,
    val circle_vercode: String?,
    val code: String?,
    val device_flag: Int?,
    val flame: Int?,
    val flame_second: Int?,
    val follow: Int?,
    var is_destroy: Int?,
    val is_friend_validate: Int?,
    val is_receive_stranger_msg: Int?,
    val is_receive_stranger_video: Int?,
    val is_show_last_online: Int?,
    val is_special_short_no: Int?,
    val is_typing: Int?,
    val is_upload_avatar: Int?,
    val last_offline: Long?,
    val mute: Int?,
    val name: String?,
    val online: Int?,
    val receipt: Int?,
    val remark: String?,
    val revoke_remind: Int?,
    val robot: Int?,
    val screen_capture: Int?,
    val screenshot: Int?,
    val seat: Int?,
    val setting_blacklist: Int?,
    val sex: Int?,
    val short_no: String?,
    val sign_list: List<String>?,
    val signature: String?,
    val source_desc: String?,
    var status: Int?,
    val temp: Int?,
    val temp_conversation_vercode: String?,
    val top: Int?,
    val uid: String?,
    val user_status: Int?,
    val username: String?,
    val vercode: String?,

    var version: Long? = null,
    var is_deleted: Int?,
    var updated_at: String? = null,
    var created_at: String? = null,
    var vip: Int? = null,
    var vip_expire: Long? = null,
    var friend_limit: Int? = null,
    var verified: Int? = null,
    var utalk_expired: Long? = null,
    var extra: Map<String, Any>? = null,
    @JsonAdapter(BooleanOrIntAdapter::class)
    var is_premium_short_no: Int? = null,
    val is_safe_notice: Int? = null,
    val phone_auth: Int?=null,
    val email_auth: Int?=null,
    val safe_code_auth: Int?=null,
    val default_auth_method: Int?=null

) {
    // With no existing channel, the merge gets a null base and the result holds only the patch's
    // values. The patch is always tagged CONVERSATION_SYNC, whatever the caller's context.
    @Deprecated(message = "Use toChannelPatch and persist through ChannelRepository")
    fun createUserWkChannel(channel: WKChannel? = null): WKChannel {
        return WKChannel.fromSnapshot(ChannelMerger.merge(channel?.toSnapshot(), toChannelPatch(ChannelSource.CONVERSATION_SYNC)))
    }

    // The channel key, name, remark, flags and timestamps become typed patch fields, and
    // everything else goes into serverExtras. The source is passed through unchanged, and version
    // is copied as-is, including null.
    fun toChannelPatch(source: ChannelSource): ChannelPatch {
        // A null uid becomes an empty string here rather than failing. That yields a key with an
        // empty id, so callers that cannot rule out a missing uid should use toChannelPatchOrNull.
        val resolvedUid = uid.orEmpty()
        // The legacy extra map is loaded first and each non-null typed field is put afterwards. A
        // null field therefore leaves whatever the legacy map held under that key.
        val extrasBuilder = ChannelExtras.fromLegacy(extra).buildUpon()
        is_safe_notice?.let { extrasBuilder.put(ChannelExtraKeys.isSafeNotice, it) }
        phone_auth?.let { extrasBuilder.put(ChannelExtraKeys.phoneAuth, it) }
        email_auth?.let { extrasBuilder.put(ChannelExtraKeys.emailAuth, it) }
        safe_code_auth?.let { extrasBuilder.put(ChannelExtraKeys.safeCodeAuth, it) }
        default_auth_method?.let { extrasBuilder.put(ChannelExtraKeys.defaultAuthMethod, it) }
        sign_list?.let { extrasBuilder.put(ChannelExtraKeys.signList, it) }
        is_special_short_no?.let { extrasBuilder.put(ChannelExtraKeys.isSpecialShortNo, it) }
        is_premium_short_no?.let { extrasBuilder.put(ChannelExtraKeys.isPremiumShortNo, it) }
        verified?.let { extrasBuilder.put(ChannelExtraKeys.verified, it) }
        utalk_expired?.let { extrasBuilder.put(ChannelExtraKeys.utalkExpired, it) }
        vip?.let { extrasBuilder.put(ChannelExtraKeys.vip, it) }
        vip_expire?.let { extrasBuilder.put(ChannelExtraKeys.vipExpire, it) }
        friend_limit?.let { extrasBuilder.put(ChannelExtraKeys.friendLimit, it) }
        be_deleted?.let { extrasBuilder.put(ChannelExtraKeys.beDeleted, it) }
        be_blacklist?.let { extrasBuilder.put(ChannelExtraKeys.beBlacklist, it) }
        revoke_remind?.let { extrasBuilder.put(ChannelExtraKeys.revokeRemind, it) }
        (screen_capture ?: screenshot)?.let { extrasBuilder.put(ChannelExtraKeys.screenshot, it) }
        source_desc?.let { extrasBuilder.put(ChannelExtraKeys.sourceDesc, it) }
        chat_pwd_on?.let { extrasBuilder.put(ChannelExtraKeys.chatPwdOn, it) }
        vercode?.let { extrasBuilder.put(ChannelExtraKeys.vercode, it) }
        sex?.let { extrasBuilder.put(ChannelExtraKeys.sex, it) }
        circle_push?.let { extrasBuilder.put(ChannelExtraKeys.circlePush, it) }
        circle_voice?.let { extrasBuilder.put(ChannelExtraKeys.circleVoice, it) }
        circle_shock?.let { extrasBuilder.put(ChannelExtraKeys.circleShock, it) }
        circle_vercode?.let { extrasBuilder.put(ChannelExtraKeys.circleVercode, it) }
        code?.let { extrasBuilder.put(ChannelExtraKeys.code, it) }
        is_friend_validate?.let { extrasBuilder.put(ChannelExtraKeys.friendValidate, it) }
        is_receive_stranger_msg?.let { extrasBuilder.put(ChannelExtraKeys.receiveStrangerMsg, it) }
        is_receive_stranger_video?.let { extrasBuilder.put(ChannelExtraKeys.receiveStrangerVideo, it) }
        is_show_last_online?.let { extrasBuilder.put(ChannelExtraKeys.showLastOnline, it) }
        is_typing?.let { extrasBuilder.put(ChannelExtraKeys.typing, it) }
        is_upload_avatar?.let { extrasBuilder.put(ChannelExtraKeys.uploadAvatar, it) }
        temp?.let { extrasBuilder.put(ChannelExtraKeys.temp, it) }
        temp_conversation_vercode?.let { extrasBuilder.put(ChannelExtraKeys.tempConversationVercode, it) }

        // The channel type is fixed at 1 for every user patch. Each value goes through
        // asPatchValue, nulls included. avatar ignores the avatar field and is built from the uid:
        // uid "abc" gives "users/abc/avatar", and an empty uid gives "users//avatar". username
        // falls back to name when the username field is null.
        return ChannelPatch(
            key = ChannelKey(resolvedUid, 1),
            source = source,
            version = version,
            channelName = name.asPatchValue(),
            channelRemark = remark.asPatchValue(),
            signature = signature.asPatchValue(),
            top = top.asPatchValue(),
            mute = mute.asPatchValue(),
            follow = follow.asPatchValue(),
            seat = seat.asPatchValue(),
            isDeleted = is_deleted.asPatchValue(),
            createdAt = created_at.asPatchValue(),
            updatedAt = updated_at.asPatchValue(),
            avatar = "users/$resolvedUid/avatar".asPatchValue(),
            online = online.asPatchValue(),
            lastOffline = last_offline.asPatchValue(),
            deviceFlag = device_flag.asPatchValue(),
            receipt = receipt.asPatchValue(),
            robot = robot.asPatchValue(),
            category = category.asPatchValue(),
            username = (username ?: name).asPatchValue(),
            flame = flame.asPatchValue(),
            flameSecond = flame_second.asPatchValue(),
            status = status.asPatchValue(),
            shareNo = short_no.asPatchValue(),
            isDestroy = is_destroy.asPatchValue(),
            userStatus = user_status.asPatchValue(),
            settingBlacklist = setting_blacklist.asPatchValue(),
            serverExtras = extrasBuilder.build()
        )
    }

    // Returns null for a null, empty or whitespace-only uid such as "  ". Otherwise it returns the
    // same patch as toChannelPatch with the given source.
    fun toChannelPatchOrNull(source: ChannelSource): ChannelPatch? {
        uid?.takeIf { it.isNotBlank() } ?: return null
        return toChannelPatch(source)
    }
}
