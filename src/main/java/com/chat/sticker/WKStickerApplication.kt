/*
 * Connects the sticker module to the chat screen through one lazily created instance.
 * initInputPanel builds the hidden suggestion grid and keeps its view, its adapter and a weak
 * reference to the conversation, so searchChatEditContent shows nothing until it has run.
 * searchChatEditContent fills and shows that grid from the local sticker table; a tap on a
 * suggestion sends the sticker, empties the input and hides the grid again. sendTextAsEmojiSticker
 * uses the same word lookup, and toMessageContent turns a stored sticker into a message for both
 * this class and the emoji panel. release drops the kept view, adapter and conversation.
 */
package com.chat.sticker

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.content.EmojiContent
import com.chat.api.entity.message.content.StickerContent
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.sticker.Sticker
import com.chat.base.capability.stickerpanel.InitInputPanelMenu
import com.chat.base.capability.stickerpanel.SearchChatEditStickerMenu
import com.chat.base.capability.stickerpanel.SendTextMenu
import com.chat.base.msg.IConversationContext
import com.chat.base.utils.AndroidUtilities
import com.chat.sticker.adapter.SearchStickerAdapter
import com.chat.sticker.databinding.SearchChatEditLayoutBinding
import com.chat.sticker.event.StickerFlowBindings
import com.chat.sticker.msg.StickerFormat
import com.chat.sticker.task.StickerCategorySyncTaskManager
import com.chat.sticker.ui.components.EmojiView
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.db.StickerDBManager
import java.lang.ref.WeakReference

/**
 * The sticker module's chat side: the sticker panel of the input toolbar, the stickers suggested
 * for the text being typed, and sending a lone emoji as its animated sticker.
 */
class WKStickerApplication private constructor() {

    /**
     * Weak so that this single instance does not keep a closed chat screen reachable; a tap after
     * the screen is gone finds null and does nothing.
     */
    private var conversation: WeakReference<IConversationContext>? = null
    /**
     * Set by initInputPanel and cleared by release, like searchAdapter below; the ?. calls make
     * showing, filling and hiding silent no-ops outside that span.
     */
    private var searchView: View? = null
    private var searchAdapter: SearchStickerAdapter? = null

    /**
     * Each call builds a new panel bound to this conversation and hands it, with the chat
     * activity, to StickerFlowBindings.bindEmojiView.
     */
    fun getStickerPanelView(context: IConversationContext): View {
        val activity = context.chatActivity
        val view = EmojiView(activity)
        view.setConversationContext(context)
        StickerFlowBindings.bindEmojiView(activity, view)
        return view
    }

    /** Puts the (hidden) sticker suggestion list into the input panel's frame. */
    fun initInputPanel(menu: InitInputPanelMenu) {
        // The conversation is kept even when the frame is null, but then no suggestion grid is
        // built.
        conversation = menu.iConversationContext
        val frameLayout = menu.frameLayout ?: return
        // Inflated without attaching so the root can be hidden before addView puts it into the
        // frame.
        val binding = SearchChatEditLayoutBinding.inflate(LayoutInflater.from(frameLayout.context), frameLayout, false)
        val adapter = SearchStickerAdapter()
        binding.recyclerView.layoutManager = GridLayoutManager(frameLayout.context, 4)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val sticker = adapter.data[position]
            // Rows for which isNull() reports true are skipped, and so is a tap once the
            // conversation is gone.
            if (sticker.isNull()) return@setOnItemClickListener
            val context = conversation?.get() ?: return@setOnItemClickListener
            context.sendMessage(toMessageContent(sticker))
            // The typed word has been replaced by the sticker, so the input is emptied and the
            // list hidden.
            context.setEditContent("")
            hideSearchChatEditView()
        }
        binding.root.visibility = View.GONE
        frameLayout.addView(binding.root)
        searchView = binding.root
        searchAdapter = adapter
    }

    /** Shows the stickers whose searchable word is the typed text, or hides the list if none. */
    fun searchChatEditContent(menu: SearchChatEditStickerMenu) {
        // A null or blank text becomes empty and hides the list without a database query; "  ok "
        // is searched as "ok".
        val content = menu.content?.trim().orEmpty()
        val stickers = if (content.isEmpty()) emptyList() else findStickersByWord(content)
        if (stickers.isEmpty()) {
            hideSearchChatEditView()
            return
        }
        // Before initInputPanel both targets are null, so nothing is shown.
        searchAdapter?.setList(stickers)
        searchView?.visibility = View.VISIBLE
    }

    fun hideSearchChatEditView() {
        searchView?.visibility = View.GONE
    }

    /**
     * Sends the text as an emoji sticker message when it is one emoji that has an animated sticker;
     * returns whether it was sent so.
     */
    fun sendTextAsEmojiSticker(menu: SendTextMenu): Boolean {
        val text = menu.text?.trim().orEmpty()
        val context = menu.iConversationContext ?: return false
        if (text.isEmpty()) return false
        // Only a stored sticker whose format is lim qualifies; a word that matches only GIF or
        // custom stickers returns false.
        val sticker = findStickersByWord(text).firstOrNull { it.format == StickerFormat.lottie } ?: return false
        // Sent as EmojiContent rather than StickerContent, carrying only the url and the
        // placeholder.
        val content = EmojiContent()
        content.url = sticker.path
        content.placeholder = sticker.placeholder
        context.sendMessage(content)
        return true
    }

    fun onLoginSuccess() {
        StickerCategorySyncTaskManager.launchSync("WKStickerApplication.onLoginSuccess")
    }

    /**
     * The list is hidden before its reference is dropped, because hideSearchChatEditView cannot
     * reach the view afterwards.
     */
    fun release() {
        hideSearchChatEditView()
        searchView = null
        searchAdapter = null
        conversation = null
    }

    /**
     * Matches the whole searchable_word exactly, with the word bound as a query argument, ordered
     * by sort_num; each path is then loaded with findByPath, and paths it cannot resolve are
     * dropped, so the result can be shorter than the query's row count.
     */
    private fun findStickersByWord(word: String): List<Sticker> {
        val paths = ArrayList<String>()
        DBManager.dBHelper.rawQueryWithArgs(
            "SELECT path FROM sticker WHERE searchable_word = ? ORDER BY sort_num ASC",
            arrayOf(word)
        ).use { cursor ->
            while (cursor.moveToNext()) paths.add(cursor.getString(0))
        }
        return paths.mapNotNull { StickerDBManager.getInstance().findByPath(it) }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * share one object.
         */
        private val INSTANCE by lazy { WKStickerApplication() }

        /** Side of a sticker in the panel grid: a fifth of the screen less its margins. */
        @JvmStatic
        val stickerSize: Int
            get() = AndroidUtilities.getScreenWidth() / 5 - AndroidUtilities.dp(16f)

        @JvmStatic
        fun getInstance(): WKStickerApplication = INSTANCE

        /** The message that sends [sticker]: animated stickers as stickers, others as GIFs. */
        @JvmStatic
        fun toMessageContent(sticker: Sticker): WKMessageContent {
            // Only the lim format becomes a StickerContent that carries every field; a gif or an
            // empty (custom) format falls through to WKGifContent.
            if (!TextUtils.isEmpty(sticker.format) && sticker.format == StickerFormat.lottie) {
                val content = StickerContent()
                content.url = sticker.path
                content.category = sticker.category
                content.placeholder = sticker.placeholder
                content.format = sticker.format
                content.title = sticker.title
                content.width = sticker.width
                content.height = sticker.height
                return content
            }
            // GIF content keeps only the url and the size; category, title, placeholder and format
            // are not carried.
            val content = WKGifContent()
            content.url = sticker.path
            content.width = sticker.width
            content.height = sticker.height
            return content
        }
    }
}
