/*
 * Drives a horizontal strip of folder tabs in the given RecyclerView through a BindingAdapter, and
 * reports each change of selected tab through onSelected. A click on an unselected tab marks that
 * tab alone as selected, redraws the whole strip and passes the tab, its index and whether it is
 * the last tab. updateSelection swaps in a new list by diffing it, falls back to the first tab
 * when none is flagged, scrolls to that tab, and calls back only when the selected folder or its
 * index differs from what the caller passes in.
 */
package com.chat.wknote2.activity.notelist

import android.content.Context
import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.ext.getCompatColor
import com.chat.uikit.databinding.TabConversationGroupBinding
import com.chat.wknote2.R
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setDifferModels
import com.drake.brv.utils.setup

class NoteFolderTabLayoutManager(
    val context: Context,
    val recyclerView: RecyclerView,
    val onSelected: (tabItem: NoteFolderTabItem, position: Int, isNewFile: Boolean) -> Unit,
) {

    init {
        recyclerView.apply {
            // With no item animator, the rebinds caused by selection changes are drawn at once,
            // without change animations.
            itemAnimator = null
            linear(RecyclerView.HORIZONTAL).setup {
                setupTabAdapter(this, it)
            }
        }
    }

    private fun setupTabAdapter(adapter: BindingAdapter, view: RecyclerView) {
        adapter.apply {
            animationEnabled = false
            addType<NoteFolderTabItem>(R.layout.tab_note_folder)
            onBind { bindTabView(this) }
            onFastClick(R.id.contentTv) { onTabClicked(adapter, this, it) }
        }
    }

    private fun onTabClicked(
        adapter: BindingAdapter,
        holder: BindingAdapter.BindingViewHolder,
        viewId: Int,
    ) {
        // The adapter position at click time is what gets compared with each index below.
        val bindingAdapterPosition = holder.bindingAdapterPosition
        val item = holder.getModel<NoteFolderTabItem>()

        // Clicking the tab that is already selected changes nothing and fires no callback.
        if (item.isSelected) {
            return
        }

        // The last tab is treated as the new-file tab: with 4 tabs, a click on index 3 gives
        // isNewFile true.
        val lastPosition = adapter.mutable.size - 1

        // Every model must be a NoteFolderTabItem, or this cast throws.
        adapter.mutable.forEachIndexed { index, model ->
            model as NoteFolderTabItem

            // 把索引位置相等的，选中，其他都不选中
            model.isSelected = (index == bindingAdapterPosition)
        }
        item.isSelected = true

        // A full rebind is needed because both the old and the new selected tab change style.
        adapter.notifyDataSetChanged()

        val isNewFile = (bindingAdapterPosition == lastPosition)
        onSelected(item, bindingAdapterPosition, isNewFile)
    }

    private fun bindTabView(holder: BindingAdapter.BindingViewHolder) {
        holder.itemView.run {
            val item = holder.getModel<NoteFolderTabItem>()

            // A selected tab gets the filled background, white bold text; others are transparent
            // with grey regular text.
            val tabBgRes = when (item.isSelected) {
                true -> R.drawable.r27_c3f74fc_shape
                false -> R.drawable.transparent_shape
            }
            val textColorRes = when (item.isSelected) {
                true -> R.color.white_abs
                false -> R.color.c888A95
            }
            val typeface = when (item.isSelected) {
                true -> Typeface.DEFAULT_BOLD
                false -> Typeface.DEFAULT
            }

            val binding = holder.getViewBinding<TabConversationGroupBinding>()
            binding.contentTv.run {

                text = item.getTitleStr(context)
                setBackgroundResource(tabBgRes)
                setTextColor(context.getCompatColor(textColorRes))
                setTypeface(typeface)
            }
        }
    }

    /**
     * item and position describe the tab the caller last treated as selected; nothing happens for
     * an empty list.
     */
    fun updateSelection(
        list: MutableList<NoteFolderTabItem>,
        item: NoteFolderTabItem,
        position: Int,
    ) {
        if (list.isNotEmpty()) {
            // Example: flags [false, true, false] give index 1; all false gives -1, which becomes
            // 0.
            var selectedIndex = list.indexOfFirst { it.isSelected }
            if (selectedIndex == -1) { // 没有选中的Tab，则默认选中第一个
                selectedIndex = 0
            }
            // Models are replaced by diffing, so only rows that differ from the old list are
            // rebound.
            recyclerView.setDifferModels(list)
            if (position != selectedIndex) {
                recyclerView.scrollToPosition(selectedIndex)
            }
            val isNewFile = selectedIndex == list.size - 1
            // Sets the flag so a defaulted first tab is drawn as selected; the flags of other tabs
            // are left as they are.
            list[selectedIndex].isSelected = true
            recyclerView.bindingAdapter.notifyItemChanged(selectedIndex)

            // The same folder means an equal type and an equal folderFolderNo.
            val isFolderNoChanged = (item.noteFolderItemType == list[selectedIndex].noteFolderItemType
                    && item.folderFolderNo == list[selectedIndex].folderFolderNo)
            // Example: the same folder still at index 2 fires nothing, but the same folder moved
            // from 2 to 1 fires the callback.
            if (!isFolderNoChanged || position != selectedIndex) {
                onSelected(list[selectedIndex], selectedIndex, isNewFile)
            }
        }
    }

}
