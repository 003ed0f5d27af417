package com.chat.base.task

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MsgServiceKt
import com.chat.base.global.WKConstants
import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonObject
import com.lorvevan.wukongim.WKIM
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * 消息附件同步管理器
 *
 * 提供扩展消息（extraMsg）和消息回应（reaction）的同步功能。
 * 通过 RetrofitUtils + MsgServiceKt + AppTaskScope 执行异步请求。
 */
object MessageSyncTaskManager {

    /**
     * Sent as the limit of a single request; each call makes only one request and does not page
     * through further results.
     */
    private const val SYNC_EXTRA_LIMIT = 2000

    /**
     * 创建 MsgServiceKt 实例
     */
    private val msgService: MsgServiceKt by lazy {
        RetrofitUtils.createService(MsgServiceKt::class.java)
    }

    /**
     * 同步扩展消息（异步版本）
     *
     * 在 AppTaskScope 中执行，将远程扩展消息持久化到本地。
     * 以频道ID + 频道类型为 key 记录已同步的版本号，避免同一版本重复同步。
     *
     * @param channelId   频道ID
     * @param channelType 频道类型
     */
    @JvmStatic
    fun launchSyncExtraMsg(channelId: String, channelType: Byte) {
        // Returns at once; the caller gets no result, and failures are only logged inside
        // syncExtraMsg.
        AppTaskScope.scope.launch {
            syncExtraMsg(channelId, channelType)
        }
    }

    /**
     * 同步消息回应（异步版本）
     *
     * 在 AppTaskScope 中执行，将远程回应数据持久化到本地。
     *
     * @param channelId   频道ID
     * @param channelType 频道类型
     * @param maxSeq      本地最大消息序列号
     */
    @JvmStatic
    fun launchSyncReaction(channelId: String, channelType: Byte, maxSeq: Long) {
        AppTaskScope.scope.launch {
            syncReaction(channelId, channelType, maxSeq)
        }
    }

    /**
     * 同步扩展消息（挂起版本，供协程内直接调用）
     *
     * 流程：检查登录状态 → 查询本地 extraVersion → 若该版本未同步过则调用网络 →
     *       保存到本地。
     */
    suspend fun syncExtraMsg(channelId: String, channelType: Byte) {
        // When not logged in, this returns before the version map is touched, so a later call
        // still syncs.
        if (!WKConstants.isLogin()) {
            return
        }
        val msgManager = WKIM.getInstance().msgManager
        val extraVersion = msgManager.getMsgExtraMaxVersionWithChannel(channelId, channelType)
        // Channel ID and numeric type are concatenated, for example "abc" with type 2 gives
        // "abc2".
        val syncKey = "$channelId${channelType.toInt()}"

        // 以频道ID + 频道类型为 key，已同步的版本不低于本地版本时跳过
        val lastSyncedVersion = syncedExtraVersionMap[syncKey]
        // The first call for a channel always proceeds; later calls proceed only once the local
        // extra version has risen past the recorded one.
        if (lastSyncedVersion != null && lastSyncedVersion >= extraVersion) {
            // 已同步过，跳过
            return
        }

        // 在请求前记录版本号
        syncedExtraVersionMap[syncKey] = extraVersion
        // The version is recorded before this request; if it fails the record is dropped so a
        // later call retries the same version.
        try {
            val params = JsonObject().apply {
                addProperty("channel_id", channelId)
                addProperty("channel_type", channelType)
                addProperty("extra_version", extraVersion)
                addProperty("limit", SYNC_EXTRA_LIMIT)
                addProperty("source", WKConstants.getDeviceUUID())
            }
            val list = msgService.syncExtraMsg(params)
            WKLoggerUtils.getInstance().d("MessageSyncTaskManager", "syncExtraMsg size=${list.size}")
            WKIM.getInstance().msgManager.saveRemoteExtraMsg(
                WKChannel(channelId, channelType),
                list
            )
        } catch (e: Throwable) {
            syncedExtraVersionMap.remove(syncKey, extraVersion)
            WKLoggerUtils.getInstance().e("MessageSyncTaskManager", "syncExtraMsg failed: ${e.message}")
        }
    }

    /**
     * 同步消息回应（挂起版本，供协程内直接调用）
     *
     * 流程：检查登录状态 → 调用网络 → 保存到本地。
     */
    suspend fun syncReaction(channelId: String, channelType: Byte, seq: Long) {
        // Unlike syncExtraMsg, this keeps no record of earlier syncs, so every call sends a
        // request.
        if (!WKConstants.isLogin()) {
            return
        }
        try {
            val params = JsonObject().apply {
                addProperty("channel_id", channelId)
                addProperty("channel_type", channelType)
                addProperty("seq", seq)
            }
            val list = msgService.syncReaction(params)
            WKLoggerUtils.getInstance().d("MessageSyncTaskManager", "syncReaction size=${list.size}")
            WKIM.getInstance().msgManager.saveMessageReactions(list)
        } catch (e: Throwable) {
            WKLoggerUtils.getInstance().e("MessageSyncTaskManager", "syncReaction failed: ${e.message}")
        }
    }

    // 以频道ID + 频道类型为 key，记录已同步的 extraVersion，避免重复同步
    private val syncedExtraVersionMap = ConcurrentHashMap<String, Long>()
}
