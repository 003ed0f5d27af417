package com.chat.uikit.view

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.doOnTextChanged
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.core.view.isVisible
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MsgServiceKt
import com.chat.base.util.WKToastUtils
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.requestPermission
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.message.WKMsg
import com.chat.base.capability.stickerpanel.SearchChatEditStickerMenu
import com.chat.base.capability.stickerpanel.StickerPanelCapabilityManager
import com.chat.base.msg.IConversationContext
import com.chat.base.views.CommonAnim
import com.chat.base.views.keyboard.KeyboardHelper
import com.chat.base.views.keyboard.PanelType
import com.chat.base.views.keyboard.UIUtil
import com.chat.uikit.R
import com.chat.uikit.databinding.ChatInputLayoutBinding
import timber.log.Timber

/**
 * The chat composer: the text editor with its reply/edit preview, the send button and the
 * toolbar whose menus open their views in the [ChatMorePanel] below. The controllers beside this
 * file do the work; the panel joins them to one conversation.
 */
class ChatInputPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ChatInputLayoutBinding = ChatInputLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var conversation: IConversationContext? = null
    private var channel: WKChannel? = null
    private var morePanel: ChatMorePanel? = null
    private var isInteractive = true
    private var isEditing = false
    private var panelType: PanelType = PanelType.NONE
    private var chatViewVisibility = View.VISIBLE
    private val multipleChoiceView: View = binding.root.findViewById(R.id.multipleChoiceView)

    private val scope: () -> LifecycleCoroutineScope? = {
        (conversation?.chatActivity as? LifecycleOwner)?.lifecycleScope
    }
    private val channelId: () -> String = { channel?.channelID.orEmpty() }
    private val channelType: () -> Byte = { channel?.channelType ?: WKChannelType.PERSONAL }

    private val editorContext = ChatInputEditorContextController(binding) { showSoftKeyboard() }

    /** Moves the message list and the unread bar with the panel when a toolbar panel opens. */
    private val animator = ChatInputPanelAnimator(
        contentView = { conversation?.chatActivity?.findViewById(R.id.recyclerViewContentLayout) },
        unreadView = { conversation?.chatActivity?.findViewById(R.id.chatUnreadLayout) },
    )
    /** Above the panel: the height of the message list's layout, where the "@" list and the gif grid show. */
    private val top: () -> Int = { conversation?.recyclerViewLayout?.height ?: 0 }

    private val toolbar: ChatInputToolbarController = ChatInputToolbarController(
        context = context,
        binding = binding,
        conversation = { conversation },
        morePanel = { morePanel },
        isInteractive = { isInteractive },
        requestVoicePermission = { open ->
            conversation?.chatActivity?.requestPermission(Manifest.permission.RECORD_AUDIO, rationaleMessage = "") { result ->
                if (result == PermissionRequestResult.Granted) open()
            }
        },
        onEmojiInput = { emoji -> binding.editText.text?.insert(binding.editText.selectionStart.coerceAtLeast(0), emoji) },
        onPanelTypeChanged = { type -> panelType = type; if (type != PanelType.NONE) robotMenu.closeMenuIfOpen(robotMenuIV) },
        onMorePanelShown = { animator.animateViews(KeyboardHelper.getEffectivePanelHeight().toFloat(), 0f) },
        onPanelClosed = { morePanel?.reset() },
        onShowKeyboard = { showSoftKeyboard() },
        onNewPhoto = { },
    )

    private val sender: ChatInputMessageSender = ChatInputMessageSender(
        context = context,
        binding = binding,
        conversation = { conversation },
        channelId = channelId,
        channelType = channelType,
        scope = scope,
        moreMenuSelected = { toolbar.isMoreMenuSelected() },
        toggleMoreMenu = { toolbar.onMenuClicked(toolbar.findMenuBySid(SID_MORE)) },
        isEditing = { isEditing },
        setEditing = { isEditing = it },
        hideEditLayout = { hideTopLayout() },
        clearEditor = { clearEditor() },
    )

    private val restriction: ChatInputRestrictionController = ChatInputRestrictionController(
        context = context,
        binding = binding,
        scope = scope,
        channelType = channelType,
        setToolbarDisabled = { disabled -> toolbar.setMenusDisabled(disabled) },
        setInteractive = { interactive -> isInteractive = interactive },
        hideKeyboard = { hideSoftKeyboard() },
        closeTop = { hideTopLayout() },
        clearEditor = { clearEditor() },
    )

    private val channelState: ChatInputChannelStateController = ChatInputChannelStateController(
        context = context,
        restrictionController = restriction,
        channel = { channel },
        channelId = channelId,
        channelType = channelType,
        setChannel = { channel = it },
        setUpgradeScene = { },
        setToolbarDisabled = { disabled -> toolbar.setMenusDisabled(disabled) },
        setInteractive = { interactive -> isInteractive = interactive },
        prepareResolvedGroupBottomState = { toolbar.closePanels() },
        logBottomState = { tag, from, channel, member ->
            Timber.tag("ChatBottomState").d("%s %s forbidden=%s role=%s", tag, from, channel?.forbidden, member?.role)
        },
    )

    private val mentionOverlay = ChatMentionOverlayController(context, binding, top, channelId, channelType)

    private val robotGif = ChatRobotGifController(context, scope, channelId, channelType, top) { gif -> conversation?.sendMessage(gif) }

    private val search = ChatInputSearchController(binding, scope, channelType, robotGif, mentionOverlay) {
        CommonAnim.getInstance().showOrHide(binding.sendIV, true, true)
    }

    private val selection: ChatInputSelectionController by lazy {
        ChatInputSelectionController(
            context = context,
            scope = scope,
            msgService = RetrofitUtils.createService(MsgServiceKt::class.java),
            channelType = channelType,
            onRequestFailure = { e -> WKToastUtils.getInstance().showToastFail(e.message) },
            onSelectionFinished = { hideMultipleChoice() },
            onSelectionTitleReset = { conversation?.setTitleRightText("") },
        )
    }

    private val flame = ChatInputFlameController(context, binding, scope, channelType, channelId)

    // A group bot's command menu: its entry (robotMenuView) and arrow sit in the input row, its list over the messages.
    private val robotMenuView: View = findViewById(R.id.robotMenuView)
    private val robotMenuIV: ImageView = findViewById(R.id.robotMenuIV)
    private val robotMenu = ChatRobotMenuController(
        context = context,
        scope = scope,
        channelId = channelId,
        channelType = channelType,
        top = { conversation?.recyclerViewLayout?.height ?: 0 },
        isPanelOpen = { panelType != PanelType.NONE },
        conversation = { conversation },
    )

    init {
        binding.sendIV.setOnClickListener { sender.sendCurrentMessage() }
        // The quote bar's close drops the reply (or the edit) it shows; the typed text stays.
        findViewById<View>(R.id.topCloseIv).setOnClickListener { isEditing = false; conversation?.showReply(null) }
        binding.emojiIV.setOnClickListener { toolbar.onMenuClicked(toolbar.findMenuBySid(SID_STICKER, SID_EMOJI)) }
        binding.voiceIV.setOnClickListener { toolbar.onMenuClicked(toolbar.findMenuBySid(SID_VOICE)) }
        binding.editText.doOnTextChanged { text, start, _, _ ->
            conversation?.let { StickerPanelCapabilityManager.searchChatEditContent(SearchChatEditStickerMenu(text?.toString(), it)) }
            val query = ChatMentionQueryPolicy.resolveQuery(text ?: "", binding.editText.selectionStart, binding.editText.selectionEnd)
            search.handleMentionQuery(query, start)
        }
        multipleChoiceView.findViewById<View>(R.id.deleteIV).setOnClickListener { conversation?.let { selection.showDeleteDialog(it) } }
        multipleChoiceView.findViewById<View>(R.id.forwardIV).setOnClickListener { conversation?.let { selection.showForwardOptions(it) } }
    }

    /** Joins the panel to its conversation; [morePanel] shows the views of the toolbar menus. */
    fun bind(conversation: IConversationContext, channel: WKChannel, morePanel: ChatMorePanel?) {
        this.conversation = conversation
        this.channel = channel
        this.morePanel = morePanel
        toolbar.reloadMenus()
        restriction.showChannelChat(channel)
        channelState.renderInitialBottomStateFromLocalCache(channel)
        search.setupCloseSearchButton(conversation)
        // In a group, "@" lists the members and "@gif word" a grid, both over the message list.
        val listLayout = conversation.recyclerViewLayout as? ViewGroup
        if (channel.channelType == WKChannelType.GROUP && listLayout != null) {
            mentionOverlay.showMentionList(listLayout, listLayout.findViewById(R.id.recyclerView), 0)
            robotGif.attachTo(listLayout, listLayout.findViewById(R.id.recyclerView))
        }
        flame.setupView(channel.flame, channel.flameSecond)
        (conversation.recyclerViewLayout as? ViewGroup)?.let { robotMenu.bind(it, conversation.chatAdapter.recyclerView, robotMenuView, robotMenuView, robotMenuIV) }
    }

    /** The channel refreshed: the bottom area (a group's ban, mute or upgrade prompt) again. */
    fun updateChannel(channel: WKChannel) {
        this.channel = channel
        channelState.showOrHideForbiddenView("updateChannel")
        flame.applyState(channel.flame, channel.flameSecond)
    }

    /** The group's members, synced, for the "@" list. */
    fun setMembers(members: List<WKChannelMember>) {
        mentionOverlay.setMembers(members, true, true)
    }

    /** Multiple choice: the delete and forward buttons stand in the input's place until it ends. */
    fun showMultipleChoice() {
        if (multipleChoiceView.isVisible) return
        toolbar.closePanels()
        chatViewVisibility = binding.chatView.visibility
        binding.chatView.visibility = View.GONE
        multipleChoiceView.visibility = View.VISIBLE
    }

    private fun hideMultipleChoice() {
        multipleChoiceView.visibility = View.GONE
        binding.chatView.visibility = chatViewVisibility
        conversation?.chatAdapter?.let { it.isShowChooseItem = false; it.notifyDataSetChanged() }
    }

    fun setInputText(text: String) {
        binding.editText.setText(text)
        binding.editText.setSelection(binding.editText.text?.length ?: 0)
    }

    fun showReply(msg: WKMsg?) {
        if (msg == null) {
            hideTopLayout()
            return
        }
        isEditing = false
        editorContext.showReplyPreview(msg)
    }

    fun showEdit(msg: WKMsg) {
        isEditing = true
        editorContext.showEditPreview(msg)
    }

    fun hideSoftKeyboard() {
        UIUtil.hideSoftInput(context, binding.editText)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        robotMenu.cancelRefresh()
    }

    private fun showSoftKeyboard() {
        toolbar.closePanels()
        binding.editText.requestFocus()
        UIUtil.showSoftInput(context, binding.editText)
    }

    private fun hideTopLayout() {
        binding.topLayout.visibility = View.GONE
    }

    private fun clearEditor() {
        binding.editText.setText("")
        isEditing = false
        hideTopLayout()
        conversation?.showReply(null)
    }

    private companion object {
        const val SID_MORE = "wk_chat_toolbar_more"
        const val SID_STICKER = "chat_toolbar_sticker"
        const val SID_EMOJI = "emojiToolBar"
        const val SID_VOICE = "wk_chat_toolbar_voice"
    }
}
