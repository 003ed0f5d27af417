package com.chat.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.base.msg.IConversationContext
import com.chat.base.views.keyboard.PanelType
import com.chat.base.views.keyboard.UIUtil
import com.chat.uikit.R
import com.chat.uikit.databinding.ChatInputLayoutBinding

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

    private val scope: () -> LifecycleCoroutineScope? = {
        (conversation?.chatActivity as? LifecycleOwner)?.lifecycleScope
    }
    private val channelId: () -> String = { channel?.channelID.orEmpty() }
    private val channelType: () -> Byte = { channel?.channelType ?: 1.toByte() }

    private val editorContext = ChatInputEditorContextController(binding) { showSoftKeyboard() }

    private val toolbar: ChatInputToolbarController = ChatInputToolbarController(
        context = context,
        binding = binding,
        conversation = { conversation },
        morePanel = { morePanel },
        isInteractive = { isInteractive },
        requestVoicePermission = { open -> open() },
        onEmojiInput = { emoji -> binding.editText.text?.insert(binding.editText.selectionStart.coerceAtLeast(0), emoji) },
        onPanelTypeChanged = { type -> panelType = type; if (type != PanelType.NONE) robotMenu.closeMenuIfOpen(robotMenuIV) },
        onMorePanelShown = { },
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
    }

    /** Joins the panel to its conversation; [morePanel] shows the views of the toolbar menus. */
    fun bind(conversation: IConversationContext, channel: WKChannel, morePanel: ChatMorePanel?) {
        this.conversation = conversation
        this.channel = channel
        this.morePanel = morePanel
        toolbar.reloadMenus()
        restriction.showChannelChat(channel)
        flame.setupView(channel.flame, channel.flameSecond)
        (conversation.recyclerViewLayout as? ViewGroup)?.let { robotMenu.bind(it, conversation.chatAdapter.recyclerView, robotMenuView, robotMenuView, robotMenuIV) }
    }

    fun updateChannel(channel: WKChannel) {
        this.channel = channel
        if (isInteractive) restriction.showChannelChat(channel)
        flame.applyState(channel.flame, channel.flameSecond)
    }

    /** A group member who left or was removed can no longer write in the group. */
    fun setMemberState(isMember: Boolean) {
        if (isMember) {
            channel?.let { restriction.showChannelChat(it) }
            isInteractive = true
            toolbar.setMenusDisabled(false)
        } else {
            restriction.showForbiddenText(context.getString(R.string.not_in_this_group))
            isInteractive = false
            toolbar.setMenusDisabled(true)
        }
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
    }
}
