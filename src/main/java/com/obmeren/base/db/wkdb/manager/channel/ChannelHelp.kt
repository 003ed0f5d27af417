/*
 * Converts channel data between database rows, network and sync entities and WKChannel objects,
 * and saves channels fetched from the server. Rows come in through cursorToChannel and go out
 * through toContentValues. Server, group and user entities become channel patches, which are
 * either merged in memory with the stored snapshot by ChannelMerger or written by
 * ChannelRepository. The suspending save and fetch helpers switch to Dispatchers.IO with the
 * shared exceptionHandler and throw through error() when the repository reports a failure.
 */
package com.obmeren.base.db.wkdb.manager.channel

import android.content.ContentValues
import android.database.Cursor

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.WKCursor
import com.chat.api.entity.chanel.ChannelExtras
import com.chat.api.entity.chanel.ChannelInfoEntity
import com.chat.api.entity.chanel.ChannelMerger
import com.chat.api.entity.chanel.ChannelSource
import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.entity.chanel.PatchValue
import com.chat.api.entity.chanel.UserInfo
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.toChannelPatch
import com.chat.api.entity.message.WKMsg
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.ChannelService
import com.chat.base.util.WKLoggerUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

object ChannelHelp {
    /**
     * Logs the exception message under a fixed tag, and writes a fixed fallback text when the
     * message is null.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, e ->
        WKLoggerUtils.getInstance().tag("Coroutine Exception").d(e.message ?: "未知错误")
    }

    /**
     * Builds a channel in memory from server channel info without saving it: the patch is merged
     * over the channel already stored under the same id and type.
     */
    @Deprecated("Use ChannelInfoEntity.toChannelPatch and ChannelRepository.applyPatch")
    fun fromChannelInfoEntity(info: ChannelInfoEntity): WKChannel? {
        // Info that yields no patch gives null, and no lookup is made.
        val patch = info.toChannelPatch() ?: return null
        // When nothing is stored yet, existing is null and the merge starts from the patch alone.
        val existing = ChannelRepository.getChannel(patch.key.channelId, patch.key.channelType)
        return WKChannel.fromSnapshot(ChannelMerger.merge(existing?.toSnapshot(), patch))
    }

    /**
     * Reads one row at the cursor's current position by column name, so the cursor must already be
     * moved onto a row.
     */
    fun cursorToChannel(cursor: Cursor): WKChannel {
        val channel = WKChannel().apply {
            id = WKCursor.getLong(cursor, "id")
            // Text columns that may be null become empty strings here, but createdAt, updatedAt
            // and avatar keep whatever WKCursor returns.
            channelID = WKCursor.getString(cursor, "channel_id") ?: ""
            channelType = WKCursor.getByte(cursor, "channel_type")
            channelName = WKCursor.getString(cursor, "channel_name") ?: ""
            channelRemark = WKCursor.getString(cursor, "channel_remark") ?: ""
            signature = WKCursor.getString(cursor, "signature") ?: ""
            showNick = WKCursor.getInt(cursor, "show_nick")
            top = WKCursor.getInt(cursor, "top")
            save = WKCursor.getInt(cursor, "save")
            seat = WKCursor.getInt(cursor, "seat")
            mute = WKCursor.getInt(cursor, "mute")
            isDeleted = WKCursor.getInt(cursor, "is_deleted")
            forbidden = WKCursor.getInt(cursor, "forbidden")
            status = WKCursor.getInt(cursor, "status")
            follow = WKCursor.getInt(cursor, "follow")
            invite = WKCursor.getInt(cursor, "invite")
            version = WKCursor.getLong(cursor, "version")
            createdAt = WKCursor.getString(cursor, "created_at")
            updatedAt = WKCursor.getString(cursor, "updated_at")
            avatar = WKCursor.getString(cursor, "avatar")
            online = WKCursor.getInt(cursor, "online")
            lastOffline = WKCursor.getLong(cursor, "last_offline")
            category = WKCursor.getString(cursor, "category") ?: ""
            receipt = WKCursor.getInt(cursor, "receipt")
            robot = WKCursor.getInt(cursor, "robot")
            is_destroy = WKCursor.getInt(cursor, "is_destroy")
            user_status = WKCursor.getInt(cursor, "user_status")
            setting_blacklist = WKCursor.getInt(cursor, "setting_blacklist")
            username = WKCursor.getString(cursor, "username") ?: ""
            avatarCacheKey = WKCursor.getString(cursor, "avatar_cache_key") ?: ""
            flame = WKCursor.getInt(cursor, "flame")
            flameSecond = WKCursor.getInt(cursor, "flame_second")
            deviceFlag = WKCursor.getInt(cursor, "device_flag")
            parentChannelID = WKCursor.getString(cursor, "parent_channel_id") ?: ""
            parentChannelType = WKCursor.getByte(cursor, "parent_channel_type")
            shareNo = WKCursor.getString(cursor, "share_no") ?: ""
            pinned_hide = WKCursor.getInt(cursor, "pinned_hide")
        }
        // Both extras columns hold JSON text and are turned into legacy maps, the same format
        // toContentValues writes back.
        channel.localExtra = jsonToExtrasMap(WKCursor.getString(cursor, "extra"))
        channel.remoteExtraMap = jsonToExtrasMap(WKCursor.getString(cursor, "remote_extra"))
        if (channel.channelID == "fdfa005522b3430aba0e6141cbba5920") {
            Timber.tag("cursor2Channel").i("WKCursor.readString(cursor, WKChannelColumns.avatar_cache_key) %s", channel.avatarCacheKey)
        }
        // The caller gets a new instance rebuilt from a snapshot of the parsed channel, not the
        // parsed object itself.
        return WKChannel.fromSnapshot(channel.toSnapshot())
    }

    /**
     * Fetches one channel and merges it with the stored copy, but never writes it, and it does not
     * switch dispatcher.
     */
    suspend fun fetchChannel(
        channelID: String,
        channelType: Byte,
        from: String
    ): WKChannel? {
        Timber.tag("fetchChannel").d("channelID:$channelID,channelType:$channelType,from:$from")
        val channel = NetworkRuntime.createService(ChannelService::class.java)
            .getChannel(channelID, channelType)

        // A null response gives null, and so does a response that yields no patch.
        return channel?.let { fromChannelInfoEntity(it) }
    }

    /**
     * 从网络获取channel 并保存到本地 如果 needUpdateAvatar true 会更新头像缓存key
     */
    suspend fun fetchChannelAndSave(
        channelID: String,
        channelType: Byte,
        needUpdateAvatar: Boolean = false,
        from: String
    ): WKChannel? = withContext(Dispatchers.IO + exceptionHandler) {
        // A null response, or one that yields no patch, ends the block and returns null before
        // anything is written.
        val patch = NetworkRuntime.createService(ChannelService::class.java)
            .getChannel(channelID, channelType)
            ?.toChannelPatch()
            ?: return@withContext null
        val origin = "fetchChannelAndSave:$from"
        if (needUpdateAvatar) {
            // With needUpdateAvatar, the patch and the new avatar cache key are written inside one
            // repository transaction for this key, and the function returns the value
            // inTransaction gives back.
            ChannelRepository.inTransaction(listOf(patch.key)) {
                val result = ChannelRepository.patchChannel(patch, origin)
                if (!result.success) {
                    error(result.errorMessage ?: "Failed to persist full channel detail")
                }
                // A null result from the field update throws, so the function never quietly
                // returns null after the patch has been written.
                ChannelRepository.setChannelField(
                    channelID = patch.key.channelId,
                    channelType = patch.key.channelType,
                    column = "avatar_cache_key",
                    value = AvatarKeyManager.generateAvatarKey()
                ) ?: error("Failed to update channel avatar cache key")
            }
        } else {
            // A failed write throws with the repository's message, so null from this branch only
            // means the stored read found nothing.
            val result = ChannelRepository.patchChannel(patch, origin)
            if (!result.success) {
                error(result.errorMessage ?: "Failed to persist full channel detail")
            }
            // The result is read back from the repository, so it reflects the merged stored row
            // rather than the bare patch.
            ChannelRepository.getChannel(patch.key.channelId, patch.key.channelType)
        }
    }

    /**
     * Builds the column values for writing a channel row; the id column is never included.
     */
    fun WKChannel?.toContentValues(): ContentValues {
        val values = ContentValues()
        // A null receiver gives an empty ContentValues.
        this ?: return values

        // The key is written only when it is non-empty, so an update with an empty key leaves the
        // stored key unchanged.
        if (!avatarCacheKey.isNullOrEmpty()) {
            values.put("avatar_cache_key", avatarCacheKey)
        }
        values.put("channel_id", channelID)
        values.put("channel_type", channelType)
        values.put("channel_name", channelName)
        values.put("channel_remark", channelRemark)
        values.put("signature", signature)
        values.put("avatar", avatar)
        values.put("top", top)
        values.put("seat", seat)
        values.put("pinned_hide", pinned_hide)
        values.put("save", save)
        values.put("mute", mute)
        values.put("forbidden", forbidden)
        values.put("invite", invite)
        values.put("status", status)
        values.put("is_deleted", isDeleted)
        values.put("follow", follow)
        values.put("version", version)
        values.put("show_nick", showNick)
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        values.put("online", online)
        values.put("last_offline", lastOffline)
        values.put("receipt", receipt)
        values.put("robot", robot)
        values.put("is_destroy", is_destroy)
        values.put("user_status", user_status)
        values.put("setting_blacklist", setting_blacklist)
        values.put("category", category)
        values.put("username", username)
        values.put("flame", flame)
        values.put("flame_second", flameSecond)
        values.put("device_flag", deviceFlag)
        values.put("parent_channel_id", parentChannelID)
        values.put("parent_channel_type", parentChannelType)
        values.put("share_no", shareNo)
        // Both extras are stored as JSON text that jsonToExtrasMap can read back.
        values.put("extra", localExtrasSnapshot().toJson())
        values.put("remote_extra", serverExtrasSnapshot().toJson())

        return values
    }

    fun GroupInfo.groupInfoToChannel(): WKChannel? {
        val groupId = groupNo ?: return null
        // Group lookups use the group channel type, and a null group number gives null.
        val existing = ChannelRepository.getChannel(groupId, WKChannelType.GROUP)
        // Like the other converters, this merges in memory and saves nothing.
        return WKChannel.fromSnapshot(
            ChannelMerger.merge(
                snapshot = existing?.toSnapshot(),
                patch = toChannelPatch(ChannelSource.GROUP_LIST)
            )
        )
    }

    /**
     * Wraps ChannelExtras parsing and returns the legacy map shape stored on WKChannel.
     */
    fun jsonToExtrasMap(json: String?): HashMap<String, Any> {
        return ChannelExtras.fromJson(json).toLegacyMap()
    }

    /**
     * Resolves the sender as a personal channel and caches it on the message, so later calls skip
     * the lookup.
     */
    fun WKMsg.resolveMessageFrom(): WKChannel? {
        // A message with no sender id never triggers a lookup.
        if (fromUID == null) return null
        return if (from == null) {
            // If the lookup finds nothing, from stays null and the next call queries the
            // repository again.
            ChannelRepository.getChannel(fromUID, WKChannelType.PERSONAL).also { from = it }
        } else {
            from
        }
    }

    /**
     * Writes group channels in one batch call and throws if the repository reports failure.
     */
    suspend fun saveGroupInfos(groupInfoList: List<GroupInfo>?, from: String) = withContext(Dispatchers.IO + exceptionHandler) {
        // A null or empty list returns at once without calling the repository.
        if (groupInfoList.isNullOrEmpty()) return@withContext
        // Only groups with a non-blank group number become channel patches
        val patches = groupInfoList.mapNotNull { info ->
            info.groupNo?.takeIf { it.isNotBlank() }?.let { info.toChannelPatch(ChannelSource.GROUP_LIST) }
        }
        // When every group number is blank, the patch list is empty but is still passed on.
        val result = ChannelRepository.patchChannels(
            patches = patches,
            from = from,
        )
        if (!result.success) {
            error(result.errorMessage ?: "Failed to save group channels")
        }
    }

    /**
     * Loads the stored channel and sets a new avatar cache key on the returned object; a missing
     * channel gives null.
     */
    suspend fun updateChannelAvatarKey(
        channelID: String,
        channelType: Byte,
        from: String
    ): WKChannel? = withContext(Dispatchers.IO + exceptionHandler) {
        val channel = ChannelDBManagerKt.getInstance().queryChannel(channelID, channelType) ?: return@withContext null
        // The new key comes from AvatarKeyManager, which gets the id, type and caller tag along
        // with it.
        channel.avatarCacheKey = AvatarKeyManager.bumpChannelAvatarKey2(channelID, channelType, from)
        channel
    }

    /**
     * 客户端不保存entity 实体现在 直接添加是返回 WKChannel
     */
    fun UserInfo.userInfoToChannel(channel: WKChannel? = null): WKChannel {
        // Nothing is read from the repository: the merge uses only the channel passed in, and a
        // null channel leaves the friend patch as the only source.
        val patch = buildFriendPatch(channel)
        return WKChannel.fromSnapshot(
            ChannelMerger.merge(
                snapshot = channel?.toSnapshot(),
                patch = patch
            )
        )
    }

    /**
     * Makes a friend-sync patch, adding a follow value when the server gave none and there is no
     * local channel yet.
     */
    fun UserInfo.buildFriendPatch(channel: WKChannel? = null) = toChannelPatch(ChannelSource.FRIEND_SYNC).let {
        // Example: a new user with no follow value and no channel gets follow = 1, while the same
        // user with an existing channel keeps the patch as built.
        if (channel == null && follow == null) {
            it.copy(follow = PatchValue.Value(1))
        } else {
            it
        }
    }

    /**
     * A null or blank uid gives null; any other uid gives the same patch as buildFriendPatch.
     */
    fun UserInfo.buildPatchForUser(channel: WKChannel? = null) = uid?.takeIf { it.isNotBlank() }?.let {
        buildFriendPatch(channel)
    }

}
