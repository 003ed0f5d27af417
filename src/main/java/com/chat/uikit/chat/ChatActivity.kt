package com.chat.uikit.chat

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.sharedViewModel
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelLocalExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKReply
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.WKCardContent
import com.chat.api.entity.reminder.WKReminder
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MsgServiceKt
import com.chat.api.service.UserService
import com.chat.api.sign.CachedSignV2
import com.chat.base.capability.chatbackground.ChatBackgroundCapabilityManager
import com.chat.base.capability.chatbackground.SetChatBgMenu
import com.chat.base.capability.choosecontacts.ChooseContactsCapabilityManager
import com.chat.base.capability.choosecontacts.ChooseContactsMenu
import com.chat.base.base.BaseApp
import com.chat.base.repository.ConversationUnreadRepository
import com.chat.base.ext.click
import com.chat.base.msg.ChatAdapter
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.global.ChatActivityCallBack
import com.chat.base.global.WKMsgSystemType
import com.chat.base.help.VipStateHelp
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.R
import com.chat.uikit.chat.factory.ChatMessageItemFactory
import com.chat.uikit.chat.kotlin.viewmodel.ChatMessageLoadEvent
import com.chat.uikit.chat.kotlin.viewmodel.ChatViewModel
import com.chat.uikit.chat.kotlin.viewmodel.LoadMessageType
import com.chat.uikit.chat.kotlin.viewmodel.PinnedSharedViewModel
import com.chat.uikit.databinding.ActChatLayoutBinding
import com.chat.uikit.dialog.ChatConfirmDialogHelper
import com.chat.uikit.group.GroupDetailActivity
import com.chat.base.session.ChatSessionState
import com.chat.uikit.state.ChatSessionTracker
import com.chat.wkvip.dialog.VipOpenDialog
import com.chat.base.rtc.events.CreateP2PCallEvent
import com.chat.base.global.EventKeys
import com.chat.base.global.IMConst
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.manager.ConversationManagerKt
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The chat screen of one channel: the message list, the input panel, sending, paging through
 * history, unread and reminder handling, and read reports. The ChatActivity* tasks, observers,
 * collectors and listeners beside this file do the work; this class holds the state they share.
 */
class ChatActivity : Hilt_ChatActivity<ActChatLayoutBinding>(), IConversationContext {

    /** Where the first page of messages is anchored, taken from the opening intent. */
    data class InitialLoadContext(
        val lastPreviewMsgOrderSeq: Long = 0L,
        val tipsOrderSeq: Long = 0L,
        val unreadStartMsgOrderSeq: Long = 0L,
        val redDot: Int = 0,
        val keepOffsetY: Int = 0,
    )

    var channelId: String = ""
    var channelType: Byte = 1
    var channel: WKChannel? = null

    val viewModel: ChatViewModel by viewModels()
    val pinnedSharedViewModel: PinnedSharedViewModel by sharedViewModel()
    val userService: UserService by lazy { RetrofitUtils.createService(UserService::class.java) }
    private val msgService: MsgServiceKt by lazy { RetrofitUtils.createService(MsgServiceKt::class.java) }

    val adapter: ChatAdapter by lazy {
        ChatAdapter(autoOpen = true, lifecycleScope).apply {
            animationEnable = false
        }
    }
    private val linearLayoutManager: ChatTraceLinearLayoutManager by lazy { ChatTraceLinearLayoutManager(this) }

    private val messageManager: MessageManager by lazy {
        MessageManager(channelId, channelType, getChatChannelInfo(), lifecycleScope)
    }

    /** Unread messages received while the list was not at the bottom. */
    val redDot = AtomicInteger(0)
    var isToEnd = true
    var isShowHistory = false
    var slideUp = false
    var showNickName = true
    var firsItemPosition = 0
    var lastItemPosition = 0

    /** Ids of the open reminders (mentions, join requests) of this channel. */
    val reminderIds: MutableList<Long> = CopyOnWriteArrayList()
    val newMsgListenerKey: String by lazy { "ChatActivity_${channelId}_${System.identityHashCode(this)}" }
    var headerSignList: List<ChannelSignV2> = emptyList()
    var cachedSignsByType: Map<String, CachedSignV2> = emptyMap()
    val groupMemberRefreshSeqMap = ConcurrentHashMap<String, AtomicInteger>()
    internal lateinit var circleConsultReportTracker: CircleConsultReportTracker

    private var initialLoadContext = InitialLoadContext()
    private var maxMsgOrderSeq = 0L
    private var maxMsgSeq = 0L
    private var replyMsg: WKMsg? = null
    private val scrollTasks = ConcurrentLinkedQueue<() -> Unit>()
    private val lastReportedSeq = Ref.IntRef()

    override fun getViewBinding(): ActChatLayoutBinding = ActChatLayoutBinding.inflate(layoutInflater)

    override fun initPresenter() {
        super.initPresenter()
        channelId = intent.getStringExtra("channelId") ?: run {
            finish()
            return
        }
        channelType = intent.getByteExtra("channelType", 1.toByte())
        channel = ChannelRepository.getChannel(channelId, channelType)
        circleConsultReportTracker = CircleConsultReportTracker(
            source = intent.getStringExtra("source").orEmpty(),
            momentNo = intent.getStringExtra("momentNo").orEmpty(),
            shouldReport = intent.getBooleanExtra("shouldReportConsult", false),
            attempted = intent.getBooleanExtra(KEY_CONSULT_REPORT_ATTEMPTED, false),
            pendingClientMsgNos = intent.getStringArrayListExtra(KEY_CONSULT_PENDING).orEmpty(),
        )
        initialLoadContext = InitialLoadContext(
            lastPreviewMsgOrderSeq = intent.getLongExtra("lastPreviewMsgOrderSeq", 0L),
            tipsOrderSeq = intent.getLongExtra("tipsOrderSeq", 0L),
            unreadStartMsgOrderSeq = intent.getLongExtra("unreadStartMsgOrderSeq", 0L),
            redDot = intent.getIntExtra("redDot", 0),
            keepOffsetY = intent.getIntExtra("keepOffsetY", 0),
        )
        redDot.set(initialLoadContext.redDot)
        showNickName = channelType != 1.toByte()
    }

    override fun initView() {
        // The modules register their chat rows in the CHAT scope, which the adapter reads.
        (BaseApp.instance as ChatActivityCallBack).register()
        val recyclerView = wkVBinding.recyclerView
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(ChatScrollListener(recyclerView, this, lastReportedSeq))
        getChatChannelInfo().let { info ->
            showChannelName(info)
            wkVBinding.chatInputPanel.bind(this, info, wkVBinding.morePanel)
        }
        wkVBinding.topLayout.titleCenterTv.click {
            // The title opens the group's detail; channel type 2 is a group.
            if (channelType == 2.toByte()) {
                startActivity(Intent(this, GroupDetailActivity::class.java).putExtra("groupNo", channelId))
            }
        }
        wkVBinding.chatUnreadLayout.newMsgLayout.click { go2End("newMsgLayout") }
        wkVBinding.chatUnreadLayout.remindLayout.click {
            doneReminder(reminderIds.toList(), "remindLayout")
        }
        ChatBackgroundCapabilityManager.apply(
            SetChatBgMenu(
                channelId,
                channelType,
                wkVBinding.imageView,
                wkVBinding.rootLayout,
                wkVBinding.blurView,
                getChatChannelInfo()
            )
        )
        showNewMsgLayout(View.GONE)
        bindPinnedBar()
    }

    override fun initData() {
        super.initData()
        viewModel.messages.observe(this, ChatActivityEventObserver { event -> onMessagesLoaded(event) })
        // The group's members are stored: the bottom area and the "@" list read them.
        viewModel.statusLiveData.observe(this, ChatActivityEventObserver { status ->
            if (status != StatusConst.Status.ChatFetchMemberSuccess) return@ChatActivityEventObserver
            checkLoginUserInGroupStatus()
            // The view model appends each sync's members: the last row of each uid is the current one.
            wkVBinding.chatInputPanel.setMembers(viewModel.members.associateBy { it.memberUID }.values.toList())
            lifecycleScope.launch(createCoroutineExceptionHandler()) { syncChannelRobots(getChatChannelInfo()) }
        })
        LiveEventBus.get("消息更新", WKMsg::class.java).observe(this, ChatActivityEventObserver { msg ->
            if (msg.channelID == channelId && msg.channelType == channelType) updateChatData(msg, "observeEvent")
        })
        LiveEventBus.get("GO_TO_PIN_MESSAGE", String::class.java).observe(this, ChatActivityEventObserver { messageId ->
            val index = adapter.data.indexOfFirst { it.wkMsg.messageID == messageId }
            if (index >= 0) linearLayoutManager.scrollToPositionWithOffset(index, 0)
        })
        LiveEventBus.get("关闭ChatActivity", String::class.java).observe(this, ChatActivityEventObserver { id ->
            if (id == channelId) {
                showToast(getString(R.string.group_removed))
                finish()
            }
        })
        LiveEventBus.get("群聊解散", String::class.java).observe(this, ChatActivityEventObserver { id ->
            if (id == channelId) finish()
        })
        LiveEventBus.get(EventKeys.EXIT_CHAT, WKChannel::class.java).observe(this, ChatActivityEventObserver { channel ->
            if (channel.channelID == channelId && channel.channelType == channelType) finish()
        })
        // A message made on another screen of this chat (a chosen location, rich text) is sent here.
        LiveEventBus.get(IMConst.EventBusKey.SEND_MESSAGE, WKMessageContent::class.java).observe(this, ChatActivityEventObserver { content -> sendMessage(content) })
        observeModuleEvents()
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                startChatListeners(this@ChatActivity)
                launch { observeSigns() }
                launch { observeReminders() }
                launch { collectAvatarRefresh() }
                launch { collectChannelRefresh() }
                launch { collectBatchOnlineStatus() }
                launch { ChannelMemberRefreshObserver(this@ChatActivity).observe() }
                launch { AddedChannelMembersObserver(this@ChatActivity).observe() }
                launch { RemovedChannelMembersObserver(this@ChatActivity).observe() }
                launch {
                    NewMessagesFlow(MsgFlowManager.chatNewMsgFlow, this@ChatActivity)
                        .collect(NewMessagesCollector(this@ChatActivity))
                }
                launch {
                    ChatActivityFilterFlow(MsgFlowManager.beforeSendRefreshMsgFlow, this@ChatActivity)
                        .collect(ChatActivityMsgCollector(this@ChatActivity))
                }
                launch {
                    DeletedMsgChannelFilter(MsgFlowManager.deleteMsgFlow, this@ChatActivity)
                        .collect(DeletedMsgCollector(this@ChatActivity))
                }
                launch {
                    RefreshMsgChannelFilter(MsgFlowManager.refreshMsgFlow, this@ChatActivity)
                        .collect(RefreshMsgCollector(this@ChatActivity))
                }
                launch { MsgFlowManager.refreshMsgsFlow.collect(RefreshMsgsCollector(this@ChatActivity)) }
                // A message that arrives while the chat shows its newest rows is seen: once its
                // conversation is stored with the unread it added, that unread is cleared.
                launch {
                    ConversationManagerKt.instance.getBatchRefreshConversationFlow().collect { event ->
                        if (!isShowHistory && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                            event.conversationMsgList.any { it.channelID == channelId && it.channelType == channelType && it.unreadCount > 0 }
                        ) clearUnreadInternal(0, "conversationRefresh")
                    }
                }
                launch {
                    ClearMsgFilterFlow(MsgFlowManager.clearMsgFlow, this@ChatActivity)
                        .collect(MessagesClearedCollector(this@ChatActivity))
                }
            }
        }
        // Pinned-message CMDs are handled here only while the chat is visible; the pinned list
        // screen handles them while it is on top.
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            repeatOnLifecycle(Lifecycle.State.STARTED) { observe() }
        }
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            startInitialLoadContextTask(initialLoadContext)
        }
        lifecycleScope.launch(Dispatchers.IO + createCoroutineExceptionHandler()) {
            pinnedSharedViewModel.syncPinned(channelId, channelType)
        }
    }

    override fun onResume() {
        super.onResume()
        ChatSessionTracker.setActiveSession(channelId, channelType)
        ChatSessionState.update(channelId, channelType.toInt(), ChatSessionState.isSeatMode)
    }

    override fun onPause() {
        super.onPause()
        ChatSessionTracker.clearActiveSession(channelId, channelType)
        ChatSessionState.update(null, 0, ChatSessionState.isSeatMode)
        hideSoftKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        wkVBinding.recyclerView.adapter = null
        (BaseApp.instance as ChatActivityCallBack).unregister()
    }

    // region initial load

    fun applyInitialLoadContext(context: InitialLoadContext) {
        initialLoadContext = context
        redDot.set(context.redDot)
        updateRedDotAndUnreadView()
    }

    suspend fun loadInitialMessagesWithContext() {
        val context = initialLoadContext
        viewModel.loadInitialMessages(
            channelId = channelId,
            channelType = channelType,
            chatAroundOrderSeq = if (context.tipsOrderSeq > 0) context.tipsOrderSeq else context.lastPreviewMsgOrderSeq,
            unreadMessageCount = context.redDot.toLong(),
            chatMessageLastOrderSeq = context.unreadStartMsgOrderSeq,
            clearChatUnreadCount = context.redDot.toLong(),
        )
        withContext(Dispatchers.IO) { startMsgReadedTask() }
    }

    /** Marks the channel read and clears the unread counter of its conversation. */
    suspend fun clearUnreadInternal(unreadCount: Int, from: String) {
        WKLoggerUtils.getInstance().d("ChatActivity", "clearUnread count=$unreadCount from=$from")
        if (unreadCount <= 0 && ConversationDbManager.getInstance().query(channelId, channelType)?.unreadCount ?: 0 <= 0) {
            return
        }
        // On the server too, so that the next conversation sync does not bring the count back;
        // when the server can't be reached, the local row alone.
        runCatching { ConversationUnreadRepository.clearUnread(channelId, channelType, 0, maxMsgSeq) }
            .onFailure { ConversationDbManagerKt.instance.clearUnreadAndNotify(channelId, channelType) }
        redDot.set(0)
        withContext(Dispatchers.Main) { updateRedDotAndUnreadView() }
    }

    private fun onMessagesLoaded(event: ChatMessageLoadEvent) {
        if (isFinishing || isDestroyed) return
        val items = buildMessageList(event.messages)
        when {
            event.loadMessageType == LoadMessageType.InitShowNewMsg ||
                event.loadMessageType == LoadMessageType.TipsMsg ||
                event.loadMessageType == LoadMessageType.Go2End -> {
                adapter.setList(items)
                linkNeighbours()
                if (adapter.itemCount > 0) {
                    if (event.loadMessageType == LoadMessageType.TipsMsg) {
                        val index = adapter.data.indexOfFirst { it.wkMsg.orderSeq == initialLoadContext.tipsOrderSeq }
                        linearLayoutManager.scrollToPositionWithOffset(maxOf(index, 0), 0)
                    } else {
                        wkVBinding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
            event.pullMode == ChatViewModel.PULL_MODE_REFRESH -> {
                adapter.addData(0, items)
                linkNeighbours()
            }
            else -> {
                adapter.addData(items)
                linkNeighbours()
            }
        }
        items.forEach { updateMaxMsgOrderSeq(it.wkMsg) }
        removeLoadingItems()
    }

    private fun buildMessageList(list: List<WKMsg>): List<WKUIChatMsgItemEntity> {
        val result = mutableListOf<WKUIChatMsgItemEntity>()
        val chatStyle = viewModel.getChatStyle().value ?: 0
        var lastTime = 0L
        list.filter { !viewModel.isMessageHidden(it) }.forEach { msg ->
            if (!WKTimeUtils.getInstance().isSameDay(msg.timestamp, lastTime)) {
                result.add(createTimeItem(msg.timestamp))
            }
            lastTime = msg.timestamp
            result.add(ChatMessageItemFactory.createItemEntity(this, msg, chatStyle, showNickName, adapter.isShowChooseItem))
        }
        return result
    }

    private fun linkNeighbours() {
        val data = adapter.data
        data.forEachIndexed { index, entity ->
            entity.previousMsg = data.getOrNull(index - 1)?.wkMsg
            entity.nextMsg = data.getOrNull(index + 1)?.wkMsg
        }
    }

    private fun createTimeItem(timestamp: Long): WKUIChatMsgItemEntity {
        return WKUIChatMsgItemEntity(WKMsg(), null).apply {
            wkMsg.type = TIME_ITEM_TYPE
            wkMsg.content = WKTimeUtils.getInstance().getShowDate(timestamp * 1000L)
            wkMsg.timestamp = timestamp
        }
    }

    // endregion

    // region list state used by the listeners

    internal fun getLinearLayoutManager() = linearLayoutManager

    fun showNewMsgLayout(visibility: Int) {
        val unreadLayout = wkVBinding.chatUnreadLayout
        unreadLayout.newMsgLayout.visibility = if (visibility == View.VISIBLE || redDot.get() > 0) visibility else View.GONE
        unreadLayout.msgCountTv.visibility = if (redDot.get() > 0) View.VISIBLE else View.GONE
        unreadLayout.msgCountTv.setCount(redDot.get(), false)
    }

    fun updateRedDotAndUnreadView() {
        showNewMsgLayout(if (redDot.get() > 0 && isShowHistory) View.VISIBLE else View.GONE)
    }

    /** Adds a day separator before [timestamp] when the last listed message is on another day. */
    fun addTimeMsg(timestamp: Long): WKMsg? {
        val last = adapter.data.lastOrNull { it.wkMsg.type != TIME_ITEM_TYPE }?.wkMsg ?: return null
        if (WKTimeUtils.getInstance().isSameDay(timestamp, last.timestamp)) return null
        val timeItem = createTimeItem(timestamp)
        adapter.data.lastOrNull()?.nextMsg = timeItem.wkMsg
        timeItem.previousMsg = adapter.data.lastOrNull()?.wkMsg
        adapter.addData(timeItem)
        return timeItem.wkMsg
    }

    fun updateMaxMsgOrderSeq(msg: WKMsg) {
        if (msg.orderSeq > maxMsgOrderSeq) maxMsgOrderSeq = msg.orderSeq
    }

    fun updateMaxMessageSequence(msg: WKMsg) {
        if (msg.messageSeq > maxMsgSeq) maxMsgSeq = msg.messageSeq.toLong()
        updateMaxMsgOrderSeq(msg)
    }

    fun updateGroupMemberNumber(msg: WKMsg) {
        if (channelType != 1.toByte() && WKMsgSystemType.isSystemMsg(msg.type)) {
            viewModel.updateMemberNumber(channelId, "newMsg")
        }
    }

    fun updateUnreadCount(msg: WKMsg) {
        if (msg.fromUID != viewModel.getLoginUid() && isShowHistory) {
            redDot.incrementAndGet()
        }
    }

    fun handleMessageInsertion(msg: WKMsg) {
        ChatActivityMsgCollector.appendMessage(this, msg)
    }

    fun handleScrollLogic(msg: WKMsg) {
        if (!isShowHistory || msg.fromUID == viewModel.getLoginUid()) {
            scrollTasks.add { wkVBinding.recyclerView.scrollToPosition(adapter.itemCount - 1) }
            lifecycleScope.launch { scrollToEndAfterDelay(this@ChatActivity, "handleScrollLogic") }
        }
    }

    fun processNextScrollTask() {
        scrollTasks.poll()?.invoke()
    }

    fun go2End(from: String) {
        Timber.tag("ChatActivity").d("go2End from=%s", from)
        isShowHistory = false
        if (maxMsgOrderSeq > 0 && adapter.data.lastOrNull()?.wkMsg?.orderSeq ?: 0L < maxMsgOrderSeq) {
            viewModel.currentLoadMessageType = LoadMessageType.Go2End
        }
        if (adapter.itemCount > 0) wkVBinding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        showNewMsgLayout(View.GONE)
        lifecycleScope.launch(Dispatchers.IO + createCoroutineExceptionHandler()) { startMsgReadedTask() }
    }

    fun showRefreshLoading() {
        val first = adapter.data.firstOrNull { it.wkMsg.orderSeq > 0 }?.wkMsg ?: return
        viewModel.loadOlderMessages(channelId, channelType, first.orderSeq, "showRefreshLoading", false)
    }

    fun showMoreLoading(lastVisibleItem: Int) {
        val last = adapter.data.lastOrNull { it.wkMsg.orderSeq > 0 }?.wkMsg ?: return
        Timber.tag("ChatActivity").d("showMoreLoading lastVisible=%s", lastVisibleItem)
        viewModel.launchLoadNewerMessages(channelId, channelType, last.orderSeq, "showMoreLoading", false, maxMsgSeq)
    }

    private fun removeLoadingItems() {
        val index = adapter.data.indexOfFirst { it.wkMsg.type == LOADING_ITEM_TYPE }
        if (index >= 0) adapter.removeAt(index)
    }

    fun logKeyboardFixSnapshot(stage: String, msg: WKMsg) {
        Timber.tag("KeyboardFix").d(
            "stage=%s clientSeq=%s itemCount=%s first=%s last=%s",
            stage, msg.clientSeq, adapter.itemCount, firsItemPosition, lastItemPosition
        )
    }

    /** Keeps the newest message above the input panel after a send scrolled to the bottom. */
    fun adjustRecyclerViewForKeyboard(from: String, msg: WKMsg) {
        logKeyboardFixSnapshot(from, msg)
        val last = adapter.itemCount - 1
        if (last >= 0) linearLayoutManager.scrollToPositionWithOffset(last, 0)
    }

    // endregion

    // region message updates

    fun updateChatData(msg: WKMsg, from: String) {
        if (isFinishing || isDestroyed) return
        if (msg.remoteExtra.isMutualDeleted == 1) {
            performRemoveMsg(msg)
            return
        }
        val index = adapter.data.indexOfFirst { ChatMessageIdentity.isSameMessage(it.wkMsg, msg) }
        if (index == -1) return
        val entity = adapter.data[index]
        entity.isUpdateStatus = entity.wkMsg.status != msg.status ||
            entity.wkMsg.remoteExtra.readedCount != msg.remoteExtra.readedCount ||
            entity.wkMsg.remoteExtra.editedAt != msg.remoteExtra.editedAt
        entity.wkMsg.apply {
            status = msg.status
            messageID = msg.messageID
            messageSeq = msg.messageSeq
            orderSeq = msg.orderSeq
            isDeleted = msg.isDeleted
            content = msg.content
            baseContentMsgModel = msg.baseContentMsgModel
            localExtraMap = msg.localExtraMap
            reactionList = msg.reactionList
            voiceStatus = msg.voiceStatus
            remoteExtra = msg.remoteExtra
        }
        if (msg.remoteExtra.revoke == 1) adapter.updateReplyMsgRevoke(msg)
        Timber.tag("updateChatData").d("index=%s from=%s", index, from)
        adapter.notifyItemChangedSafe(index)
    }

    fun updateChatDataBatch(messages: List<WKMsg>, from: String) {
        messages.forEach { updateChatData(it, from) }
    }

    fun performRemoveMsg(msg: WKMsg) {
        val index = adapter.data.indexOfFirst {
            it.wkMsg.clientSeq == msg.clientSeq || (!TextUtils.isEmpty(msg.messageID) && it.wkMsg.messageID == msg.messageID)
        }
        if (index == -1) return
        adapter.data.getOrNull(index - 1)?.nextMsg = adapter.data.getOrNull(index + 1)?.wkMsg
        adapter.data.getOrNull(index + 1)?.previousMsg = adapter.data.getOrNull(index - 1)?.wkMsg
        adapter.removeAt(index)
        if (index - 1 >= 0) adapter.notifyBackground(index - 1)
    }

    /** Updates the channel shown on the messages of another channel (e.g. a sender's avatar). */
    fun updateMessageChannel(channel: WKChannel) {
        adapter.data.forEachIndexed { index, entity ->
            if (entity.wkMsg.fromUID == channel.channelID) {
                entity.wkMsg.setFrom(channel)
                entity.isRefreshChannelInfo = true
                adapter.notifyItemChangedSafe(index, entity)
            }
        }
    }

    // endregion

    // region pinned messages

    fun revokePinnedMessage(kt: WKBaseCMDKt) {
        pinnedSharedViewModel.deletePinnedMessage(kt, channelId, channelType)
    }

    fun deletePinnedMessages(kt: WKBaseCMDKt) {
        pinnedSharedViewModel.removeMessagesByIds(kt, channelId, channelType)
    }

    fun deletedPinnedMessages(kt: WKBaseCMDKt) {
        pinnedSharedViewModel.removeMessagesByIds(kt, channelId, channelType)
    }

    /** Reports the pinned message closest above the first visible row as the current anchor. */
    fun reportVisiblePinnedAnchor() {
        val first = adapter.data.getOrNull(linearLayoutManager.findFirstVisibleItemPosition()) ?: return
        pinnedSharedViewModel.updateVisibleMessageSeq(first.wkMsg.messageSeq.toLong())
    }

    fun dismissViewingMediaIfRevoked(kt: WKBaseCMDKt) {
        LiveEventBus.get("close_media_viewer_if_revoked", WKBaseCMDKt::class.java).post(kt)
    }

    // endregion

    // region channel, members and header

    fun loadChannelInfo() {
        // A channel not stored yet (a stranger, the customer service agent) is fetched first.
        val info = ChannelRepository.getChannel(channelId, channelType) ?: run {
            lifecycleScope.launch(createCoroutineExceptionHandler()) {
                if (ChannelHelp.fetchChannelAndSave(channelId, channelType, false, "ChatActivity loadChannelInfo") != null) loadChannelInfo()
            }
            return
        }
        channel = info
        showChannelName(info)
        renderHeaderAvatar(info)
        updateTempView(info)
        bindChannelSigns(info)
        setVipState()
        bindHeaderSubtitle(wkVBinding.topLayout, info, viewModel.getLoginUid())
        if (channelType != 1.toByte()) viewModel.syncChannelMembers(channelId)
        checkLoginUserInGroupStatus()
    }

    fun showChannelName(channel: WKChannel) {
        wkVBinding.topLayout.titleCenterTv.text =
            if (TextUtils.isEmpty(channel.channelRemark)) channel.channelName else channel.channelRemark
    }

    fun updateHeaderPresence(channel: WKChannel) {
        bindHeaderSubtitle(wkVBinding.topLayout, channel, viewModel.getLoginUid())
    }

    fun renderHeaderSigns() {
        bindHeaderSigns(wkVBinding.topLayout, headerSignList, viewModel.getLoginUid(), cachedSignsByType)
    }

    fun renderHeaderAvatar(channel: WKChannel) {
        wkVBinding.topLayout.avatarView.renderAvatar(channel)
    }

    fun bindChannelSigns(channel: WKChannel) {
        if (channel.hasServerExtra(ChannelExtraKeys.signListV2)) {
            headerSignList = channel.getServerExtra(ChannelExtraKeys.signListV2).toList()
        }
        renderHeaderSigns()
    }

    fun setVipState() {
        VipStateHelp.setUserVipView(getChatChannelInfo(), wkVBinding.topLayout.titleCenterTv)
    }

    /**
     * A personal chat with someone who is not a friend shows the temporary-chat banner with
     * "add friend" and "blacklist" actions.
     */
    fun updateTempView(channel: WKChannel) {
        val banner = wkVBinding.layoutTempChatBanner ?: return
        val isTemp = channel.channelType == 1.toByte() && channel.follow == 0 &&
            channel.channelID != viewModel.getLoginUid() && channel.status != 2
        banner.tempChatBannerLayout.visibility = if (isTemp) View.VISIBLE else View.GONE
        banner.btnAddfriend.click {
            lifecycleScope.launch(createCoroutineExceptionHandler { showToast(it.message.orEmpty()) }) {
                applyFriendTask(getString(R.string.friend_apply_default_remark, UserSpUtils.getName()))
            }
        }
        banner.btnBlacklist.click {
            lifecycleScope.launch(createCoroutineExceptionHandler()) { addBlackListTask(channel) }
        }
    }

    fun showVipOpenDialogSafely() {
        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) return
        VipOpenDialog().show(supportFragmentManager, "VipOpenDialog")
    }

    /** The chat background keys of the channel's local extra, for the background trace log. */
    fun buildChatBgSummary(channel: WKChannel?): String {
        val localExtra = channel?.localExtra ?: return "null"
        return ChannelLocalExtraKeys.localWireNames.joinToString(",") { key -> "$key=${localExtra[key]}" }
    }

    /**
     * The chat background is kept only locally, so a refreshed copy of the channel takes the
     * background keys from the copy shown until now where it has none of its own.
     */
    fun preserveChatBackgroundLocalExtra(current: WKChannel?, refreshed: WKChannel): WKChannel {
        val currentExtra = current?.localExtra ?: return refreshed
        ChannelLocalExtraKeys.localWireNames.forEach { key ->
            val value = currentExtra[key]
            if (value != null && refreshed.localExtra[key] == null) {
                refreshed.localExtra[key] = value
            }
        }
        return refreshed
    }

    /** Typing is shown from the typing CMD; the activity only keeps the header current. */
    fun observeTyping() {
        channel?.let { updateHeaderPresence(it) }
    }

    /** In a group, the bottom area follows the channel and the login user's member row. */
    fun checkLoginUserInGroupStatus() {
        if (channelType == 1.toByte()) return
        wkVBinding.chatInputPanel.updateChannel(getChatChannelInfo())
    }

    fun persistCircleConsultReportState(intent: Intent) {
        intent.putExtra(KEY_CONSULT_REPORT_ATTEMPTED, circleConsultReportTracker.isAttempted())
        intent.putStringArrayListExtra(KEY_CONSULT_PENDING, circleConsultReportTracker.getPendingClientMsgNoList())
    }

    fun canShowCallMenu(): Boolean = channelType == 2.toByte() || (channelType == 1.toByte() && channelId != viewModel.getLoginUid())

    /** A personal chat calls its peer (rtc's P2P call event); a group picks the members first. */
    fun onCallMenuClick() {
        val peer = channel
        if (channelType == 1.toByte() && peer != null) {
            val name = if (TextUtils.isEmpty(peer.channelRemark)) peer.channelName else peer.channelRemark
            LiveEventBus.get<CreateP2PCallEvent>(EventKeys.RTC_CREATE_P2P_CALL)
                .post(CreateP2PCallEvent(channelId, name, peer.avatarCacheKey, true))
            return
        }
        lifecycleScope.launch(Dispatchers.IO + createCoroutineExceptionHandler()) { startCallTask() }
    }

    // endregion

    // region reminders

    fun resetReminder(list: MutableList<WKReminder>) {
        val open = list.filter { it.channelID == channelId && it.channelType == channelType && it.done == 0 }
        open.forEach { if (!reminderIds.contains(it.reminderID)) reminderIds.add(it.reminderID) }
        showRemindLayout(wkVBinding.chatUnreadLayout, open.any { it.type == 1 })
        showGroupApproveLayout(wkVBinding.chatUnreadLayout, open.any { it.type == 2 })
    }

    /** Marks the reminders done on the server and hides their badges. */
    fun doneReminder(ids: List<Long>, from: String) {
        if (ids.isEmpty()) return
        reminderIds.removeAll(ids.toSet())
        Timber.tag("ChatActivity").d("doneReminder size=%s from=%s", ids.size, from)
        lifecycleScope.launch(Dispatchers.IO + createCoroutineExceptionHandler()) {
            msgService.doneReminder(ids)
        }
        showRemindLayout(wkVBinding.chatUnreadLayout, false)
    }

    fun clearReminderAndApprove(channelId: String) {
        if (channelId != this.channelId) return
        doneReminder(reminderIds.toList(), "clearReminderAndApprove")
        showGroupApproveLayout(wkVBinding.chatUnreadLayout, false)
    }

    // endregion

    // region IConversationContext

    override fun setEditContent(content: String?) {
        wkVBinding.chatInputPanel.setInputText(content.orEmpty())
    }

    override fun sendMessage(content: WKMessageContent) {
        isToEnd = true
        // The quote bar's message goes out as the content's reply (the bar is closed after the send).
        replyMsg?.let { quoted ->
            content.reply = WKReply().apply {
                root_mid = quoted.baseContentMsgModel?.reply?.root_mid?.takeIf { it.isNotEmpty() } ?: quoted.messageID
                message_id = quoted.messageID
                message_seq = quoted.messageSeq.toLong()
                from_uid = quoted.fromUID
                from_name = ChannelRepository.getChannel(quoted.fromUID, 1.toByte())?.channelName
                payload = quoted.baseContentMsgModel
            }
        }
        messageManager.enqueueMessage(content)
        messageManager.startQueueProcessing()
    }

    override fun sendMessages(contents: List<WKMessageContent?>) {
        isToEnd = true
        messageManager.enqueueMessages(contents.filterNotNull())
        messageManager.startQueueProcessing()
    }

    override fun deleteOperationMsg() {
        val chosen = adapter.data.filter { it.isChecked }.map { it.wkMsg }
        chosen.forEach { performRemoveMsg(it) }
        adapter.isShowChooseItem = false
        adapter.notifyDataSetChanged()
    }

    override fun getChatChannelInfo(): WKChannel {
        return channel ?: ChannelRepository.getChannel(channelId, channelType) ?: WKChannel(channelId, channelType)
    }

    override fun getChatAdapter(): ChatAdapter = adapter

    override fun onMsgViewed(msg: WKMsg?, status: Int) {
        msg ?: return
        updateMsgViewedAt(msg)
    }

    override fun onViewPicture(isClose: Boolean) {
        wkVBinding.chatInputPanel.visibility = if (isClose) View.VISIBLE else View.GONE
    }

    override fun tipsMsg(memberName: String?, content: String) {
        showToast(content)
    }

    override fun hideSoftKeyboard() {
        wkVBinding.chatInputPanel.hideSoftKeyboard()
    }

    override fun getChatActivity(): AppCompatActivity = this

    override fun getReplyMsg(): WKMsg? = replyMsg

    override fun chatRecyclerViewScrollToEnd() {
        go2End("chatRecyclerViewScrollToEnd")
    }

    override fun showEdit(wkMsg: WKMsg?) {
        wkMsg ?: return
        wkVBinding.chatInputPanel.showEdit(wkMsg)
    }

    override fun showReply(wkMsg: WKMsg?) {
        replyMsg = wkMsg
        wkVBinding.chatInputPanel.showReply(wkMsg)
    }

    override fun showMultipleChoice() {
        adapter.isShowChooseItem = true
        adapter.notifyDataSetChanged()
        wkVBinding.chatInputPanel.showMultipleChoice()
    }

    override fun getGroupMember(recId: String?) {
        viewModel.reloadMembers(channelId, channelType)
    }

    override fun getGroupUpgradeProductList() {
    }

    override fun getProGroupTimeEnlargeList() {
    }

    override fun setTitleRightText(text: String?) {
        findViewById<TextView>(com.chat.base.R.id.titleRightTv)?.let {
            it.text = text
            it.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onClickMessagePinTag(msg: WKMsg?) {
        msg ?: return
        val index = adapter.data.indexOfFirst { it.wkMsg.messageID == msg.messageID }
        if (index >= 0) linearLayoutManager.scrollToPositionWithOffset(index, 0)
    }

    override fun getRecyclerViewLayout(): View = wkVBinding.recyclerViewLayout

    override fun sendCardMsg() {
        ChooseContactsCapabilityManager.show(ChooseContactsMenu(1, false, true, emptyList()) { selected ->
            val contact = selected?.firstOrNull() ?: return@ChooseContactsMenu
            val card = WKCardContent().apply {
                uid = contact.channelID
                name = contact.channelName
                vercode = contact.getServerExtra(ChannelExtraKeys.vercode)
            }
            ChatConfirmDialogHelper.showForwardConfirm(this, listOf(getChatChannelInfo()), listOf(card)) { _, contents ->
                sendMessages(contents)
            }
        })
    }

    override fun onChatAvatarClick(uid: String?, isGroup: Boolean) {
        uid ?: return
        val intent = Intent(this, com.chat.uikit.user.UserDetailActivity::class.java)
        intent.putExtra("uid", uid)
        if (isGroup) intent.putExtra("groupID", channelId)
        startActivity(intent)
    }

    // endregion

    companion object {
        /** Row types of local rows: a day separator and the paging spinner. */
        const val TIME_ITEM_TYPE = -2
        const val LOADING_ITEM_TYPE = -6

        private const val KEY_CONSULT_REPORT_ATTEMPTED = "circleConsultReportAttempted"
        private const val KEY_CONSULT_PENDING = "circleConsultPendingClientMsgNos"
    }
}
