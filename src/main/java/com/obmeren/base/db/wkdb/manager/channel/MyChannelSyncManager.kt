/*
 * Keeps the signed-in user's own personal channel (type 1, id equal to the stored uid) in the
 * local channel store and pushes it to MyChannelFlowManager. At login, seedMyChannelFromLogin
 * writes the login name and short number as a patch, reads the stored record back and publishes
 * it. Later, syncMyChannel refreshes the channel from the server under a mutex, throttled by a
 * shared last-sync timestamp that resetSyncTimestamp clears so the next call fetches.
 */
package com.obmeren.base.db.wkdb.manager.channel

import com.chat.api.entity.chanel.ChannelKey
import com.chat.api.entity.chanel.ChannelPatch
import com.chat.api.entity.chanel.ChannelSource
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.chanel.asPatchValue
import com.chat.api.flow.MyChannelFlowManager
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal object MyChannelSyncManager {

    /**
     * Example: a fetch at 10_000 ms and a call at 13_000 ms give 3_000 < 5_000, so the cached
     * channel is returned.
     */
    private const val MIN_SYNC_INTERVAL_MS = 5_000L
    private val syncMutex = Mutex()
    /**
     * At 0, now minus this value far exceeds the window, so the next non-forced sync fetches.
     */
    private var lastSyncAtMillis = 0L

    fun publishOwnChannel(channel: WKChannel?, from: String) {
        val selfUid = UserSpUtils.getUid()
        // Null channels, other types and other users' channels are dropped without posting.
        if (channel == null || channel.channelType.toInt() != 1 || channel.channelID != selfUid) {
            return
        }
        MyChannelFlowManager.postMyChannelUpdate(channel, from)
    }

    fun resetSyncTimestamp() {
        lastSyncAtMillis = 0L
    }

    /**
     * The own channel (type 1) as the login answer describes it; null without a uid.
     */
    private fun buildLoginUserChannelPatch(loginData: UserInfoEntity): ChannelPatch? {
        val key = ChannelKey.from(loginData.uid, 1) ?: return null
        return ChannelPatch(
            key = key,
            source = ChannelSource.LOGIN_BOOTSTRAP,
            channelName = loginData.name.asPatchValue(),
            shareNo = loginData.short_no.asPatchValue(),
        )
    }

    suspend fun seedMyChannelFromLogin(loginData: UserInfoEntity, from: String): WKChannel? = withContext(Dispatchers.IO) {
        val patch = buildLoginUserChannelPatch(loginData) ?: return@withContext null
        val patchResult = ChannelRepository.patchChannel(patch, from)
        if (!patchResult.success) {
            WKLoggerUtils.getInstance().e("MyChannelSyncManager", "event=login_channel_seed_failed from=$from error=${patchResult.errorMessage.orEmpty()}")
            return@withContext null
        }
        // Reading back after the patch publishes the stored record, not just the fields the patch
        // carried.
        val localChannel = ChannelRepository.getChannel(patch.key.channelId, patch.key.channelType)
        publishOwnChannel(localChannel, from)
        localChannel
    }

    suspend fun syncMyChannel(from: String, force: Boolean = false): WKChannel? = withContext(Dispatchers.IO) {
        val selfUid = UserSpUtils.getUid()
        // Without a uid or token, nothing is fetched and the timestamp stays unchanged.
        if (selfUid.isBlank() || UserSpUtils.getToken().isBlank()) {
            return@withContext null
        }
        // Concurrent callers wait here, so a second caller sees the first one's timestamp and
        // takes the cached path.
        syncMutex.withLock {
            val localChannel = ChannelRepository.getChannel(selfUid, WKChannelType.PERSONAL)
            val now = System.currentTimeMillis()
            // Within the throttle window, reuse the cached channel instead of fetching again
            if (!force && localChannel != null && now - lastSyncAtMillis < MIN_SYNC_INTERVAL_MS) {
                MyChannelFlowManager.postMyChannelUpdate(localChannel, "$from-local")
                return@withContext localChannel
            }
            // Set before fetching, so the window applies even if the fetch returns null.
            lastSyncAtMillis = now
            val fetched = ChannelHelp.fetchChannelAndSave(selfUid, 1, false, from)
            MyChannelFlowManager.postMyChannelUpdate(fetched, from)
            fetched
        }
    }
}
