/*
 * Shows the pinned messages of one channel as a read-only chat list and keeps that list in step
 * with pin, revoke, delete and edit events while the screen is open. The first rows come from the
 * cache in PinnedSharedViewModel. They pass through buildMessageList, which adds day-header rows,
 * and setMessageLinks, which sets neighbour links, before being handed to a ChatAdapter. Later
 * changes arrive over LiveEventBus, MessagePinEventBus and view-model flows, and are applied in
 * place by updateChatData, updateChatDataBatch and the pinned-removal methods. The activity also
 * serves as the adapter's IConversationContext: sending goes through a queued MessageManager, and
 * most other callbacks do nothing. initPresenter must set viewModel.channelId before any lazy
 * member that reads it is first used.
 */
package com.chat.uikit.chat.pin

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.sharedViewModel
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgReaction
import com.chat.base.base.BaseApp
import com.chat.base.base.WKBaseActivity
import com.chat.base.capability.chatbackground.ChatBackgroundCapabilityManager
import com.chat.base.capability.chatbackground.SetChatBgMenu
import com.chat.base.capability.reactionrender.ReactionRenderCapabilityManager
import com.chat.base.ext.applySystemBarInsetsAsPadding
import com.chat.base.ext.click
import com.chat.base.global.PinnedActivityCallBack
import com.chat.base.msg.ChatAdapter
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.TextSpanFormatter
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.net.ud.WKDownloader
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.util.toastOnUi
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.WKPlaySound
import com.chat.base.views.RecyclerAnimationScrollHelper
import com.chat.uikit.R
import com.chat.uikit.chat.ChatMessageIdentity
import com.chat.uikit.chat.MessageManager
import com.chat.uikit.chat.factory.ChatMessageItemFactory
import com.chat.uikit.chat.kotlin.viewmodel.PinnedSharedViewModel
import com.chat.uikit.chat.pin.popup.MessagePinCancelAllPinPopup
import com.chat.uikit.databinding.ActivityMessagePinBinding
import com.chat.uikit.view.CircleProgress
import com.chat.uikit.view.WKPlayVoiceUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lorvevan.wukongim.kotlin.entity.SyncPinnedReq
import kotlinx.coroutines.launch
import timber.log.Timber

class MessagePinActivity : WKBaseActivity<ActivityMessagePinBinding>(),IConversationContext {

    companion object {
        /**
         * The extra keys written here must match the ones read in initPresenter. channelType
         * defaults to 2 when the caller gives none.
         */
        fun start(context: Context, channelId: String, channelType: Byte = 2) {
            context.startActivity(Intent(context, MessagePinActivity::class.java).apply {
                putExtra("channelId", channelId)
                putExtra("channelType", channelType)
            })
        }
    }
    /**
     * Stays null until initView builds it around the recycler view and its layout manager.
     */
    private var scrollHelper: RecyclerAnimationScrollHelper? = null
    internal val viewModel: MessagePinViewModel by viewModels()
    /**
     * Holds the pinned-message cache. Every title count on this screen is read from
     * pinnedMsgCache.size, not from the adapter's row count, which also includes day headers.
     */
    internal val pinnedSharedViewModel: PinnedSharedViewModel by sharedViewModel()

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Created with autoOpen false and item animations off. Its data list is the single source that
     * every index-based method in this class reads and changes.
     */
    internal val messagePinAdapter by lazy {
        ChatAdapter(autoOpen = false, lifecycleScope).apply {
            animationEnable = false
        }
    }

    /**
     * Lazy, so it captures channelId, channelType and chatChannelInfo at first use, which is the
     * first sendMessage or sendMessages call. Touching it before initPresenter would capture the
     * view model's default channel values.
     */
    private val messageManager: MessageManager by lazy {
        MessageManager(
            viewModel.channelId,
            viewModel.channelType,
            chatChannelInfo,
            lifecycleScope
        )
    }

    /**
     * Builds a static item with layout id 0. isShowChooseItem is copied from the adapter when the
     * item is built, so a later change on the adapter does not reach items that already exist.
     */
    private fun convertToUiMessage(msg: WKMsg): WKUIChatMsgItemEntity {
        return ChatMessageItemFactory.create(
            context = this,
            wkMsg = msg,
            layoutId = 0,
            isStatic = true,
            isShowChooseItem = messagePinAdapter.isShowChooseItem
        )
    }

    private fun isSameDay(seconds1: Long, seconds2: Long) = WKTimeUtils.instance.isSameDay(seconds1, seconds2)

    /**
     * Builds a synthetic day-header row marked by message type -2; removeMsg and removePinnedRow
     * recognise headers by that value. The timestamp is in seconds and is scaled by 1000 into
     * milliseconds only for the date text.
     */
    private fun createTimePromptMessage(timestamp: Long): WKUIChatMsgItemEntity {
        return WKUIChatMsgItemEntity(WKMsg(), null).apply {
            wkMsg.type = -2
            wkMsg.content = WKTimeUtils.instance.getShowDate(timestamp * 1000L)
            wkMsg.timestamp = timestamp
        }
    }

    /**
     * Walks the messages in the given order and adds a header before each message whose day
     * differs from the one before it, starting from the adapter's lastTimeMsg. Example: timestamps
     * on days A, A, B, with lastTimeMsg not on day A, give header A, msg1, msg2, header B, msg3.
     * Empty input returns an empty list.
     */
    internal fun buildMessageList(list: List<WKMsg>): List<WKUIChatMsgItemEntity> {
        if (list.isEmpty()) return mutableListOf()

        val result = mutableListOf<WKUIChatMsgItemEntity>()
        var lastTime = messagePinAdapter.lastTimeMsg

        list.forEach { msg ->
            if (!isSameDay(msg.timestamp, lastTime)) {
                result.addAll(listOf(createTimePromptMessage(msg.timestamp)))
            }
            lastTime = msg.timestamp
            result.addAll(listOf(convertToUiMessage(msg)))
        }
        return result
    }

    /**
     * Links every row to its neighbours, header rows included. The first row gets a null
     * previousMsg and the last gets a null nextMsg. A null or empty list leaves everything
     * untouched.
     */
    internal fun setMessageLinks(list: List<WKUIChatMsgItemEntity>?) {
        val safeList = list?.takeIf { it.isNotEmpty() } ?: return
        safeList.forEachIndexed { index, entity ->
            entity.previousMsg = safeList.getOrNull(index - 1)?.wkMsg
            entity.nextMsg = safeList.getOrNull(index + 1)?.wkMsg
        }
    }
    /**
     * The shared view model drops the messages from its cache and returns their ids. Each id is
     * matched against the adapter by messageID; ids that have no row are skipped. Rows are removed
     * through removePinnedRow, so a day header left with no messages goes too.
     */
    internal fun deletePinnedMessages(kt: WKBaseCMDKt) {
        // 收集需要删除的messageID
        val removedMessageIds = pinnedSharedViewModel.removeMessagesByIds(kt, viewModel.channelId, viewModel.channelType)
        
        removedMessageIds.forEach { messageId ->
            val index = messagePinAdapter.data.indexOfFirst { it.wkMsg.messageID == messageId }
            if (index != -1) {
                removePinnedRow(index)
            }
        }
        wkVBinding.titleBar.title.text =
            "${pinnedSharedViewModel.pinnedMsgCache.size}条置顶消息"
    }

    /**
     * Follows the same flow as deletePinnedMessages and is called for
     * MessagePinEvent.DeletedPinnedSyncEvent.
     */
    internal fun deletedPinnedMessages(kt: WKBaseCMDKt) {
        // 收集需要删除的messageID
        val removedMessageIds = pinnedSharedViewModel.removeMessagesByIds(kt, viewModel.channelId, viewModel.channelType)
        
        removedMessageIds.forEach { messageId ->
            val index = messagePinAdapter.data.indexOfFirst { it.wkMsg.messageID == messageId }
            if (index != -1) {
                removePinnedRow(index)
            }
        }
        wkVBinding.titleBar.title.text = "${pinnedSharedViewModel.pinnedMsgCache.size}条置顶消息"
    }

    internal fun revokePinnedMessage(kt: WKBaseCMDKt) {
        // A null id means the view model removed nothing, so the list is left as is. When an id is
        // returned, only the matching row is taken out with removeAt, and the title count is
        // refreshed.
        val messageId = pinnedSharedViewModel.deletePinnedMessage(kt, viewModel.channelId, viewModel.channelType)
        
        if (messageId != null) {
            val index = messagePinAdapter.data.indexOfFirst { 
                it.wkMsg.messageID == messageId
            }
            if (index != -1) {
                messagePinAdapter.removeAt(index)
                wkVBinding.titleBar.title.text = "${pinnedSharedViewModel.pinnedMsgCache.size}条置顶消息"
            } else {
                Timber.tag("PINNED_TAG_消息置顶").i("Revoke message not found in adapter: $messageId")
            }
        }
    }

    /**
     * Closes this screen and posts true on FINISH_GROUP_DETAIL_ACTIVITY for any listener of that
     * bus key.
     */
    internal fun finishToChatActivity() {
        finish()
        LiveEventBus.get<Boolean>("FINISH_GROUP_DETAIL_ACTIVITY").post(true)
    }

    override fun enableEdgeToEdge(): Boolean = true

    override fun getViewBinding(): ActivityMessagePinBinding {
        return ActivityMessagePinBinding.inflate(layoutInflater)
    }

    override fun getDisableScreenshot(): Boolean {
        return true
    }

    /**
     * Without a channelId the activity finishes at once. channelType falls back to the value the
     * view model already holds.
     */
    override fun initPresenter() {
        super.initPresenter()
        val channelId = intent.getStringExtra("channelId") ?: run {
            finish()
            return
        }
        viewModel.channelId = channelId
        viewModel.channelType = intent.getByteExtra("channelType", viewModel.channelType)
    }

    override fun initView() {
        (BaseApp.instance as PinnedActivityCallBack).pinnedRegister()
        pinnedSharedViewModel.pinnedMsgCache.values.forEach { message ->
            Timber.tag("PINNED_TAG_消息置顶").i("initView: pinnedSharedViewModel: $message")
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        // setFlags with the same value as flag and mask turns on FLAG_LAYOUT_NO_LIMITS without
        // clearing other window flags.
        window.setFlags(flags, flags)
        // 置顶消息背景设置
        ChatBackgroundCapabilityManager.apply(
            SetChatBgMenu(
                channelId = viewModel.channelId,
                channelType = viewModel.channelType,
                imageView = wkVBinding.imageView,
                root = wkVBinding.root,
                mask = wkVBinding.blurView
            )
        )

        with(wkVBinding) {
            // Pads the bottom bar by the system bar inset so the button stays clear of the
            // navigation bar in edge-to-edge mode.
            cancelAllPins.applySystemBarInsetsAsPadding(
                applyBottom = true
            )
            titleBar.btnBack.click {
                finish()
            }
            // Clears every pin of this channel through the IM-deleting variant. Success closes the
            // screen, a failure shows the error text, and the last callback is empty.
            titleBar.rightBtn1.click {
                lifecycleScope.launch(createCoroutineExceptionHandler()) {
                    pinnedSharedViewModel.syncClearPinnedMessageWithDeleteIM(
                        SyncPinnedReq(
                            viewModel.channelId,
                            viewModel.channelType
                        ),
                        success = {
                            finishToChatActivity()
                        },
                        error = {
                            toastOnUi("操作失败：$it")
                        },
                        {}
                    )
                }
            }
            // Opens a confirmation popup. After a successful clear the screen closes only if the
            // shared cache is then empty, so entries still cached keep the list open.
            cancelAllPins.click {
                XPopup.Builder(this@MessagePinActivity)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(true)
                    .isClickThrough(false)
                    .asCustom(MessagePinCancelAllPinPopup(this@MessagePinActivity).apply {
                        onCancelClick = {
                            pinnedSharedViewModel.syncClearPinnedMessage(
                                SyncPinnedReq(
                                    viewModel.channelId,
                                    viewModel.channelType
                                ),
                                onSuccess = {
                                    if (pinnedSharedViewModel.pinnedMsgCache.size == 0) {
                                        finishToChatActivity()
                                    }
                                },
                                onFailure = {
                                    // 同步失败，显示错误提示
                                    this@MessagePinActivity.toastOnUi(it)
                                }
                            )
                        }
                    })
                    .show()
            }
            // 根据用户角色隐藏取消置顶按钮
            if (viewModel.hasChannelRole()) {
                cancelAllPins.visibility = View.GONE
            } else {
                cancelAllPins.visibility = View.VISIBLE
            }
            val recyclerView = this.recyclerView
            recyclerView.itemAnimator = null
            (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = messagePinAdapter

            // Created last, once the layout manager and the adapter are attached to the recycler
            // view.
            scrollHelper = RecyclerAnimationScrollHelper(recyclerView, linearLayoutManager)
        }
    }

    /**
     * Fills the list once from the cache snapshot, in this order: build rows with headers, link
     * neighbours, set the list, show the count. Later changes are applied in place by the
     * observers registered below.
     */
    override fun initData() {
        super.initData()

        val messages = pinnedSharedViewModel.getPinnedWkMessages()
        val messageList = buildMessageList(messages)
        setMessageLinks(messageList)
        messagePinAdapter.setList(messageList)
        wkVBinding.titleBar.title.text = "${pinnedSharedViewModel.pinnedMsgCache.size}条置顶消息"

        // Acts only when the closed channel is this one: shows a toast, and clears every activity
        // except the tab activity, but only when a chat activity is present.
        LiveEventBus.get("关闭ChatActivity", String::class.java).observe(this@MessagePinActivity) { channelId ->
            if (viewModel.channelId == channelId) {
                showToast(getString(R.string.group_removed))
                if (ActManagerUtils.getInstance().hasChatActivity()) {
                    ActManagerUtils.getInstance().clearAllActivityExcludeTabActivity()
                }
            }
        }
        // Acts only for this channel's disband, and clears with the GroupDisband tag only when a
        // chat activity exists.
        LiveEventBus.get("群聊解散", String::class.java).observe(this@MessagePinActivity) {
            if (viewModel.channelId == it) {
                if (ActManagerUtils.getInstance().hasChatActivity()) {
                    ActManagerUtils.getInstance()
                        .clearAllActivityExcludeTabActivity("GroupDisband")
                }
            }
        }
        // Runs while the lifecycle is at least CREATED and restarts if it drops below that state
        // and comes back.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                pinnedSharedViewModel.fetchWkMessages(viewModel.channelId, viewModel.channelType)
                    .collect {
                        // The emitted value is not read here. Each emission only re-checks the
                        // role-based visibility of cancelAllPins and redraws every row.
                        if (viewModel.hasChannelRole()) {
                            wkVBinding.cancelAllPins.visibility = View.GONE
                        } else {
                            wkVBinding.cancelAllPins.visibility = View.VISIBLE
                        }
                        messagePinAdapter.notifyDataSetChanged()
                    }
            }
        }

        // Pinned-message CMDs (revoke, delete, edit, clear, sync) while this screen is open.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectMessageEvents()
            }
        }

        // 监听置顶事件
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each MessagePinEvent subtype goes to its own removal method. All three update
                // the shared cache as well as the adapter rows.
                MessagePinEventBus.events.collect { event ->
                    when (event) {
                        is MessagePinEvent.DeletedPinnedSyncEvent -> deletedPinnedMessages(event.kt)
                        is MessagePinEvent.DeletePinnedSyncEvent -> deletePinnedMessages(event.kt)
                        is MessagePinEvent.RevokeMessagesByMessageSeqsEvent -> revokePinnedMessage(event.kt)
                    }
                }
            }
        }
        LiveEventBus.get("消息更新", WKMsg::class.java)
            .observe(this@MessagePinActivity) { wkMsg ->  
                if (wkMsg.channelID == viewModel.channelId) {
                    updateChatData(wkMsg, "observeEvent")
                }
            }

        lifecycleScope.launch {
            // Collected only while the lifecycle is at least STARTED, so toasts are not raised
            // while the screen is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pinActionEvents.collect { event ->
                    when (event) {
                        is MessagePinViewModel.PinActionEvent.ShowToast -> {
                            toastOnUi(event.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops voice playback, clears progress tracking and cancels downloads. It then stops the play
     * button on every attached voice row, detaches the adapter, empties its data and unregisters
     * the pinned callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        WKPlayVoiceUtils.getInstance().stopVoice(false)
        WKPlayVoiceUtils.getInstance().release(false)
        WKProgressManager.getInstance().clear()
        WKDownloader.getInstance().cancelDownload()
        val pinnedCallBack = BaseApp.instance as PinnedActivityCallBack
        // Only children attached to the recycler view at this moment are visited; recycled holders
        // are not reached.
        for (i in 0 until wkVBinding.recyclerView.childCount) {
            val child = wkVBinding.recyclerView.getChildAt(i)
            val holder = wkVBinding.recyclerView.getChildViewHolder(child)
            // 语音消息条目
            if (holder.itemViewType == 4) {
                holder.itemView.findViewById<CircleProgress>(R.id.playBtn).stop()
            }
        }
        wkVBinding.recyclerView.adapter = null
        messagePinAdapter.data.clear()
        pinnedCallBack.pinnedUnregister()
    }

    /**
     * Returns early once the activity is finishing or destroyed. A message flagged as mutually
     * deleted is removed; any other message updates its existing row. A message with no row is
     * ignored, so this method never inserts rows.
     */
    fun updateChatData(msg: WKMsg, from: String) {
        if (isFinishing || isDestroyed) return
        
        // findExistingItemIndex runs inside this log text as well as below, so each call scans the
        // adapter twice.
        Timber.tag("updateChatData").i("""
            addOnRefreshMsgListener
            wkMsg.content = ${msg.content}
            wkMsg.messageID  = ${msg.messageID} 
            wkMsg.clientMsgNO = ${msg.clientMsgNO} 
            wkMsg.clientSeq = ${msg.clientSeq} 
            wkMsg.messageSeq = ${msg.messageSeq} 
            wkMsg.orderSeq = ${msg.orderSeq} 
            wkMsg.status = ${msg.status}
            existingItemIndex = ${findExistingItemIndex(msg)}
            from = $from
            """.trimIndent())
        if (msg.remoteExtra.isMutualDeleted == 1) {
            removeMsg(msg)
            return
        }
        val existingItemIndex = findExistingItemIndex(msg)
        if (existingItemIndex != -1) {
            val entity = messagePinAdapter.data[existingItemIndex]
            updateChatItem(existingItemIndex, entity, msg)
        }
    }

    /**
     * The match skips day headers (type -2) and compares either clientSeq or messageID. Neighbour
     * links are fixed before removeAt, while the index still points at the row being removed. The
     * row above is then asked to redraw its background.
     */
    private fun removeMsg(msg: WKMsg) {
        ReactionRenderCapabilityManager.stopAnimation()
        val existingItemIndex = messagePinAdapter.data.indexOfFirst {
            val itemMsg = it.wkMsg
            itemMsg != null && itemMsg.type != -2 && (itemMsg.clientSeq == msg.clientSeq || itemMsg.messageID == msg.messageID)
        }
        if (existingItemIndex != -1) {
            updateNeighborReferences(existingItemIndex)
            messagePinAdapter.removeAt(existingItemIndex)
            if ((existingItemIndex - 1) >= 0) {
                messagePinAdapter.notifyBackground(existingItemIndex - 1)
            }
        }
    }

    /**
     * After removeAt, the row at index is the old next row. If the row above is a header and the
     * next row is missing or is another header, that header has no messages left and is removed
     * too. Example: [H, m1, H, m2] with index 1 becomes [H, H, m2]; index 0 is a header followed
     * by a header, so it is dropped, giving [H, m2].
     */
    private fun removePinnedRow(index: Int) {
        updateNeighborReferences(index)
        messagePinAdapter.removeAt(index)
        val headerIndex = index - 1
        val nextType = messagePinAdapter.data.getOrNull(index)?.wkMsg?.type
        if (messagePinAdapter.data.getOrNull(headerIndex)?.wkMsg?.type == -2 && (nextType == null || nextType == -2)) {
            updateNeighborReferences(headerIndex)
            messagePinAdapter.removeAt(headerIndex)
        }
    }

    /**
     * Links the rows on each side of index to each other. It must run before the row at index is
     * removed; afterwards index - 1 and index + 1 point at the wrong rows.
     */
    private fun updateNeighborReferences(index: Int) {
        messagePinAdapter.data.apply {
            getOrNull(index - 1)?.nextMsg = getOrNull(index + 1)?.wkMsg
            getOrNull(index + 1)?.previousMsg = getOrNull(index - 1)?.wkMsg
        }
    }

    /**
     * Builds three lookup maps: by non-empty messageID, by non-empty clientMsgNO, and by clientSeq
     * greater than 0. When a batch holds duplicate keys, associateBy keeps the last one.
     */
    fun updateChatDataBatch(messages: List<WKMsg>, from: String) {
        if (isFinishing || isDestroyed || messages.isEmpty()) return

        val byMessageId = messages.filter { !TextUtils.isEmpty(it.messageID) }.associateBy { it.messageID }
        val byClientMsgNo = messages.filter { !TextUtils.isEmpty(it.clientMsgNO) }.associateBy { it.clientMsgNO }
        val byClientSeq = messages.filter { it.clientSeq > 0 }.associateBy { it.clientSeq }

        // Mutually deleted messages are gathered and removed after the loop, because removing rows
        // inside forEachIndexed would shift the indices still being walked.
        val mutualDeleted = mutableListOf<WKMsg>()

        messagePinAdapter.data.forEachIndexed { index, oldItem ->
            val oldMsg = oldItem.wkMsg ?: return@forEachIndexed
            val newMsg = findBatchRefreshMsg(oldMsg, byMessageId, byClientMsgNo, byClientSeq) ?: return@forEachIndexed

            if (newMsg.remoteExtra.isMutualDeleted == 1) {
                mutualDeleted.add(newMsg)
                return@forEachIndexed
            }

            updateChatItem(index, oldItem, newMsg)
        }
        // 处理互删的消息
        mutualDeleted.forEach(::removeMsg)
        Timber.tag("置顶消息批量更新").i("size=${messages.size} from=$from")
    }

    /**
     * Tries the keys in order — messageID, then clientMsgNO, then clientSeq — and returns the
     * first hit. Example: the old row has messageID "a", which is not in the batch, and clientSeq
     * 7, which is; the batch message with clientSeq 7 is returned.
     */
    private fun findBatchRefreshMsg(
        oldMsg: WKMsg,
        byMessageId: Map<String, WKMsg>,
        byClientMsgNo: Map<String?, WKMsg>,
        byClientSeq: Map<Long, WKMsg>
    ): WKMsg? {
        if (!TextUtils.isEmpty(oldMsg.messageID)) {
            byMessageId[oldMsg.messageID]?.let { return it }
        }
        if (!TextUtils.isEmpty(oldMsg.clientMsgNO)) {
            byClientMsgNo[oldMsg.clientMsgNO]?.let { return it }
        }
        if (oldMsg.clientSeq > 0) {
            byClientSeq[oldMsg.clientSeq]?.let { return it }
        }
        return null
    }

    /**
     * Which messages count as the same is decided entirely by ChatMessageIdentity.isSameMessage.
     * Returns -1 when no row matches.
     */
    private fun findExistingItemIndex(msg: WKMsg) : Int {
        return messagePinAdapter.data.indexOfFirst {
            ChatMessageIdentity.isSameMessage(it.wkMsg, msg)
        }
    }

    /**
     * The order matters. updateMessageStatus compares the old status and editedAt before
     * handleContentEdit and updateMessageBasicInfo overwrite them, and handleRevokeStatus must
     * compare revoke before copying it. The final notify always redraws the row.
     */
    private fun updateChatItem(index: Int, entity: WKUIChatMsgItemEntity, msg: WKMsg) {
        handleRevokeStatus(entity, msg, index)
        updateMessageStatus(entity, msg)
        handleContentEdit(entity, msg)
        updateMessageBasicInfo(entity, msg, index)
        handleReactionUpdate(entity, msg, index)
        handleRevokeNeighborMessages(entity, index)
        handleReplyMessageUpdate(msg)
        messagePinAdapter.notifyItemChangedSafe(index)
    }

    /**
     * The first value asks for a status redraw; the second reports a new non-empty content edit.
     * The read-count change only counts on the first read. Example: 0 to 3 gives true, 3 to 5
     * gives false.
     */
    private fun checkStatusResetConditions(
        entity: WKUIChatMsgItemEntity,
        msg: WKMsg
    ): Pair<Boolean, Boolean> {
        val statusChanged = entity.wkMsg.status != msg.status
        val readCountChanged = entity.wkMsg.remoteExtra.readedCount != msg.remoteExtra.readedCount &&
                entity.wkMsg.remoteExtra.readedCount == 0
        val editTimeChanged = entity.wkMsg.remoteExtra.editedAt != msg.remoteExtra.editedAt
        val shouldResetStatus = statusChanged || readCountChanged || editTimeChanged

        val shouldUpdateContent = !TextUtils.isEmpty(msg.remoteExtra.contentEdit)
                && entity.wkMsg.remoteExtra.contentEdit != msg.remoteExtra.contentEdit

        return Pair(shouldResetStatus, shouldUpdateContent)
    }

    private fun handleRevokeStatus(
        entity: WKUIChatMsgItemEntity,
        msg: WKMsg,
        index: Int
    ) {
        Timber.tag("handleRevokeStatus").i("""
            chatMsgItemEntity.wkMsg.remoteExtra.revoke = ${entity.wkMsg.remoteExtra.revoke}
            wkMsg.remoteExtra.revoke = ${msg.remoteExtra.revoke}
            """.trimIndent())
        // A change in revoke state refreshes reply quotes in the adapter and redraws the row.
        // revoke and revoker are then copied whatever the result of the comparison.
        if (entity.wkMsg.remoteExtra.revoke != msg.remoteExtra.revoke) {
            messagePinAdapter.updateReplyMsgRevoke(msg)
            messagePinAdapter.notifyItemChangedSafe(index)
        }
        entity.wkMsg.remoteExtra.revoke = msg.remoteExtra.revoke
        entity.wkMsg.remoteExtra.revoker = msg.remoteExtra.revoker
    }

    private fun updateMessageStatus(entity: WKUIChatMsgItemEntity, msg: WKMsg) {
        // The outgoing sound plays only when status changes from some other value to 1, so
        // repeated updates with status 1 stay silent.
        if (entity.wkMsg.status != 1 && msg.status == 1) {
            WKPlaySound.getInstance().playOutMsg(com.chat.basekt.R.raw.msg_out)
        }

        val (shouldResetStatus, shouldUpdateContent) = checkStatusResetConditions(entity, msg)
        entity.isUpdateStatus = shouldResetStatus || shouldUpdateContent

        entity.wkMsg.voiceStatus = msg.voiceStatus
        entity.wkMsg.remoteExtra.readed = msg.remoteExtra.readed
        entity.wkMsg.remoteExtra.readedCount = msg.remoteExtra.readedCount
        entity.wkMsg.remoteExtra.needUpload = msg.remoteExtra.needUpload
    }

    private fun handleReactionUpdate(entity: WKUIChatMsgItemEntity, msg: WKMsg, index: Int) {
        // Copies the old reactions field by field before the entity's list is replaced, so the
        // comparison below has the previous state to work with.
        val oldReactionList = entity.wkMsg.reactionList?.map { oldReaction ->
            WKMsgReaction().apply {
                messageID = oldReaction.messageID
                channelID = oldReaction.channelID
                channelType = oldReaction.channelType
                uid = oldReaction.uid
                name = oldReaction.name
                seq = oldReaction.seq
                emoji = oldReaction.emoji
                isDeleted = oldReaction.isDeleted
                createdAt = oldReaction.createdAt
            }
        }

        entity.wkMsg.reactionList = msg.reactionList

        if (isRefreshReaction(
                oldReactionList,msg.reactionList
            )
        ) {
            entity.isRefreshReaction = true
            messagePinAdapter.notifyItemChangedSafe(index, entity)
        }

        val baseContentMsgModel = msg.baseContentMsgModel
        // Redraws upload or download progress while a media message has a current size, has
        // finished uploading, or is compressing.
        if (baseContentMsgModel is WKMediaMessageContent) {
            if (baseContentMsgModel.currentSize != null || 
                baseContentMsgModel.uploadSuccess || 
                baseContentMsgModel.compressing) {
                messagePinAdapter.notifyProgress(index)
            }
        }

        // At most one of these three redraws runs. A non-empty localExtraMap comes first, then a
        // revoke difference, then the isUpdateStatus flag set in updateMessageStatus.
        if (msg.localExtraMap.isNullOrEmpty().not()) {
            ReactionRenderCapabilityManager.stopAnimation()
            messagePinAdapter.notifyItemChangedSafe(index)
        } else if (entity.wkMsg.remoteExtra.revoke != msg.remoteExtra.revoke) {
            ReactionRenderCapabilityManager.stopAnimation()
            messagePinAdapter.notifyItemChangedSafe(index)
        } else if (entity.isUpdateStatus) {
            messagePinAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Both lists empty or null gives false. Only one empty, or different sizes, gives true.
     * Otherwise the reactions are compared position by position on messageID, uid, emoji, seq and
     * isDeleted; name and createdAt are ignored. The same reactions in a different order count as
     * a change.
     */
    private fun isRefreshReaction(
        oldReactions: List<WKMsgReaction>?,
        newReactions: List<WKMsgReaction>?
    ): Boolean {
        return when {
            oldReactions.isNullOrEmpty() && newReactions.isNullOrEmpty() -> false
            oldReactions.isNullOrEmpty() != newReactions.isNullOrEmpty() -> true
            oldReactions!!.size != newReactions!!.size -> true
            else -> oldReactions.zip(newReactions).any { (old, new) ->
                !(old.messageID == new.messageID &&
                        old.uid == new.uid &&
                        old.emoji == new.emoji &&
                        old.seq == new.seq &&
                        old.isDeleted == new.isDeleted)
            }
        }
    }

    /**
     * Acts only when the new edit text is non-empty and differs from the old one, so an empty edit
     * never clears an earlier one. The display spans are rebuilt from the updated message.
     */
    private fun handleContentEdit(entity: WKUIChatMsgItemEntity, msg: WKMsg) {
        val oldEdit = entity.wkMsg.remoteExtra.contentEdit
        val newEdit = msg.remoteExtra.contentEdit
        if (!TextUtils.isEmpty(newEdit) && oldEdit != newEdit) {
            entity.wkMsg.remoteExtra.apply {
                editedAt = msg.remoteExtra.editedAt
                contentEdit = newEdit
                contentEditMsgModel = msg.remoteExtra.contentEditMsgModel
            }
            entity.displaySpans = TextSpanFormatter.format(this, entity.wkMsg, entity.iLinkClick)
        }
    }

    /**
     * Copies the identity, sequence, content and status fields onto the existing entity. The row
     * keeps its object, and other rows' previousMsg and nextMsg links stay valid.
     */
    private fun updateMessageBasicInfo(entity: WKUIChatMsgItemEntity, msg: WKMsg, index: Int) {
        entity.wkMsg.apply {
            isDeleted = msg.isDeleted
            messageID = msg.messageID
            messageSeq = msg.messageSeq
            orderSeq = msg.orderSeq
            localExtraMap = msg.localExtraMap
            content = msg.content
            baseContentMsgModel = msg.baseContentMsgModel
            status = msg.status
        }
    }

    /**
     * When this row is revoked, the rows directly above and below are redrawn if they are not
     * revoked; the bounds checks cover the first and last rows.
     */
    private fun handleRevokeNeighborMessages(entity: WKUIChatMsgItemEntity, index: Int) {
        if (entity.wkMsg.remoteExtra.revoke == 1) {
            if (index - 1 >= 0 && messagePinAdapter.data[index - 1].wkMsg.remoteExtra.revoke == 0) {
                messagePinAdapter.notifyItemChangedSafe(index - 1)
            }
            if (index + 1 < messagePinAdapter.data.size && messagePinAdapter.data[index+1].wkMsg.remoteExtra.revoke == 0) {
                messagePinAdapter.notifyItemChangedSafe(index + 1)
            }
        }
    }

    /**
     * Runs only for an edited or revoked message that has a messageID. Every row whose reply quote
     * points to that id takes the new edit and revoke fields and is redrawn.
     */
    private fun handleReplyMessageUpdate(msg: WKMsg) {
        val editedAt = msg.remoteExtra.editedAt

        if ((editedAt != 0L || msg.remoteExtra.revoke == 1) && !TextUtils.isEmpty(msg.messageID)) {  

            for ((index, messageItem) in messagePinAdapter.data.withIndex()) {
                val replyMsg = messageItem.wkMsg.baseContentMsgModel?.reply
                if (!TextUtils.isEmpty(replyMsg?.message_id) && replyMsg!!.message_id == msg.messageID) {
                    replyMsg.contentEditMsgModel = msg.remoteExtra.contentEditMsgModel
                    replyMsg.contentEdit = msg.remoteExtra.contentEdit
                    replyMsg.editAt = msg.remoteExtra.editedAt
                    replyMsg.revoke = msg.remoteExtra.revoke
                    messagePinAdapter.notifyItemChangedSafe(index)
                }
            }
        }
    }

    override fun getChatAdapter(): ChatAdapter {
        return messagePinAdapter
    }

    override fun showMultipleChoice() {
    }

    override fun deleteOperationMsg() {
    }

    /**
     * Queues the content and then starts processing. This is the first point where the lazy
     * messageManager is created.
     */
    override fun sendMessage(content: WKMessageContent) {
        messageManager.enqueueMessage(content)
        messageManager.startQueueProcessing()
    }

    override fun sendMessages(contents: List<WKMessageContent>) {
        messageManager.enqueueMessages(contents)
        messageManager.startQueueProcessing()
    }

    /**
     * When the repository has no stored channel, a fresh WKChannel with only the id and type is
     * returned.
     */
    override fun getChatChannelInfo(): WKChannel {
        return ChannelRepository.getChannel(
            viewModel.channelId,
            viewModel.channelType
        )
            ?: WKChannel(
                viewModel.channelId,
                viewModel.channelType
            )
    }

    override fun getReplyMsg(): Nothing? {
        return null
    }

    override fun getChatActivity(): MessagePinActivity {
        return this
    }

    override fun getRecyclerViewLayout(): ConstraintLayout {
        return wkVBinding.main
    }

    override fun onViewPicture(isClose: Boolean) {
    }

    override fun showEdit(wkMsg: WKMsg?) {
    }

    override fun setTitleRightText(text: String?) {
    }

    override fun getProGroupTimeEnlargeList() {
    }

    override fun getGroupMember(recId: String?) {
    }

    override fun setEditContent(edit_text: String?) {
    }

    override fun onChatAvatarClick(uid: String?, isGroup: Boolean) {
    }

    override fun tipsMsg(memberName: String?, content: String) {
    }

    override fun onMsgViewed(message: WKMsg?, status: Int) {
    }

    override fun hideSoftKeyboard() {
    }

    override fun showReply(wkMsg: WKMsg?) {
    }

    override fun sendCardMsg() {
    }

    override fun getGroupUpgradeProductList() {
    }

    override fun chatRecyclerViewScrollToEnd() {
    }

    /**
     * A null message is ignored. Otherwise the message id is posted on GO_TO_PIN_MESSAGE and this
     * screen closes.
     */
    override fun onClickMessagePinTag(removeStack: WKMsg?) {
        if (removeStack == null){
            return
        }
        val clickMessageId = removeStack.messageID
        LiveEventBus.get<String>("GO_TO_PIN_MESSAGE").post(clickMessageId)
        finishToChatActivity()
    }
}
