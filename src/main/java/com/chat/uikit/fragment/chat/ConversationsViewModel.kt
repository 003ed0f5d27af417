package com.chat.uikit.fragment.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.conversation.ConversationSyncReqNew
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.ConversationService
import com.chat.api.entity.reminder.WKReminder
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.enity.ConversationMsg
import com.chat.uikit.kotlin.entity.GetNoticeRep
import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.lorvevan.wukongim.manager.ConversationManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * State of the chats tab, shared by the tab and its archive pages: the sorted conversation list,
 * the select mode, batch actions, reminders, deletions and the connection status.
 */
class ConversationsViewModel : BaseViewModel() {

    val selectModelFlow = MutableSharedFlow<SelectModelState>(extraBufferCapacity = 8)
    val conversationActionFlow = MutableSharedFlow<ConversationAction>(extraBufferCapacity = 8)
    val reminderFlow = MutableSharedFlow<List<WKReminder>>(extraBufferCapacity = 8)
    val deleteConversationFlow = MutableSharedFlow<AddOnDeleteMsgData>(extraBufferCapacity = 16)
    val connectStatusLiveData = MutableLiveData<Int>()

    private val _conversations = MutableStateFlow<List<ConversationMsg>>(emptyList())
    val conversations: StateFlow<List<ConversationMsg>> = _conversations.asStateFlow()

    private val handler = createCoroutineExceptionHandler { Timber.tag(TAG).e(it) }
    private var noticeRows: List<ConversationMsg> = emptyList()
    private var conversationRows: List<ConversationMsg> = emptyList()
    private val refreshLock = Mutex()

    init {
        viewModelScope.launch {
            deleteConversationFlow.collect { removeConversation(it.channelId, it.channelType) }
        }
        // Received messages save their conversations and announce them in batches: the list is read again.
        viewModelScope.launch {
            ConversationManagerKt.instance.getBatchRefreshConversationFlow().collect { refreshConversations() }
        }
    }

    private fun publish() {
        _conversations.value = noticeRows + conversationRows
    }

    /** The system notice, ad and banner rows shown above the conversations. */
    fun updateNotices(rep: GetNoticeRep) {
        val notices = rep.notices
        val rows = mutableListOf<ConversationMsg>()
        notices?.notice?.notice_list?.firstOrNull()?.let { notice ->
            rows.add(ConversationMsg(WKUIConversationMsg(), 1).apply { this.notice = notice })
        }
        notices?.ad?.notice_list?.firstOrNull()?.let { ad ->
            rows.add(ConversationMsg(WKUIConversationMsg(), 2).apply { this.notice = ad })
        }
        notices?.banner?.takeIf { it.notice_list.isNotEmpty() }?.let { banner ->
            rows.add(ConversationMsg(WKUIConversationMsg(), 3).apply { this.banner = banner })
        }
        noticeRows = rows
        publish()
    }

    /** Reads every conversation from the database and publishes them sorted. */
    fun refreshConversations() {
        viewModelScope.launch(Dispatchers.IO + handler) {
            // One read at a time, each published in turn: a read begun before a conversation was
            // deleted can't publish after the read that follows the delete.
            refreshLock.withLock {
                conversationRows = loadConversations()
                publish()
            }
        }
    }

    suspend fun loadConversations(): List<ConversationMsg> {
        val rows = ConversationDbManagerKt.instance.queryConversationList().map { uiConversationMsg ->
            ConversationMsg(uiConversationMsg).apply { unReadCount = uiConversationMsg.unreadCount }
        }
        return SortConversationTask(rows.toMutableList(), this).invoke()
    }

    /**
     * Saves the conversations and their latest messages that changed on the server since the
     * stored version, handles the commands received while offline, then reads the list again.
     */
    fun syncConversation() {
        viewModelScope.launch(Dispatchers.IO + handler) {
            // A failed sync leaves the stored conversations; the commands and the list still load.
            runCatching {
                val version = ConversationDbManager.getInstance().queryMaxVersion()
                val rep = RetrofitUtils.createService(ConversationService::class.java)
                    .conversationSyncNew(ConversationSyncReqNew(UserSpUtils.getDeviceUUID(), 20, version))
                ConversationManagerKt.instance.saveSyncChat(rep, version, null)
            }.onFailure { Timber.tag(TAG).e(it) }
            SyncCmdTask().invoke()
            refreshLock.withLock {
                conversationRows = loadConversations()
                publish()
            }
        }
    }

    /**
     * Shows the refreshed [channel] on its conversation; returns whether a listed conversation
     * belongs to it.
     */
    fun updateConversationWithChannel(channel: WKChannel): Boolean {
        conversationRows.firstOrNull {
            it.type == 0 &&
                it.uiConversationMsg.channelID == channel.channelID &&
                it.uiConversationMsg.channelType == channel.channelType
        } ?: return false
        // The rows are read again (the stored channel with them): a row changed in place is in the
        // old list too, so the list's diff would see no change and keep its name, icons and place.
        refreshConversations()
        return true
    }

    fun removeConversation(channelId: String, channelType: Byte) {
        conversationRows = conversationRows.filterNot {
            it.uiConversationMsg.channelID == channelId && it.uiConversationMsg.channelType == channelType
        }
        publish()
        // A read still running (a channel's refresh) may hold the row: the list is read again after it.
        refreshConversations()
    }

    /** Leaves select mode. */
    fun postCancelSelect() {
        selectModelFlow.tryEmit(SelectModelState.NoneState)
    }

    /** Reports a notice view or click; the answer is not used. */
    fun statisticsNotice(req: NoticeStatisticsReq2) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            StatisticsNoticeTask(req).invoke()
        }
    }

    /** Unread messages of all listed conversations whose channel is not muted. */
    fun getAllUnreadCount(): Int = _conversations.value
        .filter { it.type == 0 && it.uiConversationMsg.getWkChannel()?.mute != 1 }
        .sumOf { it.uiConversationMsg.unreadCount }

    companion object {
        private const val TAG = "ConversationsViewModel"

        /**
         * A conversation row is valid when its channel or its last message is known; invalid
         * rows are sorted after the valid ones.
         */
        @JvmStatic
        fun isConversationMsgValid(model: ConversationsViewModel, msg: ConversationMsg): Boolean {
            val uiConversationMsg = msg.uiConversationMsg
            return uiConversationMsg.getWkChannel() != null || uiConversationMsg.getWkMsg() != null
        }
    }
}
