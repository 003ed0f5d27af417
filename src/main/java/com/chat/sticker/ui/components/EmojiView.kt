/*
 * Builds its whole layout in code: a 44dp horizontal tab strip above one content RecyclerView that
 * switches between an eight-column emoji grid and a five-column sticker grid. refreshStickers
 * rebuilds both the tabs and the flat sticker list from StickerDBManager. In that list a title row
 * (type 0) heads each part's stickers, so every tab except emoji matches a title row. selectTab
 * swaps the content adapter and scrolls to that row. Stickers are sent through a weak conversation
 * reference, so taps before setConversationContext do nothing.
 */
package com.chat.sticker.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.sticker.EmojiEntity
import com.chat.api.entity.sticker.StickerTab
import com.chat.api.entity.sticker.StickerUI
import com.chat.base.emoji.EmojiManager
import com.chat.base.msg.IConversationContext
import com.chat.base.utils.AndroidUtilities
import com.chat.base.views.keyboard.KeyboardHelper
import com.chat.sticker.R
import com.chat.sticker.WKStickerApplication
import com.chat.sticker.adapter.EmojiAdapter
import com.chat.sticker.adapter.StickerTabAdapter
import com.chat.sticker.adapter.StickersGridAdapter
import com.obmeren.base.db.db.StickerDBManager
import java.lang.ref.WeakReference

/**
 * The sticker panel of the chat input toolbar: a tab strip over the emoji grid and the sticker
 * grid of the favourite (custom) stickers and the packs the user added. A tapped emoji goes to the
 * emoji input listener; a tapped sticker is sent in the conversation.
 */
class EmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var emojiInputListener: ((String) -> Unit)? = null
    /**
     * Weak so that the panel does not keep the conversation reachable.
     */
    private var conversation: WeakReference<IConversationContext>? = null
    private val tabAdapter = StickerTabAdapter()
    private val emojiAdapter = EmojiAdapter(AndroidUtilities.getScreenWidth())
    private val stickerAdapter = StickersGridAdapter()
    private val contentView = RecyclerView(context)
    private val emojiLayoutManager = GridLayoutManager(context, 8)
    private val stickerLayoutManager = GridLayoutManager(context, 5)

    init {
        orientation = VERTICAL
        val tabView = RecyclerView(context)
        tabView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabView.adapter = tabAdapter
        addView(tabView, LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtilities.dp(44f)))
        // Height 0 with weight 1 lets the grid fill what is left below the 44dp strip.
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        tabAdapter.setOnItemClickListener { _, _, position -> selectTab(position) }

        // Emoji of the types "0_", "1_" and "2_" in that order, all as item type 0, the only type
        // the click below passes on.
        emojiAdapter.setList(
            (EmojiManager.getInstance().getEmojiWithType("0_") +
                EmojiManager.getInstance().getEmojiWithType("1_") +
                EmojiManager.getInstance().getEmojiWithType("2_")).map { EmojiEntity(it, 0) }
        )
        emojiAdapter.setOnItemClickListener { _, _, position ->
            val entity = emojiAdapter.data[position]
            if (entity.itemType == 0) emojiInputListener?.invoke(entity.text)
        }

        // Titles take a whole row of the five-column sticker grid.
        stickerLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Types 0 and 3 fill all five columns; any other type, or a position outside the
                // list, takes one column.
                val type = stickerAdapter.data.getOrNull(position)?.viewType ?: return 1
                return if (type == 0 || type == 3) 5 else 1
            }
        }
        // Title rows carry no sticker and are ignored; any other row is sent through
        // toMessageContent.
        stickerAdapter.setOnItemClickListener { _, _, position ->
            val sticker = stickerAdapter.data[position].sticker ?: return@setOnItemClickListener
            if (sticker.isNull()) return@setOnItemClickListener
            conversation?.get()?.sendMessage(WKStickerApplication.toMessageContent(sticker))
        }
        // At construction the tab list is still empty, so the checked index is -1 and the emoji
        // tab is selected.
        refreshStickers()
    }

    /** As tall as the keyboard it stands in for; the grid takes what the tab strip leaves. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming height is replaced by an exact height from KeyboardHelper; the width is
        // measured as given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(KeyboardHelper.getEffectivePanelHeight(), MeasureSpec.EXACTLY))
    }

    fun setConversationContext(context: IConversationContext) {
        conversation = WeakReference(context)
    }

    fun setEmojiInputListener(listener: (String) -> Unit) {
        emojiInputListener = listener
    }

    /** Reloads the favourite stickers and the packs the user added (a tab and a titled part each) from the local store. */
    fun refreshStickers() {
        val categories = StickerDBManager.getInstance().findCategories()
        // Read before the list is replaced and reused by position. If the third tab was checked
        // and a pack before it was removed, the new third tab is checked, which may be a different
        // pack; an index past the new end falls back to the emoji tab.
        val selected = tabAdapter.data.indexOfFirst { it.isChecked }
        tabAdapter.setList(
            listOf(
                StickerTab(R.mipmap.icon_emoji, "", "", TAB_EMOJI, ""),
                StickerTab(R.mipmap.msg_fave, "", "", TAB_FAVORITE, "")
            ) + categories.map { StickerTab(0, it.cover, it.cover_lim, it.category, it.title) }
        )
        val items = ArrayList<StickerUI>()
        // Favourites come first under a title row whose category is TAB_FAVORITE, so the favourite
        // tab scrolls to it. Their stickers are type 2 and pack stickers type 1.
        items.add(StickerUI(0, "", TAB_FAVORITE, null, false))
        StickerDBManager.getInstance().findStickersByCategory("").forEach { sticker ->
            items.add(StickerUI(2, sticker.title ?: "", TAB_FAVORITE, sticker, false))
        }
        categories.forEach { category ->
            items.add(StickerUI(0, category.title, category.category, null, false))
            StickerDBManager.getInstance().findStickersByCategory(category.category).forEach { sticker ->
                items.add(StickerUI(1, sticker.title ?: "", category.category, sticker, false))
            }
        }
        stickerAdapter.setList(items)
        selectTab(if (selected in tabAdapter.data.indices) selected else 0)
    }

    private fun selectTab(index: Int) {
        tabAdapter.selectTab(index)
        // An index that tabAdapter.selectTab ignored gives a null category, so the emoji grid is
        // shown.
        val category = tabAdapter.data.getOrNull(index)?.category
        // A category with no title row gives -1, which is clamped to the top of the grid.
        if (category != null && category != TAB_EMOJI) {
            contentView.layoutManager = stickerLayoutManager
            contentView.adapter = stickerAdapter
            // A pack's tab shows the grid from the pack's title.
            stickerLayoutManager.scrollToPositionWithOffset(stickerAdapter.data.indexOfFirst { it.viewType == 0 && it.category == category }.coerceAtLeast(0), 0)
        } else {
            contentView.layoutManager = emojiLayoutManager
            contentView.adapter = emojiAdapter
        }
    }

    private companion object {
        const val TAB_EMOJI = "emoji"
        const val TAB_FAVORITE = "favorite"
    }
}
