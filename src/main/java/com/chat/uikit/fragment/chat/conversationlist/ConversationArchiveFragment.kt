package com.chat.uikit.fragment.chat.conversationlist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.ConversationService
import com.chat.base.base.WKBaseFragment
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.R
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.chat.uikit.databinding.FragmentConversationArchiveBinding
import com.chat.uikit.enity.ConversationMsg
import com.chat.uikit.fragment.chat.BatchDeleteConversationEvent
import com.chat.uikit.fragment.chat.ConversationAction
import com.chat.uikit.fragment.chat.ConversationsViewModel
import com.chat.uikit.fragment.chat.UnreadCountFlowManager
import com.obmeren.base.db.ChannelOnlineStatusData
import com.lorvevan.wukongim.kotlin.cmd.strategy.channel.ChannelOnlineStatusEventFlow
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.flow.RefreshConversationEvent
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.flow.ReminderFlowManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One page of the chats tab: the conversations of one channel archive (all, people, groups,
 * unread, or a user archive). The list comes from the shared [ConversationsViewModel]; the
 * listeners beside this file keep single rows current.
 */
class ConversationArchiveFragment : WKBaseFragment<FragmentConversationArchiveBinding>() {

    private val sharedViewModel: ConversationsViewModel by ViewModelLazy(
        ConversationsViewModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityViewModelFactoryProducer(this),
        ActivityViewModelExtrasProducer(null, this),
    )
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelStoreOwnerProducer(FragmentProvider(this)).invoke()
    }
    private val archiveViewModel: ConversationArchiveViewModel by ViewModelLazy(
        ConversationArchiveViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate),
        ViewModelExtrasProducer(null, ownerDelegate),
    )

    lateinit var conversationAdapter: ConversationAdapter
    val messageIndexer = MessageIndexer()
    val presenter = Presenter()
    private val requests = ConcurrentHashMap<String, Boolean>()
    private var archiveItemKeys: Set<Pair<String, Byte>> = emptySet()

    override fun getViewBinding(): FragmentConversationArchiveBinding =
        FragmentConversationArchiveBinding.inflate(layoutInflater)

    fun getConversationsViewModel(): ConversationsViewModel = sharedViewModel

    fun getCurrentChannelArchive(): ChannelArchive? = arguments?.getParcelable(KEY_ARCHIVE)

    override fun initView() {
        conversationAdapter = ConversationAdapter(lifecycle, lifecycleScope, sharedViewModel, emptyList())
        conversationAdapter.setListener(object : ConversationAdapter.IListener {
            override fun onMenuAction(item: ConversationAdapter.ItemMenu, msg: WKUIConversationMsg, channel: WKChannel?) {
                onConversationMenu(item, msg, channel)
            }
        })
        // A tap on a row's content opens its chat.
        conversationAdapter.addChildClickViewIds(R.id.contentLayout)
        conversationAdapter.setOnItemChildClickListener { _, _, position ->
            val msg = conversationAdapter.getItem(position).uiConversationMsg
            RouterManager.openChat(ChatViewMenu(requireActivity(), msg.channelID, msg.channelType, 0, false))
        }
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        wkVBinding.recyclerView.adapter = conversationAdapter
    }

    override fun initData() {
        super.initData()
        val selectModelManager = ConversationArchiveSelectModelManager(conversationAdapter)
        LiveEventBus.get("wk_exit_chat", WKChannel::class.java).observe(viewLifecycleOwner, InitListenerObserver { channel ->
            lifecycleScope.launch(createCoroutineExceptionHandler()) {
                ChannelExitListener(this@ConversationArchiveFragment, channel).onChannelExit()
            }
        })
        viewLifecycleOwner.lifecycleScope.launch(createCoroutineExceptionHandler()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { loadArchiveItems() }
                launch { sharedViewModel.conversations.collect { applyConversations(it) } }
                launch { sharedViewModel.selectModelFlow.collect { selectModelManager.applySelectModelState(it) } }
                launch { sharedViewModel.conversationActionFlow.collect { onConversationAction(it) } }
                launch { RefreshConversationFlowListener(this@ConversationArchiveFragment).collectRefreshEvents(this) }
                launch { ClearMsgFlowListener(this@ConversationArchiveFragment).collectClearMsgs() }
                launch { AvatarRefreshObserver(this@ConversationArchiveFragment).observe() }
                launch { GroupAvatarObserver(this@ConversationArchiveFragment).observe() }
                launch { SignAssetsObserver(this@ConversationArchiveFragment).observe() }
                launch { ReminderFlowManager.newReminderFlow.collect(NewReminderCollector(this@ConversationArchiveFragment)) }
                launch {
                    MsgFlowManager.refreshMsgFlow.collect { event ->
                        if (isReady()) ConversationRefreshObserver(this@ConversationArchiveFragment, event.msg).observe()
                    }
                }
                launch {
                    ChannelOnlineStatusEventFlow.instance.batchOnlineStatusFlow
                        .collect(OnlineStatusCollector(this@ConversationArchiveFragment))
                }
            }
        }
    }

    /** A user archive lists only the channels stored as its items. */
    suspend fun loadArchiveItems() {
        val archive = getCurrentChannelArchive() ?: return
        if (archive.isDefaultChannelArchive()) return
        val archiveId = archive.channel_archive_id ?: return
        val repository = ChannelArchiveRepository.getInstance(requireContext().applicationContext, UserSpUtils.uid)
        archiveItemKeys = repository.getArchiveItems(archiveId)
            .map { it.channel_id to it.channel_type.toByte() }
            .toSet()
        applyConversations(sharedViewModel.conversations.value)
    }

    private fun belongsToArchive(item: ConversationMsg): Boolean {
        val archive = getCurrentChannelArchive() ?: return true
        val msg = item.uiConversationMsg
        return when {
            archive.isAllChannelArchive() -> true
            archive.isPersonChannelArchive() -> msg.channelType == 1.toByte()
            archive.isGroupChannelArchive() -> msg.channelType == 2.toByte()
            archive.isUnreadChannelArchive() -> msg.unreadCount > 0
            else -> (msg.channelID to msg.channelType) in archiveItemKeys
        }
    }

    private suspend fun applyConversations(all: List<ConversationMsg>) {
        if (!isReady()) return
        val list = sortConversationSnapshot(all.filter { belongsToArchive(it) }, this)
        conversationAdapter.submitListWithDiff(list, "archive:${getCurrentChannelArchive()?.channel_archive_id}")
    }

    private fun onConversationMenu(item: ConversationAdapter.ItemMenu, msg: WKUIConversationMsg, channel: WKChannel?) {
        val channelId = msg.channelID
        val channelType = msg.channelType
        when (item) {
            ConversationAdapter.ItemMenu.Delete -> {
                lifecycleScope.launch(Dispatchers.IO + createCoroutineExceptionHandler()) {
                    ConversationDbManagerKt.getInstance().deleteConversation(channelId, channelType)
                    sharedViewModel.removeConversation(channelId, channelType)
                }
            }
            ConversationAdapter.ItemMenu.Top, ConversationAdapter.ItemMenu.Mute -> {
                val key = if (item == ConversationAdapter.ItemMenu.Top) "top" else "mute"
                val current = if (item == ConversationAdapter.ItemMenu.Top) channel?.top else channel?.mute
                val requestKey = "$channelId:$channelType:$key"
                if (requests.putIfAbsent(requestKey, true) != null) return
                lifecycleScope.launch(createCoroutineExceptionHandler { requests.remove(requestKey) }) {
                    updateChannelSetting(channelType, channelId, key, if (current == 1) 0 else 1, this@ConversationArchiveFragment, requestKey)
                }
            }
        }
    }

    /**
     * Batch actions apply to the rows selected on the page the user is looking at: on the server
     * first, then here; a refused request leaves the rows as they are.
     */
    private suspend fun onConversationAction(action: ConversationAction) {
        if (!isReady() || !isResumed) return
        val selected = conversationAdapter.data.filter { it.type == 0 && it.isSelect }.map { it.uiConversationMsg }
        if (selected.isEmpty()) return
        val event = batchOnServer(action, selected)
        if (event is BatchDeleteConversationEvent.Failure) {
            WKToastUtils.getInstance().showToastNormal(event.message)
            return
        }
        withContext(Dispatchers.IO) {
            selected.forEach { msg ->
                when (action) {
                    ConversationAction.BatchDeleteConversation ->
                        ConversationDbManagerKt.getInstance().deleteConversation(msg.channelID, msg.channelType)
                    ConversationAction.BatchClearUnreadConversation ->
                        ConversationDbManagerKt.instance.clearUnreadAndNotify(msg.channelID, msg.channelType)
                }
            }
        }
        if (action == ConversationAction.BatchDeleteConversation) {
            selected.forEach { sharedViewModel.removeConversation(it.channelID, it.channelType) }
        } else {
            sharedViewModel.refreshConversations()
        }
        sharedViewModel.postCancelSelect()
        UnreadCountFlowManager.postUnreadCountChanged("batch:$action")
    }

    /** conversations/batchdelete or coversation/batchclearUnread with the [selected] channels. */
    private suspend fun batchOnServer(action: ConversationAction, selected: List<WKUIConversationMsg>): BatchDeleteConversationEvent {
        val conversations = JsonArray()
        selected.forEach { conversations.add(JsonObject().apply { addProperty("channel_id", it.channelID); addProperty("channel_type", it.channelType) }) }
        val body = JsonObject().apply { add("conversations", conversations) }
        val service = RetrofitUtils.createService(ConversationService::class.java)
        return runCatching {
            if (action == ConversationAction.BatchDeleteConversation) service.batchDelete(body) else service.batchClearUnread(body)
            BatchDeleteConversationEvent.Success(selected.map { it.channelID to it.channelType }.toSet())
        }.getOrElse { BatchDeleteConversationEvent.Failure(it.message.orEmpty()) }
    }

    fun requestMap(): MutableMap<String, Boolean> = requests

    fun isReady(): Boolean = isAdded && view != null && this::conversationAdapter.isInitialized

    fun loadConversationMsgs(): List<ConversationMsg> = conversationAdapter.data.toList()

    fun checkTopConversation(item: ConversationMsg): Boolean = item.uiConversationMsg.getWkChannel()?.top == 1

    fun shouldRefreshOnlineStatus(): Boolean = isReady() && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** Applies an online state to the row's channel; returns whether the row changed. */
    fun applyOnlineStatus(data: ChannelOnlineStatusData, position: Int): Boolean {
        val item = conversationAdapter.data.getOrNull(position) ?: return false
        val channel = item.uiConversationMsg.getWkChannel() ?: return false
        if (channel.online == data.online && channel.deviceFlag == data.deviceFlag) return false
        channel.online = data.online
        channel.deviceFlag = data.deviceFlag
        if (data.online == 0) channel.lastOffline = data.lastOffline
        item.isRefreshChannelInfo = true
        conversationAdapter.notifyItemChanged(position, item)
        return true
    }

    /** A reminder arrived for the conversation at [index]: its reminder tags are drawn again. */
    fun delegateHandleMsgAt(index: Int, conversation: ConversationMsg) {
        conversation.isResetReminders = true
        conversationAdapter.notifyItemChanged(index, conversation)
    }

    /** A conversation changed: it is updated in place, or the list is read again when new. */
    suspend fun delegateRefreshEvent(event: RefreshConversationEvent, scope: CoroutineScope) {
        val refreshed = event.conversationMsg
        val index = withMainContext {
            conversationAdapter.data.indexOfFirst {
                it.uiConversationMsg.channelID == refreshed.channelID && it.uiConversationMsg.channelType == refreshed.channelType
            }
        }
        if (index == -1) {
            if (event.isEnd) scope.launch { sharedViewModel.refreshConversations() }
            return
        }
        runOnMain {
            val current = conversationAdapter.data.indexOfFirst {
                it.uiConversationMsg.channelID == refreshed.channelID && it.uiConversationMsg.channelType == refreshed.channelType
            }
            if (current == -1) return@runOnMain
            val item = conversationAdapter.data[current]
            item.uiConversationMsg = refreshed
            item.unReadCount = refreshed.unreadCount
            item.isResetContent = true
            item.isResetCounter = true
            item.isResetTime = true
            conversationAdapter.notifyItemChanged(current, item)
        }
    }

    /** Messages of a channel were cleared (all, or one sender's): its row shows no last message. */
    suspend fun clearChannelMessages(channelId: String, channelType: Byte, fromUID: String?) {
        runOnMain {
            val index = conversationAdapter.data.indexOfFirst {
                it.uiConversationMsg.channelID == channelId && it.uiConversationMsg.channelType == channelType
            }
            if (index == -1) return@runOnMain
            val item = conversationAdapter.data[index]
            val last = item.uiConversationMsg.getWkMsg()
            if (fromUID.isNullOrEmpty() || last?.fromUID == fromUID) {
                item.uiConversationMsg.setMsg(null)
                item.isResetContent = true
                conversationAdapter.notifyItemChanged(index, item)
            }
        }
    }

    suspend fun <T> runOnMain(block: () -> T): T = withContext(Dispatchers.Main) { block() }

    suspend fun <T> withMainContext(block: () -> T): T = withContext(Dispatchers.Main) { block() }

    /** Finds a conversation row by the message it shows. */
    inner class MessageIndexer {
        fun indexOf(list: List<ConversationMsg>, msg: WKMsg): Int = archiveViewModel.indexOfMessage(list, msg)
        fun contains(list: List<ConversationMsg>, msg: WKMsg): Boolean = archiveViewModel.containsMessage(list, msg)
    }

    /** Keeps the shared conversation list in step with a changed message. */
    inner class Presenter {
        fun onMessageUpdated(msg: WKMsg) {
            sharedViewModel.conversations.value.firstOrNull {
                it.uiConversationMsg.channelID == msg.channelID && it.uiConversationMsg.channelType == msg.channelType
            }?.uiConversationMsg?.setMsg(msg)
        }
    }

    companion object {
        const val KEY_ARCHIVE = "channelArchive"

        fun newInstance(archive: ChannelArchive): ConversationArchiveFragment =
            ConversationArchiveFragment().apply {
                arguments = Bundle().apply { putParcelable(KEY_ARCHIVE, archive) }
            }
    }
}
