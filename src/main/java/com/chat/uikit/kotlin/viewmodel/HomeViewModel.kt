/*
 * Coordinates home-screen background work from viewModelScope: paged friend sync, my-channel sync,
 * polling of friends' online status, conversation extra sync, circle push refresh, notice
 * stay-time upload and residual message loading. Online status goes from userService.onlineUsers
 * into resolveOnlineStatus, which compares server values with a local state map and keeps only the
 * differences; applyOnlineStatusChanges then writes those to the channel repository and emits them
 * as one batch. The local map is shared through localOnlineStateCache. It is built from the cache,
 * from followed friends in ChannelMemory or from the database, updated in place by each poll, and
 * set to null after every friend sync page so the next poll rebuilds it. Friend sync pages by
 * version, saves the version after each page, and keeps the existing online values when it patches
 * channels.
 */
package com.chat.uikit.kotlin.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.ChannelOnlineStatusData
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.flow.ConversationRefreshReason
import com.obmeren.base.db.wkdb.help.ConversationHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelMemory
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channel.ChannelWriteResult
import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.obmeren.base.db.wkdb.manager.reaction.MsgReactionDBManager
import com.chat.api.entity.chanel.ChannelPatch
import com.chat.api.entity.chanel.PatchValue
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.oss.FileSts
import com.chat.api.entity.user.UserOnlineModel
import com.chat.api.net.NetworkRuntime
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.OssManager
import com.chat.api.service.CircleService
import com.chat.api.service.ConversationService
import com.chat.api.service.FriendService
import com.chat.api.service.MsgServiceKt
import com.chat.api.service.UserService
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.chat.repository.MessageLoader
import com.chat.uikit.chat.repository.RemoteMessageDataSource
import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2
import com.chat.uikit.kotlin.service.NoticeService
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.cmd.strategy.channel.ChannelOnlineStatusEventFlow
import com.lorvevan.wukongim.kotlin.db.LocalMessageDataSource
import com.lorvevan.wukongim.manager.ConversationManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * 首页 Tab 共享的 ViewModel，负责好友/频道同步、在线状态刷新和消息预取。
 */
class HomeViewModel : BaseViewModel() {
    /**
     * Created eagerly because messageLoader's remote data source needs both msgService and
     * conversationService.
     */
    private val msgService = RetrofitUtils.createService(MsgServiceKt::class.java)
    private val conversationService = RetrofitUtils.createService(
        ConversationService::class.java,
    )
    /**
     * Created on first access through the companion factories, so screens that never use this
     * service do not build it.
     */
    private val circleService: CircleService by lazy {
        createCircleService()
    }
    private val userService: UserService by lazy {
        createUserService()
    }
    private val friendService: FriendService by lazy {
        createFriendService()
    }

    /**
     * Reads localMessageDataSource, which is declared below. Both are lazy, so the declaration
     * order does not matter, and the local and remote sources share one LocalMessageDataSource
     * instance.
     */
    private val messageLoader: MessageLoader by lazy {
        MessageLoader(
            localMessageDataSource,
            RemoteMessageDataSource(
                msgService,
                conversationService,
                localMessageDataSource,
            ),
        )
    }

    private val localMessageDataSource by lazy {
        LocalMessageDataSource(
            DBManager.wkDBHelperKt,
            ChannelMembersDbManager.getInstance(),
            ChannelDBManager.getInstance(),
            MsgReactionDBManager.getInstance()
        )
    }

    /**
     * Holds the running job so initSyncFriends can skip a second launch while a sync is still
     * active.
     */
    private var syncFriendsJob: Job? = null
    private var syncMyChannelJob: Job? = null

    /**
     * Set right after each onlineUsers fetch returns, before any filtering is done.
     */
    private var lastUpdateOnlineTime = 0L
    /**
     * Map from friend uid to last known online state, shared between polls and friend sync. A null
     * or empty value makes loadLocalOnlineStates rebuild it from memory or the database.
     */
    private var localOnlineStateCache: MutableMap<String, LocalOnlineState>? = null

    /**
     * 用户在线状态最小本地缓存。
     * 这里只保留当前状态判定需要的三项。
     */
    private data class LocalOnlineState(
        var online: Int,
        var deviceFlag: Int,
        var lastOffline: Long,
    )

    private fun logSyncStart(version: Long) {
        Timber.tag(SYNC_FRIEND_PERF_TAG).i(
            "stage=start version=%s limit=%s maxAttempts=%s",
            version,
            SYNC_FRIEND_LIMIT,
            SYNC_MAX_SYNC_ATTEMPTS,
        )
    }

    /**
     * The key is scoped by uid, so each account on the device keeps its own friend sync cursor.
     */
    private fun friendSyncVersionKey(): String {
        return UserSpUtils.getUid() + "_friend_sync_version"
    }

    /**
     * SPUtils.getLong is used without a default, so whatever it returns for a missing key is the
     * starting version of a first sync.
     */
    private fun getFriendSyncVersion(): Long {
        return SPUtils.getLong(friendSyncVersionKey())
    }

    /*
        1.获取用户sts token
     */
    fun getOssStsToken() {
        // The STS result is only logged here. The callback does nothing else with it.
        viewModelScope.launch {
            OssManager.getFileStsForNet(object : OssManager.OssGetStsCallback {
                override fun onFileSts(sts: FileSts?) {
                    WKLoggerUtils.getInstance().d("获取Oss fileSts", "fileSts:${sts}")
                }

            })
        }
    }

    /**
     * 在线状态过滤结果：发生变化的列表和本地未命中的数量。
     */
    private data class FilterOnlineStatusResult(
        val changedList: MutableList<ChannelOnlineStatusData>,
        val unknownLocalCount: Int,
    )

    /**
     * 在线状态解析结果，附带本地缓存规模和来源。
     */
    private data class OnlineStatusResolveResult(
        val changedList: MutableList<ChannelOnlineStatusData>,
        val localSize: Int,
        val cacheSource: String,
        val unknownLocalCount: Int,
    )

    // 同步联系人
    fun initSyncFriends() {
        if (syncFriendsJob?.isActive == true) {
            Timber.tag(SYNC_FRIEND_PERF_TAG).i("stage=skip reason=already_running")
            return
        }
        syncFriendsJob = viewModelScope.launch(Dispatchers.IO) {
            syncFriends()
        }
    }

    /**
     * The from tag is only passed on to the sync manager and written to the logs, so callers can
     * be told apart.
     */
    fun initSyncMyChannel(from: String = "HomeViewModel") {
        if (syncMyChannelJob?.isActive == true) {
            Timber.tag(TAG).i("syncMyChannel skip already running from=%s", from)
            return
        }
        syncMyChannelJob = viewModelScope.launch(Dispatchers.IO) {
            // CancellationException is rethrown so cancelling viewModelScope still stops the
            // coroutine. Any other failure is logged and swallowed, and the job ends quietly.
            try {
                MyChannelSyncManager.syncMyChannel(from)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "syncMyChannel failed from=%s", from)
                WKLoggerUtils.getInstance()
                    .e("syncMyChannel", "from=$from event=sync_my_channel_failed", e)
            }
        }
    }

    //获取在线状态
    suspend fun onLineStatus(): Pair<Int, Int> {
        // Returns the PC client's online flag and mute-of-app flag, after pushing any friend
        // status changes to the database and the event flow. For example, if the server reports
        // pc.online=1 and mute_of_app=0, the pair is (1, 0), whatever the friend changes are.
        val startTime = System.currentTimeMillis()
        val model = userService.onlineUsers()
        lastUpdateOnlineTime = System.currentTimeMillis()
        val (pcOnline, pcMuteOfApp) = storePcOnlineStatus(model)
        val friendsSize = model.friends?.size ?: 0
        Timber.tag(ONLINE_STATUS_PERF_TAG).i(
            "stage=fetch_result friendsSize=%s costMs=%s",
            friendsSize,
            System.currentTimeMillis() - startTime,
        )
        // A null friend list gives no changes at this point, because the filter loop never runs
        // and the fallback needs friendsSize > 0.
        val resolveResult = resolveOnlineStatus(model.friends)
        val changeList = resolveResult.changedList
        // A null friends list (not an empty one) is treated as everyone offline. Each local
        // channel that markOnlineChannelsOffline returns is set to online=0 in the cache, so the
        // next poll compares against offline.
        if (model.friends == null) {
            val offlineChannels = markOnlineChannelsOffline()
            offlineChannels.forEach { localOnlineStateCache?.get(it.channelId)?.online = 0 }
            changeList.addAll(offlineChannels)
        }
        Timber.tag(ONLINE_STATUS_PERF_TAG).i(
            "stage=filter_result friendsSize=%s localSize=%s cacheSource=%s unknownLocal=%s changedSize=%s costMs=%s",
            friendsSize,
            resolveResult.localSize,
            resolveResult.cacheSource,
            resolveResult.unknownLocalCount,
            changeList.size,
            System.currentTimeMillis() - startTime,
        )
        // Nothing changed, so the database write and the event emission are skipped. The PC status
        // was already stored by storePcOnlineStatus.
        if (changeList.isEmpty()) {
            Timber.tag(ONLINE_STATUS_PERF_TAG).i(
                "stage=finish changedSize=0 totalCostMs=%s",
                System.currentTimeMillis() - startTime,
            )
            return Pair(pcOnline, pcMuteOfApp)
        }
        val applyResult = applyOnlineStatusChanges(changeList)
        val dbAffected = applyResult.first
        val enqueueSize = applyResult.second
        Timber.tag(ONLINE_STATUS_PERF_TAG).i(
            "stage=finish changedSize=%s dbAffected=%s enqueueSize=%s totalCostMs=%s",
            changeList.size,
            dbAffected,
            enqueueSize,
            System.currentTimeMillis() - startTime,
        )
        return Pair(pcOnline, pcMuteOfApp)
    }

    // 同步会话扩展
    fun syncConversationExtras() {
        // Runs on IO with the shared exceptionHandler, and the try block also catches exceptions
        // inside the coroutine.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                // Asks the server only for extras newer than the highest version stored locally.
                val maxVersion = ConversationDbManager.getInstance().queryExtraMaxVersion()
                val jsonObject = JsonObject()
                jsonObject.addProperty("version", maxVersion)
                val extras = NetworkRuntime
                    .createService(ConversationService::class.java)
                    .conversationExtraSync(jsonObject)
                val list = extras.map { ConversationHelp.syncExtraToConversationExtra(it) }
                // Saved extras are mapped back to UI conversation messages. Entries with no
                // matching conversation are dropped by mapNotNull.
                val dbList = ConversationDbManager
                    .getInstance()
                    .saveConversationExtras(list)
                    .orEmpty()
                    .mapNotNull { ConversationDbManager.getInstance().getUIConversationMsg(it.channelID, it.channelType) }

                // More than 2000 refreshed conversations are sent as one batch notification.
                // Smaller sets are pushed one by one, and only the last push has isEnd=true, which
                // marks the end of the group.
                if (dbList.size > 2000) {
                    ConversationManagerKt.instance
                        .notifyBatchRefreshConversation(dbList, "saveMsgExtras")
                } else {
                    dbList.forEachIndexed { index, item ->
                        ConversationFlowManager.pushRefreshConversation(
                            msg = item,
                            isEnd = index == dbList.lastIndex,
                            reason = ConversationRefreshReason.MSG_EXTRA_CHANGED,
                            source = "saveMsgExtras",
                        )
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    //同步朋友圈推送状态
    fun refreshCirclePush() {
        viewModelScope.launch(exceptionHandler) {
            val circlePushRep = circleService.getUserCirclePush()
            // The local setting is overwritten only when the server returns a value. A null
            // circle_push leaves the stored user info unchanged.
            if (circlePushRep.circle_push != null) {
                UserSpUtils.getUserInfo().apply {
                    setting.circle_push = circlePushRep.circle_push ?: 0
                    UserSpUtils.setUserInfo(this)
                }
            }
        }
    }

    /**
     * Delegates to MessageLoader on IO. Errors go to exceptionHandler and are not reported back to
     * the caller.
     */
    fun loadResidualMsg(channelId: String, channelType: Byte) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            messageLoader.loadResidualMessage(channelId, channelType)
        }
    }

    //上传阅读时长
    fun uploadStayTime() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Expects the stored value as "noticeNo,duration", for example "N1,4500", which gives
            // notice N1 with a stay time of 4500. An empty value, or any value that does not split
            // into exactly two fields, sends nothing.
            val stayTime = SPUtils.getString("stayTime")
            if (!TextUtils.isEmpty(stayTime)) {
                val storedFields = stayTime.split(",")
                if (storedFields.size == 2) {
                    val noticeNo = storedFields[0]
                    val duration = storedFields[1].toLong()
                    val action = NoticeStatisticsReq2.Action(NoticeStatisticsReq2.STAY_TIME, duration)
                    val req = NoticeStatisticsReq2(listOf(noticeNo), listOf(action))
                    reportNoticeStatistics(req)
                }
            }
        }
    }

    /**
     * The stored stayTime is cleared only when the response is ApiResponse.Success. A failed
     * report leaves it in place, so a later uploadStayTime call sends it again.
     */
    fun reportNoticeStatistics(req: NoticeStatisticsReq2) {
        viewModelScope.launch(exceptionHandler) {
            val apiService = RetrofitUtils.createService(NoticeService::class.java)
            val apiResponse = apiService.statisticsNotice(req).toApiResponse()

            if (apiResponse is ApiResponse.Success) {
                val data = apiResponse.data
                SPUtils.putString("stayTime", "")        }
        }
    }

    /**
     * Keeps a friend's current online fields when a sync patch is written, so friend sync does not
     * reset presence. The in-memory channel is used first, then the local state map, and otherwise
     * all three fields are set to 0.
     */
    private fun buildOnlineStatusPatch(
        patch: ChannelPatch,
        localOnlineStateMap: Map<String, LocalOnlineState>,
    ): ChannelPatch {
        val friendUid = patch.key.channelId
        val memoryChannel = ChannelMemory.getFromMemory(friendUid, patch.key.channelType)
        val localState: LocalOnlineState? = if (memoryChannel != null) {
            LocalOnlineState(
                online = memoryChannel.online,
                deviceFlag = memoryChannel.deviceFlag,
                lastOffline = memoryChannel.lastOffline.toLong(),
            )
        } else {
            localOnlineStateMap[friendUid]
        }
        return if (localState != null) {
            patch.copy(
                online = PatchValue.Value(localState.online),
                lastOffline = PatchValue.Value(localState.lastOffline),
                deviceFlag = PatchValue.Value(localState.deviceFlag),
            )
        } else {
            patch.copy(
                online = PatchValue.Value(0),
                lastOffline = PatchValue.Value(0L),
                deviceFlag = PatchValue.Value(0),
            )
        }
    }

    /**
     * Friends with no uid are skipped. Friends missing from the local map are only counted as
     * unknown. Null server fields count as 0.
     */
    private fun filterOnlineStatusChanges(
        friendList: List<UserOnlineModel.Friend>?,
        localOnlineStateMap: MutableMap<String, LocalOnlineState>,
    ): FilterOnlineStatusResult {
        var unknownLocalCount = 0
        val changeList = ArrayList<ChannelOnlineStatusData>()

        friendList?.forEach { friend ->
            val friendUid = friend.uid ?: return@forEach
            val onlineValue = friend.online ?: 0
            val lastOfflineValue = (friend.last_offline ?: 0).toLong()
            val deviceFlagValue = friend.device_flag ?: 0

            val localState = localOnlineStateMap[friendUid]
            if (localState == null) {
                unknownLocalCount += 1
                return@forEach
            }

            // Example: local online=1 and deviceFlag=0, server online=0 and last_offline=500.
            // onlineChanged is true, so a change is added with lastOffline=500. lastOffline alone
            // counts only while the friend is offline; while online, a different last_offline is
            // ignored.
            val onlineChanged = localState.online != onlineValue || localState.deviceFlag != deviceFlagValue
            val lastOfflineChanged = onlineValue == 0 && localState.lastOffline != lastOfflineValue
            if (!onlineChanged && !lastOfflineChanged) {
                return@forEach
            }

            changeList.add(
                ChannelOnlineStatusData(
                    channelId = friendUid,
                    channelType = WKChannelType.PERSONAL,
                    online = onlineValue,
                    lastOffline = lastOfflineValue,
                    deviceFlag = deviceFlagValue,
                ),
            )
            // The local entry is updated in place. When the map is the shared cache, later polls
            // see the new values without reloading.
            localState.online = onlineValue
            localState.deviceFlag = deviceFlagValue
            localState.lastOffline = lastOfflineValue
        }

        return FilterOnlineStatusResult(changeList, unknownLocalCount)
    }

    /**
     * Uses the cache or memory first, and reloads from the database when too many friends are
     * missing locally.
     */
    private fun resolveOnlineStatus(
        friendList: List<UserOnlineModel.Friend>?,
    ): OnlineStatusResolveResult {
        val friendsSize = friendList?.size ?: 0
        var (localOnlineStateMap, cacheSource) = loadLocalOnlineStates()
        var filterResult = filterOnlineStatusChanges(friendList, localOnlineStateMap)

        // Fallback rule: the source was not the database and more than a quarter of the friends
        // were unknown. Example: 100 friends with 30 unknown gives 30 > 25, so the database is
        // reloaded. With 25 unknown it is not. The cache is cleared before the database is queried
        // again.
        if (cacheSource != "db" && friendsSize > 0 && filterResult.unknownLocalCount > friendsSize / 4) {
            localOnlineStateCache = null
            val dbState = loadLocalOnlineStates(forceDb = true)
            localOnlineStateMap = dbState.first
            cacheSource = dbState.second
            // The filter runs again on the fresh map, so the returned changes and
            // unknownLocalCount come from the database view only.
            filterResult = filterOnlineStatusChanges(friendList, localOnlineStateMap)
            Timber.tag(ONLINE_STATUS_PERF_TAG).i(
                "stage=filter_fallback unknownLocal=%s friendsSize=%s cacheSource=%s",
                filterResult.unknownLocalCount,
                friendsSize,
                cacheSource,
            )
        }

        return OnlineStatusResolveResult(
            changedList = filterResult.changedList,
            localSize = localOnlineStateMap.size,
            cacheSource = cacheSource,
            unknownLocalCount = filterResult.unknownLocalCount,
        )
    }

    /**
     * The database is written first and the events are emitted second. Returns the affected row
     * count and the number of items emitted.
     */
    private suspend fun applyOnlineStatusChanges(
        changeList: List<ChannelOnlineStatusData>,
    ): Pair<Int, Int> {
        val dbAffected = ChannelRepository.updateOnlineStatusList(changeList)
        var enqueueSize = 0
        enqueueSize = ChannelOnlineStatusEventFlow.instance.emitBatch(changeList)
        return Pair(dbAffected, enqueueSize)
    }

    /**
     * Builds offline changes for personal channels from the database query that are still online
     * or have a lastOffline above 0. Their stored lastOffline and deviceFlag are kept.
     */
    private fun markOnlineChannelsOffline(): MutableList<ChannelOnlineStatusData> {
        val localOnlineChannels = ChannelDBManager
            .getInstance()
            .queryChannels(WKChannelType.PERSONAL, 1, 1)
        val changeList = ArrayList<ChannelOnlineStatusData>()

        localOnlineChannels
            .filter { it.online == 1 || it.lastOffline > 0 }
            .forEach { channel ->
                channel.online = 0
                changeList.add(
                    ChannelOnlineStatusData(
                        channelId = channel.channelID,
                        channelType = WKChannelType.PERSONAL,
                        online = 0,
                        lastOffline = channel.lastOffline.toLong(),
                        deviceFlag = channel.deviceFlag,
                    ),
                )
            }

        return changeList
    }

    /**
     * A missing pc block is stored as 0 for both flags, under keys scoped by uid.
     */
    private fun storePcOnlineStatus(
        model: UserOnlineModel,
    ): Pair<Int, Int> {
        val pcOnline = model.pc?.online ?: 0
        val pcMuteOfApp = model.pc?.mute_of_app ?: 0
        SPUtils.putInt(UserSpUtils.getUid() + "_pc_online", pcOnline)
        SPUtils.putInt(UserSpUtils.getUid() + "_mute_of_app", pcMuteOfApp)
        return Pair(pcOnline, pcMuteOfApp)
    }

    /**
     * Order: a non-empty cache, then followed and non-blacklisted personal channels in
     * ChannelMemory, then a database query. forceDb skips the first two. Whatever is loaded
     * becomes the new shared cache.
     */
    private fun loadLocalOnlineStates(
        forceDb: Boolean = false,
    ): Pair<MutableMap<String, LocalOnlineState>, String> {
        val cachedState = localOnlineStateCache
        if (!forceDb && cachedState != null && cachedState.isNotEmpty()) {
            return Pair(cachedState, "cache")
        }

        val memoryChannels = if (!forceDb) {
            ChannelMemory
                .allChannels
                .filter(::isFollowedFriendChannel)
        } else {
            emptyList<WKChannel>()
        }

        val localOnlineChannels = memoryChannels.ifEmpty {
            ChannelDBManager
                .getInstance()
                .queryOnlineChannels(WKChannelType.PERSONAL, 1, 0)
        }
        // "db" is reported both when forceDb is set and when memory had no followed friends.
        // resolveOnlineStatus uses this label to skip a second database reload.
        val cacheSource = if (memoryChannels.isNotEmpty()) "memory" else "db"

        val localOnlineStateMap = localOnlineChannels.associateTo(LinkedHashMap()) { channel ->
            channel.channelID to LocalOnlineState(
                online = channel.online,
                deviceFlag = channel.deviceFlag,
                lastOffline = channel.lastOffline.toLong(),
            )
        }.toMutableMap()
        localOnlineStateCache = localOnlineStateMap
        return Pair(localOnlineStateMap, cacheSource)
    }

    /**
     * The state map is loaded from the database once and shared by every page, so later pages keep
     * presence values written by earlier ones.
     */
    private suspend fun syncFriends() {
        val limit = SYNC_FRIEND_LIMIT
        val maxSyncAttempts = SYNC_MAX_SYNC_ATTEMPTS
        var currentVersion = getFriendSyncVersion()
        val localOnlineStateMap = loadLocalOnlineStates(forceDb = true).first
        logSyncStart(currentVersion)
        var successfulBatches = 0
        var totalSyncedCount = 0
        var syncAttempt = 0
        var consecutiveErrors = 0

        // Stops after SYNC_MAX_SYNC_ATTEMPTS loop passes or after SYNC_FAILURE_COUNT failures in a
        // row. A successful page resets the error count.
        while (syncAttempt < maxSyncAttempts && consecutiveErrors < SYNC_FAILURE_COUNT) {
            syncAttempt++

            try {
                val batchResult = syncFriendBatch(currentVersion, localOnlineStateMap)
                if (batchResult.size == 0) {
                    break
                }

                successfulBatches++
                consecutiveErrors = 0
                totalSyncedCount += batchResult.size

                // A full page whose highest version does not move past the current one would be
                // requested again with the same result, so the loop stops here and does not save
                // the version.
                if (batchResult.nextVersion <= currentVersion && batchResult.size >= limit) {
                    break
                }

                // The version is saved after every successful page, so an interrupted sync resumes
                // from the last completed page. Example: 2500 friends with limit 1000 gives pages
                // of 1000, 1000 and 500, and the last page is marked completed.
                currentVersion = batchResult.nextVersion
                SPUtils.putLong(friendSyncVersionKey(), currentVersion)

                if (batchResult.completed) {
                    break
                }
            } catch (exception: CancellationException) {
                Timber.tag(SYNC_FRIEND_PERF_TAG).i("stage=cancelled")
                throw exception
            } catch (exception: Exception) {
                consecutiveErrors++
                WKLoggerUtils.getInstance().e(SYNC_FRIEND_PERF_TAG, "syncFriendBatch failed on attempt $syncAttempt:  errorMessage:${exception.message}")
                exception.printStackTrace()
            }
        }

        // Posted once the loop ends, whether the pages succeeded, failed or stopped early, so the
        // friend list screen reloads.
        LiveEventBus.get<Any>("更新好友列表").post("刷新好友列表")
    }

    /**
     * 联系人同步单页结果。
     */
    private data class FriendSyncBatchResult(
        val size: Int,
        val nextVersion: Long,
        val completed: Boolean,
    )

    /**
     * Fetches one page after version, turns each user into a channel patch that keeps online
     * state, saves the patches, and then refreshes the local state map from the stored rows.
     */
    private suspend fun syncFriendBatch(
        version: Long,
        localOnlineStateMap: MutableMap<String, LocalOnlineState>,
    ): 	FriendSyncBatchResult {
        val limit = SYNC_FRIEND_LIMIT
        val syncFriends = friendService.syncFriends(
            version,
            limit,
            API_VERSION,
        )
        /**
         * An empty page is reported as size 0, which makes syncFriends stop without saving a
         * version.
         */
        if (syncFriends.isEmpty()) {
            return FriendSyncBatchResult(size = 0, nextVersion = version, completed = true)
        }
        val friendList = ArrayList<ChannelPatch>()
        /**
         * Only non-blank uids are looked up. Results are indexed by uid below, and users without a
         * stored channel get null.
         */
        val channelDbList = ChannelRepository.getChannelsByIds(
            syncFriends.mapNotNull { user -> user.uid?.takeIf(String::isNotBlank) },
            WKChannelType.PERSONAL,
        )
        var invalidFriendCount = 0
        var firstInvalidVersion: Long? = null
        syncFriends.forEach { user ->
            val channelDb = channelDbList[user.uid.orEmpty()]
            val channelPatch = with(ChannelHelp) { user.buildPatchForUser(channelDb) }
            // Users with no patch are only counted and logged, with the version of the first one.
            // They are still part of size and nextVersion.
            if (channelPatch == null) {
                invalidFriendCount += 1
                if (firstInvalidVersion == null) {
                    firstInvalidVersion = user.version
                }
            }
            if (channelPatch != null) {
                friendList.add(channelPatch)
            }
        }
        val patchList = friendList.map { patch ->
            buildOnlineStatusPatch(patch, localOnlineStateMap)
        }
        if (invalidFriendCount > 0) {
            Timber.tag(SYNC_FRIEND_PERF_TAG).w(
                "stage=skip_invalid reason=blank_uid count=%s firstVersion=%s",
                invalidFriendCount,
                firstInvalidVersion,
            )
        }

        /**
         * A failed write throws through error(). syncFriends counts that as a failed attempt, and
         * the version is not advanced.
         */
        val persistResult = persistFriendPatches(patchList)
        if (!persistResult.success) {
            error(persistResult.errorMessage ?: "Failed to persist friend sync page")
        }
        /**
         * Rows are read back after the write so the state map reflects what was actually stored.
         */
        val persistedChannels = ChannelRepository.getChannels(
            patchList.map { patch ->
                patch.key
            },
        )
        cacheLocalOnlineStates(persistedChannels, localOnlineStateMap)

        /**
         * nextVersion is the highest user version on the page, and a null version counts as the
         * request version. A page smaller than the limit is the last one.
         */
        return FriendSyncBatchResult(
            size = syncFriends.size,
            nextVersion = syncFriends.maxOf { user -> user.version ?: version },
            completed = syncFriends.size < limit,
        )
    }

    /**
     * Every friend sync write is tagged with the source "friendSync".
     */
    private fun persistFriendPatches(patchList: List<ChannelPatch>): ChannelWriteResult {
        return ChannelRepository.patchChannels(
            patches = patchList,
            from = "friendSync",
        )
    }

     /**
     * 用落库后的频道在线状态更新本地状态表，并使缓存失效。
     */
    private fun cacheLocalOnlineStates(
        dbList: List<WKChannel>,
        localOnlineStateMap: MutableMap<String, LocalOnlineState>,
    ) {
        // The shared cache is cleared after the map is updated, so the next poll rebuilds it from
        // memory or the database.
        val onlineStateList = dbList
        onlineStateList
            .forEach { friendDb ->
                localOnlineStateMap[friendDb.channelID] = LocalOnlineState(
                    online = friendDb.online,
                    deviceFlag = friendDb.deviceFlag,
                    lastOffline = friendDb.lastOffline.toLong(),
                )
            }
        localOnlineStateCache = null
    }

    companion object {
        const val TAG = "TabViewModel"
        const val API_VERSION = 1
        /**
         * Page size for each friend sync request. A page that returns fewer items than this ends
         * the sync.
         */
        const val SYNC_FRIEND_LIMIT = 1_000
        const val SYNC_FAILURE_COUNT = 3
        const val SYNC_MAX_SYNC_ATTEMPTS = 30
        private const val ONLINE_STATUS_PERF_TAG = "OnlineStatusPerf"
        private const val SYNC_FRIEND_PERF_TAG = "SyncFriendPerf"

        /**
         * Only personal channels with follow == 1 and setting_blacklist == 0 are taken from memory
         * as a source of online state.
         */
        private fun isFollowedFriendChannel(channel: WKChannel): Boolean {
            return channel.channelType == WKChannelType.PERSONAL &&
                channel.follow == 1 &&
                channel.setting_blacklist == 0
        }

        private fun createCircleService(): CircleService {
            return RetrofitUtils.createService(CircleService::class.java)
        }

        private fun createUserService(): UserService {
            return RetrofitUtils.createService(UserService::class.java)
        }

        /**
         * Built through NetworkRuntime, while the circle and user services are built through
         * RetrofitUtils.
         */
        private fun createFriendService(): FriendService {
            return NetworkRuntime.createService(FriendService::class.java)
        }
    }
}
