/*
 * Binds a note editor's ordered list of content blocks (title, text, image, video, location) to a
 * RecyclerView with drag support, and writes typed text back into those blocks. convert fills each
 * row from its block, and the onBindViewHolder override then attaches a TextWatcher to title and
 * text rows that copies edits into data; onViewRecycled detaches it. The single-item addData
 * overrides remember the inserted position so that row's next bind focuses its field and opens the
 * keyboard. Each addData overload and removeAt recompute the counters held by the shared
 * Note2CreateViewModel, and noteContent or toNoteContentModel wrap the live data list as a
 * NoteContentModel.
 */
package com.chat.wknote2.adapter

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.ext.dp
import com.chat.base.glide.GlideLoader
import com.chat.wknote2.R
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.viewmodel.Note2CreateViewModel

/**
 * The adapter edits the list passed in as data directly, so blocks changed by typing, moving or
 * removing are visible to whoever holds that list and to the view model's counters.
 */
class NoteEditAdapter(data: MutableList<NoteContentModel.Content>?,private val viewModel: Note2CreateViewModel) : BaseMultiItemQuickAdapter<NoteContentModel.Content, BaseViewHolder>(data),
    DraggableModule {
    /**
     * Hands back the library's default drag module built for this adapter, which the base adapter
     * uses for drag reordering.
     */
    override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule =
        DraggableModule.DefaultImpls.addDraggableModule(this, baseQuickAdapter)

    init {
        // Item types are plain numbers: 0 title, 1 text, 2 image, 3 video, 4 shown video, 5
        // location. convert, onBindViewHolder, onViewRecycled and updateStatus all rely on these
        // same values.
        addItemType(0, R.layout.item_note_title)
        addItemType(1, R.layout.item_note_text)
        addItemType(2, R.layout.item_note_image)
        addItemType(3, R.layout.item_note_video)
        addItemType(4, R.layout.item_note_show_video)
        addItemType(5, R.layout.item_note_location)
    }

    private var lastAddedPosition: Int? = null // 记录最后添加的Content位置

    /** The note as edited: its blocks in list order. */
    val noteContent: NoteContentModel
        get() = NoteContentModel(data)

    public override fun convert(holder: BaseViewHolder, content: NoteContentModel.Content) {
        when (holder.itemViewType) {
            1 -> {
                val etText= holder.getView<EditText>(R.id.etText)
                etText.setText(content.content.text)
                // While the block is in sort mode the field is disabled and drawn in the disabled
                // colour, so it cannot be typed into.
                etText.isEnabled=!content.sortMode
                etText.setTextColor(etText.context.resources.getColor(if(content.sortMode) R.color.textColorDisable else R.color.textcode))
                // 检查这个位置是否是最后添加的
                if (lastAddedPosition != null && holder.adapterPosition == lastAddedPosition) {
                    // Setting the marker to -1 consumes it, so a later rebind of the same row does
                    // not grab focus again.
                    requestFocusDelayed(etText,content)
                    lastAddedPosition = -1
                }
            }

            0 -> {
                val etTitle= holder.getView<EditText>(R.id.etTitle)
                etTitle.setText(content.content.text)
                etTitle.isEnabled=!content.sortMode
                etTitle.setTextColor(etTitle.context.resources.getColor(if(content.sortMode)R.color.textColorDisable else R.color.textcode))
                if (lastAddedPosition != null && holder.adapterPosition == lastAddedPosition) {
                    requestFocusDelayed(etTitle,content)
                    lastAddedPosition = -1
                }
            }
            2 -> {
                val ivImage = holder.getView<ImageView>(R.id.ivImage)
                // A missing size becomes 0, which resizeImage treats as wrap content instead of
                // computing a scale.
                val imgWidth = content.content.width ?: 0
                val imgHeight = content.content.height ?: 0
                resizeImage(ivImage,imgWidth,imgHeight)
                val url = content.content.url
                if (url != null) {
                    // Paths starting with "file/preview/" go through normalAppendUrl and anything
                    // else through normal; the return leaves convert, which is harmless here
                    // because nothing follows the when.
                    if(url.startsWith("file/preview/")){
                        GlideLoader.normalAppendUrl(context,url, ivImage)
                        return
                    }
                    GlideLoader.normal(context,url,holder.getView<ImageView>(R.id.ivImage))
                }
            }
            3 ->{
                // Types 3 and 4 differ only in layout; both use the ivVideo view, size it from the
                // block and load its cover the same way as an image.
                val ivImage = holder.getView<ImageView>(R.id.ivVideo)
                val videoW = content.content.width ?: 0
                val videoH = content.content.height ?: 0
                resizeImage(ivImage,videoW,videoH)
                 val cover= content.content.cover
                if (cover != null) {
                    if(cover.startsWith("file/preview/")){
                        GlideLoader.normalAppendUrl(context,cover, ivImage)
                        return
                    }
                    GlideLoader.normal(context,cover,ivImage)
                }

            }
            4 -> {
                val ivImage = holder.getView<ImageView>(R.id.ivVideo)
                val imgW = content.content.width ?: 0
                val imgH = content.content.height ?: 0
                resizeImage(ivImage,imgW,imgH)
                 val cover= content.content.cover
                if (cover != null) {
                    if(cover.startsWith("file/preview/")){
                        GlideLoader.normalAppendUrl(context,cover, ivImage)
                        return
                    }
                    GlideLoader.normal(context,cover,ivImage)
                }
            }
            5 ->{
                // Location rows only show the block's title and address; they have no editable
                // field and no watcher.
                holder.setText(R.id.tvLocation,content.content.title)
                holder.setText(R.id.tvLocationDetail,content.content.address)
            }
        }
    }

    /**
     * The keyboard is requested through a post with a 100 ms delay instead of during the bind
     * itself, and not at all when the block is in sort mode.
     */
    fun requestFocusDelayed(et: EditText,content: NoteContentModel.Content) {
       if(!content.sortMode){
           et.postDelayed({ showKeyboard(et) }, 100)
       }
    }

    companion object {
        @JvmStatic
        fun showKeyboard(text: EditText) {
            text.requestFocus()
            val imm = text.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // super runs convert first, so setText there happens before the new watcher is attached
        // and is not written back by it.
        super.onBindViewHolder(holder, position)
        // Rows with view type 268435729 get no watcher; for all others the data index is the
        // adapter position minus headerLayoutCount.
        if (holder.itemViewType != 268435729) {
            // 为文本和标题绑定TextWatcher
            val item = data[position - headerLayoutCount]
            if( item.itemType == 1){
                val etText = holder.getView<EditText>(R.id.etText)
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        // The position is read when the text changes, not captured at bind time,
                        // so after a drag the edit lands in the block the row now shows;
                        // NO_POSITION, as for a row being removed, skips the write.
                        val pos = holder.adapterPosition
                        if (pos != RecyclerView.NO_POSITION) {
                            data[pos - headerLayoutCount].content.text = s.toString()
                        }
                    }
                }
                etText.addTextChangedListener(textWatcher)
                // The watcher is stored as a tag keyed by the field's own id so onViewRecycled can
                // find and remove exactly this instance.
                etText.setTag(R.id.etText,textWatcher)
            }
            if( item.itemType == 0){
                val etTitle=holder.getView<EditText>(R.id.etTitle)
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        val pos = holder.adapterPosition
                        if (pos != RecyclerView.NO_POSITION) {
                            data[pos - headerLayoutCount].content.text = s.toString()
                        }
                    }
                }
                etTitle.addTextChangedListener(textWatcher)
                etTitle.setTag(R.id.etTitle, textWatcher)
            }
        }
    }


    /**
     * Removing the watcher stops a recycled field from writing into the old block once the holder
     * is reused for another one.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemViewType == 1) {
            val etText = holder.getView<EditText>(R.id.etText)
            val watcher = etText.getTag(R.id.etText) as? TextWatcher
            if (watcher != null) etText.removeTextChangedListener(watcher)
        }
        if(holder.itemViewType == 0){
            val etTitle = holder.getView<EditText>(R.id.etTitle)
            val watcher = etTitle.getTag(R.id.etTitle) as? TextWatcher
            if (watcher != null) etTitle.removeTextChangedListener(watcher)
        }
    }


    /**
     * Indexes data directly with no header offset. Example: moving 0 to 2 in [A, B, C] gives [B,
     * C, A]. Counts do not change, so updateStatus is not called.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val item = data.removeAt(fromPosition)
        data.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun toNoteContentModel():NoteContentModel{
       return NoteContentModel(data)
    }


    fun resizeImage( imageView:ImageView, width:Int, height:Int){
        // Only the height is changed; the width keeps whatever the layout gives it.
        val params= imageView.layoutParams
        val w=context.resources.displayMetrics.widthPixels- 32.dp
        // The image is scaled to fill the screen width minus 32dp. Example: 1080px screen at
        // density 3 gives w = 984; a 2000x1000 image gets scale 0.492 and height 492. With width 0
        // the scale is not used and the view wraps its content.
        val scale=1f*w*1f/width
        params.height=if(width>0) (height*scale).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        imageView.layoutParams=params
    }

    /**
     * Colours the part before the first "/" by its numeric value (over 100 gets one colour,
     * otherwise another) and the rest grey. Example: "120/100" shows "120" in the over-limit
     * colour. A non-numeric prefix counts as 0; text without "/" is shown with no colour spans.
     */
    fun setCountText(textView:AppCompatTextView,text:String){
        val spanString = SpannableString(text)
        val slashIndex = text.indexOf("/")
        if (slashIndex!= -1) {
            // 找到"/"之前的文本
            val beforeSlash = text.substring(0, slashIndex).toIntOrNull() ?: 0
            // 设置不同的颜色
            spanString.setSpan(
                ForegroundColorSpan(Color.parseColor(if(beforeSlash>100) "#FA5151" else "#3F74FC")),
                0,
                slashIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                ForegroundColorSpan(Color.parseColor("#787A7E")),
                slashIndex,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text=spanString
    }

    /**
     * Bulk adds only refresh the counters; they leave lastAddedPosition alone, so no row takes
     * focus.
     */
    override fun addData(data: Collection<NoteContentModel.Content>) {
        super.addData(data)
        updateStatus()
    }

    override fun addData(position: Int, data: Collection<NoteContentModel.Content>) {
        super.addData(position, data)
        updateStatus()
    }

    override fun addData(position: Int, data: NoteContentModel.Content) {
        super.addData(position, data)
        // The recorded position is later compared with holder.adapterPosition in convert to decide
        // which row gets focus.
        lastAddedPosition = position // 记录添加位置
        updateStatus() // 更新状态
    }

    override fun addData(data: NoteContentModel.Content) {
        super.addData(data)
        // An append lands at the last index, so that index is recorded.
        lastAddedPosition = this.data.size - 1 // 记录添加位置
        updateStatus() // 更新状态
    }

    override fun removeAt(position: Int) {
        super.removeAt(position)
        updateStatus()
    }
    /**
     * Recomputes every flag and count from the whole list on each call. Example: [title, image,
     * video 3, video 4] gives hasData true, hasTitle true, imageCount 1, videoCount 2,
     * locationCount 0.
     */
    fun updateStatus(){
        viewModel.hasData.value=data.isNotEmpty()
        viewModel.hasTitle.value=data.any { it.itemType == 0 }
        viewModel.imageCount.value=data.count { it.itemType == 2 }
        viewModel.videoCount.value=data.count { it.itemType == 3 || it.itemType == 4 }
        viewModel.locationCount.value=data.count { it.itemType == 5 }
    }
}
