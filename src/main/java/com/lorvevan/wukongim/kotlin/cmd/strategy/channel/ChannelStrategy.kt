/*
 * Handles channel-related server commands: execute dispatches on the command type string to one of
 * four handlers and ignores any other type. Online-status commands become a personal-channel
 * status record, which is compared with a process-wide cache of the last (online, deviceFlag)
 * pair. The record is written to the repository and emitted only when it changed and the write
 * reports a nonzero count. Channel-update commands refetch the channel, copy VIP fields into the
 * stored user info for the current user, post the channel on an event bus and save it. Archive
 * commands only post true on their own event keys.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.channel

import com.obmeren.base.db.ChannelOnlineStatusData
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.DateUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.cmd.strategy.ChannelBaseStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

class ChannelStrategy : ChannelBaseStrategy("subChannel") {
    /**
     * Held in the companion, so one cache is shared by every instance of this strategy for the
     * life of the process.
     */
    companion object {
        // Last known (online, deviceFlag) per "channelId_channelType"
        private val onlineStatusCache = ConcurrentHashMap<String, Pair<Int, Int>>()
    }

    /**
     * Exactly the four type strings that execute branches on.
     */
    override val cmdTypes = listOf(
        "onlineStatus", "channelUpdate",
        "channelArchiveUpdate", "channelArchiveItemUpdate",
    )

    val gson = WKGsonUtils.instance

    override suspend fun execute(
        cmdType: String,
        params: JSONObject,
        json: JSONObject,
        cmd: WKBaseCMDKt?
    ) {
        when (cmdType) {
            "channelArchiveUpdate" -> {
                handelChannelArchiveUpdate()
            }

            "channelArchiveItemUpdate" -> {
                handelChannelArchiveItemUpdate()
            }

            "onlineStatus" -> handleOnlineStatus(json, cmd)
            "channelUpdate" -> handleChannelUpdate(json)
        }
    }

    private suspend fun handleOnlineStatus(
        jsonParam: JSONObject,
        cmd: WKBaseCMDKt?
    ) = withContext(Dispatchers.IO) {
        val uid = jsonParam.optString("uid")
        // Prefers main_device_flag, then device_flag, and ends at 0 when both are absent.
        val mainDeviceFlag = jsonParam.optInt(
            "main_device_flag",
            jsonParam.optInt("device_flag")
        )
        val allOffline = jsonParam.optInt("all_offline", 0)
        // An explicit online key always wins. Without it, {"all_offline":1} gives 0, and a payload
        // with neither key gives 1.
        val online = when {
            jsonParam.has("online") -> jsonParam.optInt("online")
            allOffline == 1 -> 0
            else -> 1
        }
        // lastOffline defaults to the current time in seconds when the payload omits last_offline.
        val status = ChannelOnlineStatusData(
            channelId = uid,
            channelType = WKChannelType.PERSONAL,
            online = online,
            lastOffline = jsonParam.optLong(
                "last_offline",
                DateUtils.getInstance().getCurrentSeconds()
            ),
            deviceFlag = mainDeviceFlag
        )
        val statusState = status.online to status.deviceFlag
        // For example, uid "u1" gives "u1_" followed by the integer value of the personal channel
        // type.
        val cacheKey = "${status.channelId}_${status.channelType.toInt()}"
        val previous = onlineStatusCache[cacheKey]
        Timber.tag("OnlineStatusFlow").i(
            "strategy parsed uid=%s online=%s deviceFlag=%s oldState=%s",
            uid, online, mainDeviceFlag, previous
        )
        // Pair equality compares both the online value and the device flag. A first event for a
        // key finds null, so it always goes on to the database write.
        if (previous == statusState) {
            Timber.tag("OnlineStatusFlow").i(
                "strategy skip unchanged uid=%s state=%s",
                uid, statusState
            )
            return@withContext
        }
        val updated = ChannelRepository.updateOnlineStatus(status)
        val updatedCount = updated.toInt()
        Timber.tag("OnlineStatusFlow").i(
            "strategy db update uid=%s result=%s",
            uid, updatedCount
        )
        // The cache is written only after a nonzero update count. A failed write leaves the old
        // state in place, so an identical later event is tried again rather than skipped.
        if (updatedCount != 0) {
            onlineStatusCache[cacheKey] = statusState
            val emitted = ChannelOnlineStatusEventFlow.instance.emit(status)
            Timber.tag("OnlineStatusFlow").i(
                "strategy emit uid=%s emitted=%s",
                uid, emitted
            )
        } else {
            Timber.tag("OnlineStatusFlow").w(
                "strategy db update failed uid=%s",
                uid
            )
        }
    }

    /**
     * 频道更新
     *
     * @param jsonParam 频道消息
     */

    private suspend fun handleChannelUpdate(jsonParam: JSONObject) = withContext(Dispatchers.IO) {
        Timber.tag("CMDManager").i("频道更新消息 : $jsonParam")
        // Both keys are required. Otherwise the command is logged and nothing else happens.
        if (jsonParam.has("channel_id") && jsonParam.has("channel_type")) {
            val channelId = jsonParam.optString("channel_id")
            // toByte keeps only the low 8 bits, so a value outside the byte range wraps.
            val channelType = jsonParam.optInt("channel_type").toByte()

            val channel = ChannelHelp.fetchChannelAndSave(
                channelId,
                channelType,
                false,
                "cmd handleChannelUpdate"
            )
            if (null != channel) {
                // Only when the updated channel is the logged-in user are vip and vipExpire copied
                // into the stored user info.
                if (channelId == UserSpUtils.getUid()) {
                    val userInfo = UserSpUtils.getUserInfo()
                    userInfo.vip = channel.vip
                    userInfo.vip_expire = channel.vipExpire

                    UserSpUtils.setUserInfo(userInfo)
                }
                // Listeners receive the channel before the save below runs.
                LiveEventBus.get<Any>("update_sign_list")
                    .post(channel)

                ChannelRepository.saveChannel(
                    channel, true,
                    "fetchChannel saveChannel"
                )

            }
        }
    }

    /**
     * Posts only the value true, with no channel details.
     */
    private fun handelChannelArchiveUpdate() {
        LiveEventBus.get<Any>("分组更新").post(true)
    }

    /**
     * Posts only the value true on a key separate from the archive update key.
     */
    private fun handelChannelArchiveItemUpdate() {
        LiveEventBus.get<Any>("分组项更新").post(true)
    }
}
