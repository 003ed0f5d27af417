/*
 * Manages a chat screen's state: paging through its messages, its group member list,
 * temporary-chat settings, and a set of conversation actions. Calls made on the main thread record
 * the load type and pull mode, set the loading state, and then launch work on Dispatchers.IO. That
 * work goes through MessageLoader and the Retrofit services, writes its results to the local
 * database, and publishes them through LiveData, StateFlow and SharedFlow. Each message page gets
 * a new id from messageLoadRequestId, and that id travels in the ChatMessageLoadEvent it produces.
 * The paging flags isCanRefresh and isCanLoadMore are updated from each result.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.reaction.MsgReactionDBManager
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.user.TempConversationSetting
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.ConversationService
import com.chat.api.service.GroupService
import com.chat.api.service.MessageService
import com.chat.api.service.MsgServiceKt
import com.chat.api.service.UserService
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.chat.repository.MessageLoader
import com.chat.uikit.chat.repository.RemoteMessageDataSource
import com.lorvevan.wukongim.kotlin.db.LocalMessageDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Holds per-screen caches and flags that the load methods both read and write. A single instance
 * should serve one open chat.
 */
class ChatViewModel : ChatBaseViewModel() {

    /**
     * Read once, on first use, and then kept for the life of the view model.
     */
    val uid: String by lazy { UserSpUtils.getUid() }
    /**
     * Holds PULL_MODE_REFRESH or PULL_MODE_LOAD_MORE, matching the last paging direction.
     * onCleared reuses it for its final event.
     */
    var currentPullMode: Int = 0
    var currentTipsMsgOrderSeq: Long = 0
    internal val msgService: MsgServiceKt = RetrofitUtils.createService(MsgServiceKt::class.java)
    internal val messageService: MessageService = RetrofitUtils.createService(MessageService::class.java)
    internal val groupService: GroupService = RetrofitUtils.createService(GroupService::class.java)
    internal val userService: UserService = RetrofitUtils.createService(UserService::class.java)
    internal val conversationService: ConversationService = RetrofitUtils.createService(ConversationService::class.java)
    /**
     * Concurrent maps, because the coroutines launched here run on IO threads and touch them at
     * the same time as main-thread callers.
     */
    internal val memberRequestSeqMap = ConcurrentHashMap<String, AtomicInteger>()
    internal val memberRequestInFlightMap = ConcurrentHashMap<String, Boolean>()
    private val tempConversationSettingMap = ConcurrentHashMap<String, TempConversationSetting>()
    private var syncingTempConversationSettingUid: String? = null
    /**
     * Lazy, so it can refer to localMessageDataSource even though that is declared below it. Both
     * objects are created on the first load, not at construction.
     */
    private val messageLoader: MessageLoader by lazy {
        MessageLoader(
            remoteDataSource = RemoteMessageDataSource(
                msgApiService = msgService,
                conversationService = conversationService,
                localRepository = localMessageDataSource
            ),
            localDataSource = localMessageDataSource
        )
    }

    private val localMessageDataSource: LocalMessageDataSource by lazy {
        LocalMessageDataSource(
            dbHelper = DBManager.wkDBHelperKt,
            channelMembersDbManager = ChannelMembersDbManager.getInstance(),
            channelDBManager = ChannelDBManager.getInstance(),
            msgReactionDBManager = MsgReactionDBManager.getInstance()
        )
    }
    var memberSelf: WKChannelMember? = null
    var isRefreshLoading = false
    var isMoreLoading = false
    /**
     * memberCountLiveData returns this same object, so a write through either name reaches the
     * same observers.
     */
    var memberNumberLiveData = MutableLiveData<Int>(0)
    /**
     * Rebuilt by syncChannelMembers. Page 0 clears the list and each later page is appended to it.
     */
    val members: MutableList<WKChannelMember> = ArrayList()
    private val fetchMemberLimit = 100
    /**
     * Caps syncChannelMembers at 50 pages of 100 members, which is 5,000 members at most.
     */
    private val maxSyncAttempts = 50

    private val _messages = MutableLiveData<ChatMessageLoadEvent>()
    val messages: LiveData<ChatMessageLoadEvent> = _messages

    // 内部可变,对外仅只读
    private val _actionFlow = MutableSharedFlow<ChatAction>()
    val actionFlow: SharedFlow<ChatAction> = _actionFlow.asSharedFlow()


    internal val _loadingState = MutableStateFlow<LoadingState>(LoadingState.IDLE)
    val loadingState: StateFlow<LoadingState> = _loadingState.asStateFlow()

    // 首屏加载完成版本号
    internal val _initialLoadCompleteVersion = MutableStateFlow(0)
    val initialLoadCompleteVersion: StateFlow<Int> = _initialLoadCompleteVersion.asStateFlow()

    // 临时会话设置状态
    private val _tempConversationSetting = MutableStateFlow<TempConversationSetting?>(null)
    val tempConversationSetting: StateFlow<TempConversationSetting?> = _tempConversationSetting.asStateFlow()
    // 记录每次分页请求的递增 id
    private val messageLoadRequestId = AtomicLong(0L)
    var currentLoadMessageType: LoadMessageType = LoadMessageType.Normal
    var isCanLoadMore = true
    var isCanRefresh = true

    /**
     * Handed to syncExtraMsgTask's work and emptied in onCleared.
     */
    internal val synExtraMap = ConcurrentHashMap<String, Long>()
    private val chatStyle = MutableLiveData(0)
    val memberCountLiveData: MutableLiveData<Int>
        get() = memberNumberLiveData

    fun getChatStyle(): LiveData<Int> = chatStyle
    fun getLoginUid(): String = uid
    fun currentLoadType(): LoadMessageType = currentLoadMessageType
    fun setLoadType(type: LoadMessageType) {
        currentLoadMessageType = type
    }
    fun hasMoreHistory(): Boolean = isCanRefresh
    fun hasMoreNewer(): Boolean = isCanLoadMore
    fun canLoadMore(): Boolean = isCanLoadMore
    /**
     * Only an alias of canTriggerLoadMessages, so both follow the same rules.
     */
    fun isNotLoading(): Boolean = canTriggerLoadMessages()

    // Group members are fetched again; a personal chat has no member list to reload.
    fun reloadMembers(channelId: String, channelType: Byte) {
        if (channelType != 1.toByte()) syncChannelMembers(channelId)
    }

    // The blacklisted user's channel is stored with status 2 (blacklisted).
    fun handleBlacklistAdded(channelId: String, channelType: Byte) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            ChannelRepository.setChannelField(channelId, channelType, "status", 2)
        }
    }

    /**
     * Hands the work to deleteConversationTask on IO. A failure goes to exceptionHandler instead
     * of back to the caller.
     */
    fun deleteConversation(channelId: String?, channelType: Byte) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            deleteConversationTask(channelId, channelType)
        }
    }

    fun editMessage(
        channelId: String,
        messageId: String,
        channelType: Byte,
        content: String
    ) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            editMessageTask(channelId, messageId, channelType, content)
        }
    }
    /**
     * A cache hit returns at once and leaves tempConversationSetting unchanged. Only a network
     * fetch stores the result and publishes it to the state flow.
     */
    suspend fun fetchTempConversationSetting(uid: String): TempConversationSetting? {
        tempConversationSettingMap[uid]?.let { return it }
        val setting = userService.getTempSetting(uid)
        tempConversationSettingMap[uid] = setting
        _tempConversationSetting.value = setting
        return setting
    }
    /**
     * Only logs and launches the work. All state changes happen inside loadNewerMessages on the IO
     * coroutine.
     */
    fun launchLoadNewerMessages(
        channelId: String,
        channelType: Byte,
        startMessageSeq: Long,
        from: String,
        containsSeq: Boolean,
        maxMsgSeq: Long,
        type: LoadMessageType = LoadMessageType.Normal
    ) {
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "launchLoadNewerMessages channelId=$channelId channelType=${channelType.toInt()} startOrderSeq=$startMessageSeq containsSeq=$containsSeq maxMsgSeq=$maxMsgSeq type=$type from=$from"
        )
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            loadNewerMessages(channelId, channelType, startMessageSeq, from, containsSeq, maxMsgSeq, loadMessageType = type)
        }
    }

    /**
     * Sets the skeleton callback before the first load, so the loader can toggle
     * LoadingState.ShowSkeleton while this sequence runs.
     */
    fun loadInitialMessages(
        channelId: String,
        channelType: Byte,
        chatAroundOrderSeq: Long = 0,
        unreadMessageCount: Long = 0,
        chatMessageLastOrderSeq: Long = 0,
        clearChatUnreadCount: Long = 0,
    ) {
        messageLoader.upDateSkeletonState = { showSkeleton ->
            _loadingState.value = LoadingState.ShowSkeleton(showSkeleton)
        }
        _loadingState.value = LoadingState.LOADING
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // unreadStartSeq is passed only when there are unread messages. For example, a count
            // of 3 with a last order seq of 5000 gives 5000, while a count of 0 gives 0.
            // tipsMsgOrderSeq is always 0 here.
            loadInitialMessagesSequence(
                channelId = channelId,
                channelType = channelType,
                lastPreviewMsgOrderSeq = chatAroundOrderSeq,
                tipsMsgOrderSeq = 0L,
                unreadStartSeq = if (unreadMessageCount > 0) chatMessageLastOrderSeq else 0L,
                lastStartSeq = clearChatUnreadCount
            )
        }
    }

    /**
     * 当前是否允许触发新的消息加载。
     */
    fun canTriggerLoadMessages(): Boolean {
        // Loading is allowed only when no initial, older or newer load is running and the current
        // type is not TipsMsg. InitShowNewMsg overrides every one of these checks. For example,
        // state LoadingNewer with type Normal gives false, but the same state with type
        // InitShowNewMsg gives true.
        return (loadingState.value != LoadingState.LOADING
            && loadingState.value != LoadingState.LoadingOlder
            && loadingState.value != LoadingState.LoadingNewer
            && currentLoadMessageType != LoadMessageType.TipsMsg)
            || currentLoadMessageType == LoadMessageType.InitShowNewMsg
    }

    /**
     * Types 99 and 1006, deleted messages and non-persisted messages are all treated as hidden.
     */
    fun isMessageHidden(msg: WKMsg): Boolean {
        return msg.type == 99
            || msg.type == 1006
            || msg.isDeleted == 1
            || msg.header.noPersist // 不显示非持久化类型的消息
    }

    /**
     * Runs on the IO coroutine started by launchLoadNewerMessages. The request id is taken before
     * the load starts, so a failed request still uses up an id.
     */
    private suspend fun loadNewerMessages(
        channelId: String,
        channelType: Byte,
        startMessageSeq: Long,
        from: String,
        containsSeq: Boolean,
        maxMsgSeq: Long,
        limit: Int = LIMIT,
        loadMessageType: LoadMessageType = LoadMessageType.Normal
    ) {
        val requestId = messageLoadRequestId.incrementAndGet()
        currentLoadMessageType = loadMessageType
        currentPullMode = 1
        _loadingState.value = LoadingState.LoadingNewer
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadNewerMessages start channelId=$channelId channelType=$channelType startOrderSeq=$startMessageSeq containsSeq=$containsSeq maxMsgSeq=$maxMsgSeq limit=$limit type=$loadMessageType from=$from"
        )
        try {
            val result = messageLoader.loadNewerMessages(
                channelId = channelId,
                channelType = channelType,
                firstOrderSeq = startMessageSeq,
                reverse = containsSeq,
                messageSeq = maxMsgSeq,
                limit = limit,
                loadMessageType = loadMessageType
            )
            isRefreshLoading = false
            // The loader's canLoadNewer decides whether the newer direction stays open for later
            // calls.
            isCanLoadMore = result.canLoadNewer
            _loadingState.value = LoadingState.SUCCESS
            WKLoggerUtils.getInstance().d(
                CHAT_LATEST_MESSAGE_SYNC_TAG,
                "loadNewerMessages result channelId=$channelId channelType=$channelType requestId=$requestId size=${result.messages.size} firstSeq=${result.messages.firstOrNull()?.messageSeq} lastSeq=${result.messages.lastOrNull()?.messageSeq} firstOrder=${result.messages.firstOrNull()?.orderSeq} lastOrder=${result.messages.lastOrNull()?.orderSeq} canLoadNewer=${result.canLoadNewer} hasNetwork=${result.hasNetwork} type=$loadMessageType from=$from"
            )
            // Sent with postValue because this runs off the main thread. Newer pages are tagged
            // PULL_MODE_LOAD_MORE.
            _messages.postValue(
                ChatMessageLoadEvent(
                    messages = result.messages,
                    pullMode = PULL_MODE_LOAD_MORE,
                    loadMessageType = loadMessageType,
                    from = from,
                    requestId = requestId
                )
            )
        } catch (error: Exception) {
            WKLoggerUtils.getInstance().e(
                CHAT_LATEST_MESSAGE_SYNC_TAG,
                "loadNewerMessages error channelId=$channelId channelType=$channelType from=$from error=${error.message}"
            )
            error.printStackTrace()
            withContext(Dispatchers.Main) {
                // 主线程回写错误状态
                _loadingState.value = LoadingState.ERROR(error)
            }
        }
    }

    /**
     * Unlike the newer-message path, this sets the request id, the type, the pull mode and
     * LoadingOlder on the calling thread before it launches. Callers can see the LoadingOlder
     * state as soon as the call returns.
     */
    fun loadOlderMessages(
        channelId: String,
        channelType: Byte,
        startMessageSeq: Long,
        from: String,
        containsSeq: Boolean,
        limit: Int = LIMIT,
        type: LoadMessageType = LoadMessageType.Normal
    ) {
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadOlderMessages launch channelId=$channelId channelType=$channelType startOrderSeq=$startMessageSeq containsSeq=$containsSeq limit=$limit type=$type from=$from"
        )
        // A start of 1000 with containsSeq false returns before any state changes or request id is
        // taken.
        if (startMessageSeq == 1000L && !containsSeq) return
        val requestId = messageLoadRequestId.incrementAndGet()
        currentLoadMessageType = type
        currentPullMode = PULL_MODE_REFRESH
        _loadingState.value = LoadingState.LoadingOlder
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val result = messageLoader.loadOlderMessages(
                    channelId = channelId,
                    channelType = channelType,
                    firstOrderSeq = startMessageSeq,
                    reverse = containsSeq,
                    limit = limit,
                    loadMessageType = type
                )
                isMoreLoading = false
                // An older load of type InitShowNewMsg or Go2End also closes the newer direction.
                if (type == LoadMessageType.InitShowNewMsg || type == LoadMessageType.Go2End) {
                    isCanLoadMore = false
                }
                // Only the loader's canLoadOlder result changes isCanRefresh, which hasMoreHistory
                // reports.
                isCanRefresh = result.canLoadOlder
                _loadingState.value = LoadingState.SUCCESS
                WKLoggerUtils.getInstance().d(
                    CHAT_LATEST_MESSAGE_SYNC_TAG,
                    "loadOlderMessages result channelId=$channelId channelType=$channelType requestId=$requestId size=${result.messages.size} firstSeq=${result.messages.firstOrNull()?.messageSeq} lastSeq=${result.messages.lastOrNull()?.messageSeq} firstOrder=${result.messages.firstOrNull()?.orderSeq} lastOrder=${result.messages.lastOrNull()?.orderSeq} canLoadOlder=${result.canLoadOlder} hasNetwork=${result.hasNetwork} type=$type from=$from"
                )
                // Older pages are tagged PULL_MODE_REFRESH, matching currentPullMode set above.
                _messages.postValue(
                    ChatMessageLoadEvent(
                        messages = result.messages,
                        pullMode = PULL_MODE_REFRESH,
                        loadMessageType = type,
                        from = from,
                        requestId = requestId
                    )
                )
            } catch (error: Exception) {
                WKLoggerUtils.getInstance().e(
                    CHAT_LATEST_MESSAGE_SYNC_TAG,
                    "loadOlderMessages error channelId=$channelId channelType=$channelType from=$from error=${error.message}"
                )
                error.printStackTrace()
                withContext(Dispatchers.Main) {
                    // 主线程回写分页异常状态
                    isMoreLoading = false
                    _loadingState.value = LoadingState.ERROR(error)
                }
            }
        }
    }

    /**
     * 在 IO 调度静默开启临时会话。
     *
     * @param channelId 当前聊天正在渲染的频道 ID。
     * @param channelType 当前聊天正在渲染的频道类型。
     */
    fun startTempChatSilently(channelId: String, channelType: Byte) {
        // Applies only to channel type 1 with a non-blank id. Any other input returns before any
        // lookup.
        if (channelId.isBlank() || channelType.toInt() != 1) {
            return
        }

        // 本地已关注时不再开启临时会话
        val localChannel = ChannelRepository.getChannel(channelId, channelType)
        // The follow check reads the local channel on the calling thread, before the launch.
        if (localChannel?.follow == 1) {
            return
        }

        // This coroutine has no exceptionHandler. Failures are expected to come back as
        // TempChatRequestResult.Failure from executeTempChatRequest.
        viewModelScope.launch(Dispatchers.IO) {
            val requestResult = executeTempChatRequest {
                startTempChatRequest(
                    channelId = channelId
                )
            }
            when (requestResult) {
                TempChatRequestResult.Success -> Unit
                is TempChatRequestResult.Failure -> {
                    WKLoggerUtils.getInstance().e(requestResult.message ?: "ChatViewModel.startTempChatSilently error")
                    // The channel id is sent as uid in the failure action, so collectors of
                    // actionFlow can show the status and message.
                    _actionFlow.emit(
                        ChatAction.TempChatStartFailed(
                            uid = channelId,
                            status = requestResult.status,
                            msg = requestResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * 分页拉取频道成员并写入本地，拉取完成后更新自己的成员信息。
     */
    fun syncChannelMembers(channelId: String) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            var page = 0
            var totalCount = 0
            var attempt = 0
            // Pages of fetchMemberLimit (100) members are fetched, at most maxSyncAttempts of
            // them, until a short page arrives, which sets the isSync flag, refreshes memberSelf
            // and posts ChatFetchMemberSuccess.
            while (attempt < maxSyncAttempts) {
                // The empty string is passed as the second argument to every page request. Only
                // page and fetchMemberLimit change from one request to the next.
                val memberResult = groupService.fetchChannelMembersByLimit(channelId, "", page, fetchMemberLimit)
                val memberList = ChannelMemberHelp.convertGroupMembers(memberResult)
                ChannelMemberDbKt.instance.insertOrUpdateMembers(memberList)
                // members is emptied on page 0 and then appended to page by page.
                if (page == 0) members.clear()
                members.addAll(memberList)
                totalCount += memberList.size
                if (page == 0) {
                    statusLiveData.postValue(StatusConst.Status.ChatFirstFetchMemberSuccess)
                }
                // A page shorter than the limit ends the sync. For example, 250 members arrive as
                // pages of 100, 100 and 50, and the third page stops the loop. With exactly 200
                // members, a third, empty page is needed before the loop stops.
                if (memberList.size < fetchMemberLimit) {
                    // The flag key joins the login uid and the channel id, so each user and
                    // channel pair is marked as synced on its own.
                    SPUtils.putBoolean(UserSpUtils.getUid() + channelId + "isSync", true)
                    memberSelf = ChannelMembersDbManager.getInstance().getMember(channelId, 2, uid)
                    statusLiveData.postValue(StatusConst.Status.ChatFetchMemberSuccess)
                    return@launch
                }
                page++
                attempt++
            }
            // Reached only after 50 full pages. Success is reported here, but the isSync flag and
            // memberSelf are left unchanged.
            withContext(Dispatchers.Main) {
                statusLiveData.value = StatusConst.Status.ChatFetchMemberSuccess
            }
        }
    }

    fun syncExtraMsg(channelId: String, channelType: Byte) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            syncExtraMsgTask(channelId, channelType)
        }
    }

    /**
     * 异步加载临时会话状态，避免阻塞主线程。
     *
     * @param uid 目标用户 ID。
     * @param channelType 当前会话类型，仅个人会话执行同步。
     */
    fun syncTempConversationSetting(uid: String, channelType: Byte) {
        // A non-personal chat clears any setting published earlier, so the screen does not show
        // another user's state.
        if (channelType.toInt() != 1) {
            _tempConversationSetting.value = null
            return
        }
        val cached = tempConversationSettingMap[uid]
        if (cached != null) {
            _tempConversationSetting.value = cached
            return
        }
        // Stops a second fetch for the same uid while the first is still running. A different uid
        // replaces the marker and starts its own fetch.
        if (syncingTempConversationSettingUid == uid) return
        syncingTempConversationSettingUid = uid
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            try {
                val setting = userService.getTempSetting(uid)
                tempConversationSettingMap[uid] = setting
                _tempConversationSetting.value = setting
            } finally {
                // The marker is cleared only if it still names this uid. If a fetch for user B
                // started while A's was running, A's finally block leaves B's marker in place.
                if (syncingTempConversationSettingUid == uid) {
                    syncingTempConversationSettingUid = null
                }
            }
        }
    }


    fun updateMemberInfo(channelId: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            updateMemberInfoTask(channelId)
        }
    }

    fun updateMemberNumber(channelId: String, count: Int) {
        // The timestamp is taken on the calling thread before the launch, so it records when the
        // call was made, not when the IO work runs.
        val currentTimeMillis = System.currentTimeMillis()
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            updateMemberNumberTask(channelId, count, currentTimeMillis)
        }
    }

    fun updateMemberNumber(channelId: String, from: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            updateMemberNumberFromSourceTask(channelId, from)
        }
    }



    override fun onCleared() {
        members.clear()
        memberSelf = null
        synExtraMap.clear()
        // Set directly with value, because onCleared runs on the main thread. It sends an empty
        // list with a fresh request id, so any remaining observer sees an empty final event.
        _messages.value = ChatMessageLoadEvent(
            emptyList(),
            currentPullMode,
            currentLoadMessageType,
            "onCleared",
            messageLoadRequestId.incrementAndGet()
        )
        super.onCleared()
    }

    companion object {
        /**
         * Older pages use PULL_MODE_REFRESH and newer pages use PULL_MODE_LOAD_MORE.
         * loadNewerMessages writes the literal 1, which equals the latter.
         */
        const val PULL_MODE_REFRESH = 0
        const val PULL_MODE_LOAD_MORE = 1

        const val SYNC_EXTRA_LIMIT = 2000

        // 最少显示消息数量
        const val MIN_SHOW_MESSAGE_COUNT = 20
        const val CHAT_LATEST_MESSAGE_SYNC_TAG = "CHAT_LATEST_MESSAGE_SYNC_CHAIN"
        const val MESSAGE_LOAD_TAG = "加载消息"
        const val PINNED_TAG = "PINNED_TAG_消息置顶"
        const val PRE_LOAD_COUNT = 50  // 定义预加载的阈值
        /**
         * The default page size for both loadNewerMessages and loadOlderMessages when no limit is
         * passed.
         */
        const val LIMIT = 100
        // 首次进入聊天时的初始消息加载数量
        const val FIRST_LOAD_LIMIT = 20
    }

}
