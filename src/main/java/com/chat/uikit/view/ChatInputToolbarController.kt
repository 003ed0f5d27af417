/*
 * Builds the chat input toolbar and keeps its state in step with the panels. reloadMenus gathers
 * entries from every registered ChatToolBarProvider and adds a built-in emoji grid when no sticker
 * entry is present. A tap goes through onMenuClicked, which does one of three things: it returns
 * to the keyboard, it notifies a listener for an entry with no panel, or it opens the entry's
 * bottom view in the more panel. The shared menus list carries isSelected and isDisable flags, and
 * updateToolbarIcons reads them to draw the voice and emoji buttons. The host hears about each
 * change through the callback lambdas.
 */
package com.chat.uikit.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.emoji.EmojiAdapter
import com.chat.base.capability.stickerpanel.InitInputPanelMenu
import com.chat.base.capability.stickerpanel.StickerPanelCapabilityManager
import com.chat.base.emoji.EmojiManager
import com.chat.base.msg.IConversationContext
import com.chat.base.provider.ChatToolBarMenu
import com.chat.base.provider.ChatToolBarProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.session.ChatSessionState
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.LayoutHelper
import com.chat.base.views.keyboard.KeyboardHelper
import com.chat.base.views.keyboard.PanelType
import com.chat.base.views.keyboard.UIUtil
import com.chat.sticker.ui.components.EmojiView
import com.chat.uikit.R
import com.chat.uikit.databinding.ChatInputLayoutBinding

/**
 * Collaborators are lambdas read at call time. conversation and morePanel may return null, and the
 * methods that need them then return early.
 */
class ChatInputToolbarController(
    private val context: Context,
    private val binding: ChatInputLayoutBinding,
    private val conversation: () -> IConversationContext?,
    private val morePanel: () -> ChatMorePanel?,
    private val isInteractive: () -> Boolean,
    private val requestVoicePermission: (() -> Unit) -> Unit,
    private val onEmojiInput: (String) -> Unit,
    private val onPanelTypeChanged: (PanelType) -> Unit,
    private val onMorePanelShown: () -> Unit,
    private val onPanelClosed: () -> Unit,
    private val onShowKeyboard: () -> Unit,
    private val onNewPhoto: (IConversationContext) -> Unit,
) {

    /**
     * Stays empty until reloadMenus runs with a conversation, so lookups return null and
     * hasMoreMenu is false before then. Each reload replaces the whole list.
     */
    private var menus: List<ChatToolBarMenu> = emptyList()

    /**
     * onPanelClosed fires inside resetInputState before the NONE panel type is reported.
     */
    fun closePanels() {
        resetInputState()
        onPanelTypeChanged(PanelType.NONE)
    }

    /**
     * Clears selection, resets the more panel and hides focus and keyboard. It refreshes the icons
     * so selected-state keyboard icons revert, but it reports no panel type itself.
     */
    fun resetInputState() {
        menus.forEach { it.isSelected = false; }
        morePanel()?.reset()
        UIUtil.loseFocus(binding.editText)
        UIUtil.hideSoftInput(context, binding.editText)
        onPanelClosed()
        updateToolbarIcons()
    }

    fun createEmojiPanel(): View {
        // Screen width minus eight times dp(30). For example, at density 3 on a 1080 px screen:
        // 1080 - 8 × 90 = 360.
        val emojiWidth = (AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(30f) * 8)

        val emojiList = ArrayList<String>()
        // Groups are appended in prefix order "0_", "1_", "2_" into one flat list.
        emojiList.addAll(EmojiManager.getInstance().getEmojiWithType("0_"))
        emojiList.addAll(EmojiManager.getInstance().getEmojiWithType("1_"))
        emojiList.addAll(EmojiManager.getInstance().getEmojiWithType("2_"))

        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = GridLayoutManager(context, 8)
        val emojiAdapter = EmojiAdapter(emojiList, emojiWidth)
        // The position indexes the adapter's data, and the chosen string goes to onEmojiInput.
        emojiAdapter.setOnItemClickListener { _, _, position -> onEmojiInput(emojiAdapter.data[position]) }
        recyclerView.adapter = emojiAdapter

        return LinearLayout(context).apply {
            // Full width. Height is the effective panel height in pixels divided by density, e.g.
            // 900 px at density 3 gives 300.
            addView(
                recyclerView,
                LayoutHelper.createLinear(
                    -1,
                    (KeyboardHelper.getEffectivePanelHeight() / AndroidUtilities.density).toInt(),
                )
            )
        }
    }

    /**
     * Walks menus in list order and returns the first entry whose sid matches any argument, so
     * argument order does not set priority.
     */
    fun findMenuBySid(vararg sids: String): ChatToolBarMenu? = menus.firstOrNull { sids.contains(it.sid) }

    fun hasMoreMenu(): Boolean = findMenuBySid(SID_MORE) != null

    fun isMoreMenuSelected(): Boolean = findMenuBySid(SID_MORE)?.isSelected == true

    /**
     * Unlike setMenusDisabled, it leaves the enabled state of the voice, emoji and send buttons
     * alone.
     */
    fun resetMenus() {
        menus.forEach {
            it.isDisable = false; it.isSelected = false
        }
        updateToolbarIcons()
    }

    /**
     * Selection and icons are left unchanged.
     */
    fun setMenusDisabled(disabled: Boolean) {
        menus.forEach { it.isDisable = disabled }
        binding.voiceIV.isEnabled = !disabled
        binding.emojiIV.isEnabled = !disabled
        binding.sendIV.isEnabled = !disabled
    }

    /**
     * Selection is exclusive: every other entry is deselected first. The panel is shown, keyboard
     * and focus are dropped, the host is told MORE, and only then does the entry's listener get
     * onChecked(true).
     */
    fun showMorePanel(menu: ChatToolBarMenu) {
        val conversationContext = conversation() ?: return
        val panel = morePanel() ?: return
        menus.forEach { it.isSelected = false; }
        menu.isSelected = true
        panel.showMenuView(menu.bottomView)
        menu.bottomView.startAnimation(
            AnimationUtils.loadAnimation(conversationContext.getChatActivity(), R.anim.anim_add_child)
        )
        UIUtil.loseFocus(binding.editText)
        UIUtil.hideSoftInput(context, binding.editText)
        onPanelTypeChanged(PanelType.MORE)
        onMorePanelShown()
        menu.iChatToolBarListener?.onChecked(true, conversationContext)
        // Only the SID_MORE entry triggers onNewPhoto.
        if (menu.sid == SID_MORE) {
            onNewPhoto(conversationContext)
        }
        updateToolbarIcons()
    }

    fun onMenuClicked(menu: ChatToolBarMenu?) {
        if (!isInteractive() || menu == null || menu.isDisable) return
        // A second tap on the selected entry returns to the keyboard. Only the more entry resets
        // the input state first.
        if (menu.isSelected) {
            if (menu.sid == SID_MORE) resetInputState()
            onShowKeyboard()
            return
        }
        // Entries without a bottom view act as plain action buttons: the listener is notified and
        // selection is left unchanged.
        if (menu.bottomView == null) {
            menu.iChatToolBarListener?.let { listener ->
                conversation()?.let { listener.onChecked(true, it) }
            }
            return
        }
        val show = { showMorePanel(menu) }
        // The voice panel needs the recording permission before it opens
        if (menu.sid == SID_VOICE) requestVoicePermission(show) else show()
    }

    fun reloadMenus() {
        val conversationContext = conversation() ?: return
        // Selection is carried across by sid because the rebuilt list may hold different menu
        // objects.
        val selectedSid = menus.firstOrNull { it.isSelected }?.sid
        val toolbarMenus = ProviderRegistry.getProviders(ChatToolBarProvider::class.java)
            .flatMap { it.provide(conversationContext) }
            .toMutableList()
        // any stops at the first sticker entry, so the EmojiView hookup and initInputPanel run for
        // one sticker entry at most.
        val hasSticker = toolbarMenus.any { menu ->
            if (menu.sid != SID_STICKER) return@any false
            findEmojiView(menu.bottomView)?.setEmojiInputListener { onEmojiInput(it) }
            // The sticker module puts its (hidden) suggestions for the typed word over the message list.
            StickerPanelCapabilityManager.initInputPanel(
                InitInputPanelMenu(menu.bottomView, conversationContext, conversationContext.chatActivity.findViewById(R.id.recyclerViewContentLayout))
            )
            true
        }
        // Without a sticker provider, fall back to the built-in emoji panel
        if (!hasSticker) {
            // Placed at index 0 so it leads the toolbar. Its listener does nothing.
            toolbarMenus.add(
                0,
                ChatToolBarMenu(SID_EMOJI, R.mipmap.ic_logo, R.mipmap.ic_logo, createEmojiPanel()) { _, _ -> }
            )
        }
        // In seat mode the emoji, sticker and voice entries are dropped, and updateToolbarIcons
        // hides both buttons as well.
        menus = if (ChatSessionState.isSeatMode) {
            toolbarMenus.filterNot { it.sid == SID_EMOJI || it.sid == SID_STICKER || it.sid == SID_VOICE }
        } else {
            toolbarMenus
        }
        // Restore the previously selected menu if it still has a panel
        selectedSid?.let { sid ->
            val menu = findMenuBySid(sid)
            // If the old selection is gone or has no panel, everything closes and NONE is
            // reported.
            if (menu == null || menu.bottomView == null) closePanels() else {
                menu.isSelected = true
                morePanel()?.showMenuView(menu.bottomView)
            }
        }
        updateToolbarIcons()
    }

    fun updateToolbarIcons() {
        val voiceMenu = findMenuBySid(SID_VOICE)
        // Sticker and emoji entries share one button. Only one of them exists after reloadMenus.
        val emojiMenu = findMenuBySid(SID_STICKER, SID_EMOJI)
        binding.voiceIV.visibility = if (!ChatSessionState.isSeatMode && voiceMenu != null) View.VISIBLE else View.GONE
        val voiceActive = voiceMenu?.isSelected == true
        // A selected entry shows the keyboard icon because tapping it again returns to typing.
        binding.voiceIV.setImageResource(if (voiceActive) R.mipmap.icon_soft_keyboard else R.mipmap.icon_chat_toolbar_voice)
        binding.voiceIV.contentDescription = context.getString(
            if (voiceActive) R.string.chat_keyboard_input else R.string.chat_voice_input
        )
        binding.emojiIV.visibility = if (!ChatSessionState.isSeatMode && emojiMenu != null) View.VISIBLE else View.GONE
        val emojiActive = emojiMenu?.isSelected == true
        binding.emojiIV.setImageResource(if (emojiActive) R.mipmap.icon_soft_keyboard else R.mipmap.icon_emoji)
        binding.emojiIV.contentDescription = context.getString(
            if (emojiActive) R.string.chat_keyboard_input else R.string.chat_emoji_input
        )
    }

    // Searches the view tree depth-first for the first EmojiView
    fun findEmojiView(view: View?): EmojiView? = when (view) {
        null -> null
        is EmojiView -> view
        is ViewGroup -> (0 until view.childCount).asSequence()
            .mapNotNull { findEmojiView(view.getChildAt(it)) }
            .firstOrNull()
        else -> null
    }

    /**
     * These strings are compared with the sid of provider-supplied menus.
     */
    companion object {
        private const val SID_EMOJI = "emojiToolBar"
        private const val SID_MORE = "wk_chat_toolbar_more"
        private const val SID_STICKER = "chat_toolbar_sticker"
        private const val SID_VOICE = "wk_chat_toolbar_voice"
    }
}
