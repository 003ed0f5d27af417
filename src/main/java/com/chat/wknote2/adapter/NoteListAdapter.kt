/*
 * Renders a list of notes, with a cover image, title or summary, time, remark tag, pin icon and
 * upload status, and adds a check box whose selection order shows as a numbered corner badge. Each
 * row also holds a nested horizontal list of participant avatars. Selection is tracked twice, in
 * each entry's isSelect flag and in the ordered selectedItems list, and toggleSelection, selectAll
 * and updateSelectMode keep the two in step. Each of these ends with a full rebind, because a
 * badge number depends on the positions of other selected items. Check-box taps are passed to
 * onItemCheckListener, and avatar taps pass the avatar URL to onItemAvatarViewClickListener.
 */
package com.chat.wknote2.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.ext.click
import com.chat.base.glide.GlideLoader
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.toastOnUi
import com.chat.base.utils.ChatTimeFormatter
import com.chat.wknote2.R
import com.chat.wknote2.activity.notelist.Note2ViewModel
import com.chat.wknote2.activity.notelist.NoteTitleState
import com.chat.wknote2.databinding.ItemAvatarBinding
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.noteutil.buildCoverUrl
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup

class NoteListAdapter : BaseQuickAdapter<MemoDbEntry, BaseViewHolder>(R.layout.item_notelist2, null) {

    /**
     * Called with the entry and its current adapter position when its check box is tapped; the
     * adapter changes no selection state itself on this tap.
     */
    var onItemCheckListener: ((MemoDbEntry, Int) -> Unit)? = null
    /**
     * Insertion order is selection order, so an entry's index plus one becomes its corner badge
     * number.
     */
    val selectedItems = mutableListOf<MemoDbEntry>()
    private var selectMode = false
    /**
     * Only toggleSelection enforces this cap; selectAll(true) adds every entry, so 12 loaded notes
     * give 12 selections even with a cap of 9.
     */
    private var maxSelection = 9
    /**
     * Read only to decide whether entries in upload state 3 or null can be checked; while it is
     * null those entries stay disabled.
     */
    var note2ViewModel: Note2ViewModel? = null

    var onItemAvatarViewClickListener: ((String) -> Unit)? = null

    // 单条选择
    fun toggleSelection(position: Int) {
        // Rejects negative positions, such as the -1 a holder reports when it is no longer bound.
        if (position < 0) return
        val item = getItem(position)
        when {
            // A null isSelect counts as unselected and falls through to the cap check.
            item.isSelect == true -> {
                item.isSelect = false
                selectedItems.remove(item)
            }
            // With the cap at 9 and 9 already chosen, a tenth tap only shows the toast and changes
            // nothing.
            selectedItems.size < maxSelection -> {
                item.isSelect = true
                selectedItems.add(item)
            }
            else -> {
                context.toastOnUi("最多只能选择 $maxSelection 个笔记")
            }
        }
        // Deselecting one entry renumbers every entry selected after it, so all rows are rebound,
        // not just this one.
        notifyDataSetChanged()
    }

    private fun setCheckIcon(view: ImageView, isEnabled: Boolean, isSelect: Boolean) {
        val ico = when {
            // A disabled box always shows the unchecked icon, even when the entry is marked
            // selected.
            !isEnabled -> R.mipmap.ic_uncheck
            isSelect -> R.mipmap.ic_checked
            else -> R.mipmap.ic_uncheck
        }
        view.setImageResource(ico)
    }

    private fun updateCornerIndex(holder: BaseViewHolder, entry: MemoDbEntry) {
        val index = selectedItems.indexOf(entry)
        val cornerTxt = holder.getView<TextView>(R.id.txt_corner)

        // An unselected entry gets index -1 and the text "0", but the badge is hidden on the next
        // line.
        cornerTxt.text = (index + 1).toString()
        cornerTxt.visibility = if (index != -1) View.VISIBLE else View.GONE
    }

    override fun convert(holder: BaseViewHolder, entry: MemoDbEntry) {

        updateCover(holder, entry)
        updateTitleAndTime(holder, entry)
        updateRemarkAndTop(holder, entry)
        // Must run after updateTitleAndTime: for any upload state except 4 it replaces the time
        // text set there with a status string.
        updateUploadState(holder, entry)

        // 选择框状态
        updateCheckBox(holder, entry)
        updateCornerIndex(holder, entry)
        // 更多按钮
        val img_note_more = holder.getView<ImageView>(R.id.img_note_more)
        img_note_more.setColorFilter(ContextCompat.getColor(context, R.color.note_icon_color_3F74FC_BBBCBE), PorterDuff.Mode.SRC_ATOP)


        // 分享参与人头像
        holder.setGone(R.id.groupContact, entry.contacts.isEmpty())
        val recycle_view = holder.getView<RecyclerView>(R.id.contactImgRv)
        // The participant strings become the models of the nested list configured in
        // onItemViewHolderCreated.
        recycle_view.models = entry.contactsToList()

    }

    /**
     * The nested avatar list is configured once per created holder, not on every bind, so recycled
     * rows reuse the same inner adapter.
     */
    override fun onItemViewHolderCreated(holder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(holder, viewType)
        // Orientation 0 is horizontal.
        holder.getView<RecyclerView>(R.id.contactImgRv)
            .linear(0)
            .setup {
                setupContactRecycler()
            }
    }

    private fun BindingAdapter.setupContactRecycler() {
        // 注册多类型 -> 区分 ViewType
        addType<String>(R.layout.item_avatar)

        onBind { bindAvatarHolder() }

        // item 二级子控件点击单独处理
        onClick(R.id.avatarView) { onAvatarClick() }
    }

    private fun BindingAdapter.BindingViewHolder.bindAvatarHolder() {
        // Each avatar model is the URL string itself, and it is drawn at size 32.
        val url = getModel<String>()
        val binding = getBinding<ItemAvatarBinding>()
        binding.avatarView.run {
            setSize(32f)
            renderAvatar(url, 1)
        }
    }

    private fun BindingAdapter.BindingViewHolder.onAvatarClick() {
        val url = getModel<String>()
        onItemAvatarViewClickListener?.invoke(url)
    }

    // ===============================
    // 选择按钮事件绑定
    // ===============================
    private fun updateCheckBox(holder: BaseViewHolder, entry: MemoDbEntry) {
        val checkBox = holder.getView<ImageView>(R.id.checkIv)

        checkBox.visibility = if (selectMode) View.VISIBLE else View.GONE

        // State 4 is always enabled. State 3 or null is enabled only while the title state is
        // MoveState. Any other state, for example 2, is disabled.
        checkBox.isEnabled = when (entry.upload_state) {

            4 -> true

            3, null -> {
                note2ViewModel?.noteTitleState?.value is NoteTitleState.MoveState
            }

            else -> false
        }

        setCheckIcon(checkBox, checkBox.isEnabled, entry.isSelect == true)

        // The click handler is reattached on each bind. The position is read when the tap happens,
        // so it stays correct after rows move.
        checkBox.click {
            onItemCheckListener?.invoke(entry, holder.bindingAdapterPosition)
        }
    }

    // ===============================
    // 全选 / 取消
    // ===============================
    fun selectAll(select: Boolean) {
        // Sets the flag on every loaded entry, then rebuilds selectedItems in data order, so the
        // badges then count 1..n down the list.
        data.forEach { it.isSelect = select }

        selectedItems.clear()
        if (select) {
            selectedItems.addAll(data)
        }

        notifyDataSetChanged()
    }

    // ===============================
    // 普通状态UI
    // ===============================
    private fun applyNormalStyle(holder: BaseViewHolder) {
        holder.setGone(R.id.img_notelist_bar2, true)
        holder.setGone(R.id.img_notelist_type, true)

        holder.setTextColor(
            R.id.txt_note_time,
            context.getColor(R.color.note_item_date)
        )
    }

    // ===============================
    // 模式切换
    // ===============================
    fun updateSelectMode(newSelectMode: Boolean, max: Int) {
        // Entering or leaving select mode clears every selection. Calling again with the same mode
        // only changes the cap and keeps any existing selections, even when they exceed a smaller
        // new cap.
        if (this.selectMode != newSelectMode) {
            this.selectMode = newSelectMode
            selectAll(false)
        }
        this.maxSelection = max
    }


    private fun updateCover(holder: BaseViewHolder, entry: MemoDbEntry) {

        val headnote = holder.getView<ImageView>(R.id.notelisthead)
        // A non-empty resource takes priority and is shown with corner radius 8; otherwise a cover
        // is looked for inside the note's JSON content.
        val cover = entry.resource.orEmpty()

        if (cover.isNotEmpty()) {

            headnote.visibility = View.VISIBLE
            GlideLoader.round(
                context,
                buildCoverUrl(cover),
                headnote,
                8
            )

        } else {

            headnote.visibility = View.GONE

            // With no content, or content that parses to null, the cover view stays hidden.
            val content = entry.content ?: return

            val model = WKGsonUtils.getInstance()
                .fromJson(content, NoteContentModel::class.java)
                ?: return

            val img = model.contents.firstOrNull { it.type == "img" }
            val video = model.contents.firstOrNull {
                it.type == "video" || it.type == "showVideo"
            }

            if (img != null) {
                headnote.visibility = View.VISIBLE
                GlideLoader.round(
                    context,
                    buildCoverUrl(img.content.url),
                    headnote,
                    7
                )
            }

            // When both an image and a video are present, the video cover request is issued last
            // into the same view, so it is the one that ends up displayed.
            if (video != null) {
                headnote.visibility = View.VISIBLE
                GlideLoader.round(
                    context,
                    buildCoverUrl(video.content.cover),
                    headnote,
                    8
                )
            }
        }
    }

    private fun updateRemarkAndTop(holder: BaseViewHolder, entry: MemoDbEntry) {

        holder.setGone(R.id.groupRemark, entry.remark.isNullOrEmpty())
        holder.setText(R.id.txt_note_tag, entry.remark)

        holder.setImageResource(
            R.id.img_btn_top,
            if ((entry.top_time ?: 0L) != 0L && entry.top_time != null) {
                R.mipmap.ic_note_isok
            } else {
                R.mipmap.ic_note_isno
            }
        )
    }

    private fun updateTitleAndTime(holder: BaseViewHolder, entry: MemoDbEntry) {

        val tvTitle = holder.getView<TextView>(R.id.txt_note_title)
        val tvContent = holder.getView<TextView>(R.id.tv_content)

        val titleEmpty = entry.title.isNullOrEmpty()
        val summaryEmpty = entry.summary.isNullOrEmpty()

        when {
            // With both fields empty the title text is cleared, and with only one present that
            // value is shown in the title line while the second line is hidden.
            titleEmpty && summaryEmpty -> {
                tvTitle.text = ""
                tvContent.visibility = View.GONE
            }

            titleEmpty -> {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = entry.summary
                tvContent.visibility = View.GONE
            }

            summaryEmpty -> {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = entry.title
                tvContent.visibility = View.GONE
            }

            else -> {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = entry.title
                tvContent.visibility = View.VISIBLE
                tvContent.text = entry.summary
            }
        }

        // Falls back to created_at when updated_at is empty; if created_at is also null, the time
        // text is set to null.
        val txt_note_time = if (entry.updated_at.isNotEmpty()) {
            ChatTimeFormatter.INSTANCE.formatChatTime(entry.updated_at)
        } else {
            entry.created_at?.let { ChatTimeFormatter.INSTANCE.formatChatTime(it) }
        }

        holder.setText(R.id.txt_note_time, txt_note_time)

    }

    private fun updateUploadState(holder: BaseViewHolder, entry: MemoDbEntry) {

        val txt_note_time = holder.getView<TextView>(R.id.txt_note_time)
        val img_notelist_type = holder.getView<ImageView>(R.id.img_notelist_type)

        // State 2 shows the uploading style, and 4 the normal style. Every other value, including
        // 3 and null, shows the upload-error icon and text.
        when (entry.upload_state) {

            2 -> {
                holder.setGone(R.id.img_notelist_bar2, false)

                img_notelist_type.visibility = View.GONE

                txt_note_time.setText(R.string.uploadin)
                txt_note_time.setTextColor(context.getColor(R.color.c3F74FC))
            }

            // Hides the progress bar and status icon and restores the date colour, keeping the
            // time text set by updateTitleAndTime.
            4 -> applyNormalStyle(holder)

            else -> {
                holder.setGone(R.id.img_notelist_bar2, true)

                img_notelist_type.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.ic_uploaderror)
                }

                txt_note_time.setText(R.string.uploaderror)
                txt_note_time.setTextColor(
                    context.getColor(R.color.color_FA5151)
                )
            }
        }
    }
}
