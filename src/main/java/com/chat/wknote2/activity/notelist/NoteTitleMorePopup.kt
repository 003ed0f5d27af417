/*
 * Shows a partial-shadow popup with two fixed rows, move and delete, in a vertical list. onCreate
 * fills the list with items that are built lazily once. Tapping a row calls the matching Callback
 * method and then dismisses the popup. The callback field is lateinit, so it must be set before
 * any row is tapped.
 */
package com.chat.wknote2.activity.notelist

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.ext.getCompatColor
import com.chat.base.ext.setImageResourceAndColorFilter
import com.chat.wknote2.R
import com.chat.wknote2.databinding.ItemNoteTitleMoreBinding
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.lxj.xpopup.impl.PartShadowPopupView

class NoteTitleMorePopup(context: Context) : PartShadowPopupView(context) {

    /**
     * Built on first use in onCreate; bindItemView also reads its size.
     */
    private val list by lazy { createItems() }

    private fun createItems() = listOf(
        NoteTitleMorePopupItem(
            type = NoteTitleMorePopupItemType.Move,
            titleRes = R.string.note_move_title,
            imgRes = R.mipmap.ic_note_move,
        ),
        NoteTitleMorePopupItem(
            type = NoteTitleMorePopupItemType.Delete,
            titleRes = R.string.note_delete_note,
            imgRes = R.mipmap.ic_note_delete,
        ),
    )

    private fun setupPopupList(adapter: BindingAdapter, view: RecyclerView) {
        adapter.addType<NoteTitleMorePopupItem>(R.layout.item_note_title_more)
        adapter.onBind { bindItemView(this) }
        // Only taps on the row's cl view are handled.
        adapter.onClick(R.id.cl) { onItemClick(this, it) }
    }

    private fun onItemClick(holder: BindingAdapter.BindingViewHolder, viewId: Int) {
        // The sealed type makes this when cover both actions.
        when (holder.getModel<NoteTitleMorePopupItem>().type) {
            is NoteTitleMorePopupItemType.Delete -> callback.onDelete()
            is NoteTitleMorePopupItemType.Move -> callback.onMove()
        }
        // Dismissal follows the callback, so the popup stays open while the callback runs.
        dismiss()
    }

    private fun bindItemView(holder: BindingAdapter.BindingViewHolder) {

        val item = holder.getModel<NoteTitleMorePopupItem>()
        val binding = holder.getViewBinding<ItemNoteTitleMoreBinding>()
        binding.tv.text = holder.context.getString(item.titleRes)
        binding.img.setImageResourceAndColorFilter(
            item.imgRes,
            holder.context.getCompatColor(R.color.white_abs)
        )
        // 最后一项不显示分割线
        val gone = holder.bindingAdapterPosition == list.size - 1
        binding.line.visibility = if (gone) View.GONE else View.VISIBLE
    }

    class NoteTitleMorePopupItem(
        val type: NoteTitleMorePopupItemType,
        @StringRes
        val titleRes: Int,
        @DrawableRes
        val imgRes: Int,
    )

    sealed class NoteTitleMorePopupItemType {
        object Move : NoteTitleMorePopupItemType()
        object Delete : NoteTitleMorePopupItemType()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_note_title_more
    }

    override fun onCreate() {
        super.onCreate()
        // The popup layout must contain rv, or this throws a NullPointerException.
        findViewById<RecyclerView>(R.id.rv)!!.run {
            linear().setup {
                setupPopupList(this, it)
            }.models = list
        }
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var callback: Callback

    interface Callback {
        fun onMove()
        fun onDelete()
    }
}
