/*
 * Shows a bottom sheet with two pickers for media-preview actions: a vertical list of rows and a
 * four-column grid, both filled from the fragment's arguments. The companion's newInstance packs
 * the two item lists into the Bundle, and onCreateDialog inflates the layout and calls initView,
 * which reads them back into the adapters. Tapping any item passes it to the registered
 * OnSelectedListener and dismisses the sheet. Callers can also edit the row list later, and can
 * check visibility through a flag kept by onStart and onStop.
 */
package com.chat.base.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.R
import com.chat.base.databinding.DialogFragmentMediaViewToolBinding
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.parcelize.Parcelize

class MediaPreviewToolBarDialog : BottomSheetDialogFragment() {


    private lateinit var binding: DialogFragmentMediaViewToolBinding

    private var onSelectedListener: OnSelectedListener? = null

    private var recyclerList: MutableList<SelectTypeItem> = mutableListOf()

    private var gridList: MutableList<SelectTypeItem> = mutableListOf()


    private val adapter: SelectListAdapter by lazy {
        SelectListAdapter()
    }

    private val gridAdapter: GridAdapter by lazy {
        GridAdapter()
    }

    private var isDialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog builds the dialog, or the bottom-sheet theme
        // is not applied.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The layout is inflated here and set straight on the dialog rather than returned from
        // onCreateView. binding has to exist before initView runs below.
        binding = DialogFragmentMediaViewToolBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        (dialog as? BottomSheetDialog)?.applyCommonBottomSheetEdgeToEdge(
            contentView = binding.root,
            backgroundRes = R.drawable.shap_bottom_sheet_bg_gray,
            navigationBarColor = context?.getColor(R.color.homeColor) ?: Color.WHITE
        )
        initView()
        setShowsDialog(true)
        return dialog
    }

    private fun initView() {
        binding.recyclerView.adapter = adapter

        binding.gridView.layoutManager = GridLayoutManager(this.context, 4)

        binding.gridView.adapter = gridAdapter

        // Restores the row items that newInstance stored under Type_List. A missing key leaves the
        // row list empty.
        arguments?.getParcelableArrayList<SelectTypeItem>(Type_List)?.let {
            recyclerList = it
            adapter.setOnItemClickListener { _, _, selectIndex ->
                it.forEachIndexed { index, image ->
                    image.isEnd = index == selectIndex
                }
                adapter.notifyDataSetChanged()
            }
            adapter.setList(it)
        }

        arguments?.getParcelableArrayList<SelectTypeItem>(Grid_List)?.let {
            gridList = it
            gridAdapter.setOnItemClickListener { _, _, selectIndex ->
                it.forEachIndexed { index, image ->
                    image.isEnd = index == selectIndex
                }
                adapter.notifyDataSetChanged()
            }
            gridAdapter.setList(it)
        }

        binding.tvCancel.setOnClickListener { dismiss() }

        // Hands the tapped row to the listener, if one is set, and then closes the sheet. With no
        // listener, a tap only dismisses.
        adapter.setOnItemClickListener { _, _, position ->
            onSelectedListener?.invoke(adapter.data[position])
            dismiss()
        }

        gridAdapter.setOnItemClickListener { _, _, position ->
            onSelectedListener?.invoke(gridAdapter.data[position])
            dismiss()
        }
    }


    fun addSelectTypeItem(selectTypeItem: SelectTypeItem) {
        // The data class's equality compares text, imageRes and isEnd. An item with the same text
        // and icon but a different isEnd is therefore added as new.
        if (adapter.data.contains(selectTypeItem)) return
        adapter.addData(selectTypeItem)
        adapter.notifyDataSetChanged()
    }

    fun removeSelectTypeItem() {
        // Matches by the localized scan_qr_code text. When the fragment has no activity, getString
        // yields null, no item matches and nothing is removed.
        adapter.data.firstOrNull { it.text == activity?.getString(R.string.scan_qr_code) }?.let {
            adapter.removeAt(adapter.data.indexOf(it))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Marks one row as the end row, which hides its divider. For example, with four rows,
     * setSelectPosition(2) clears all four flags and sets only row 2. An out-of-range position
     * leaves every flag false.
     */
    fun setSelectPosition(position: Int) {
        adapter.data.forEach {
            it.isEnd = false
        }
        adapter.data.getOrNull(position)?.isEnd = true
        adapter.notifyDataSetChanged()
    }

    fun getOnSelectedListener(): OnSelectedListener? {
        return onSelectedListener
    }

    fun setOnSelectedListener(listener: OnSelectedListener?) {
        onSelectedListener = listener
    }

    fun isDialogVisible(): Boolean {
        return isDialogShown
    }

    /**
     * Replaces the contents of both adapters, unlike addSelectTypeItem, which appends one row. It
     * touches only the adapters, not binding.
     */
    fun notifyDataChanged(
        list: List<SelectTypeItem>,
        gridList: List<SelectTypeItem>
    ) {
        adapter.setList(list)
        gridAdapter.setList(gridList)
        adapter.notifyDataSetChanged()
        gridAdapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Stays true from onStart until onStop, so isDialogVisible reports whether the sheet is
        // currently started.
        isDialogShown = true
    }

    override fun onStop() {
        super.onStop()
        isDialogShown = false
    }


    class SelectListAdapter :
        BaseQuickAdapter<SelectTypeItem, BaseViewHolder>(R.layout.item_media_view_tool_recycler) {


        /**
         * isEnd controls only the divider line, so the end row is drawn without one. The grid
         * cells have no divider.
         */
        override fun convert(holder: BaseViewHolder, item: SelectTypeItem) {
            val tvType = holder.getView<TextView>(R.id.tvType)

            holder.setGone(R.id.line, item.isEnd)

            tvType.text = item.text

            holder.setImageResource(R.id.ivIcon, item.imageRes)
        }
    }


    class GridAdapter : BaseQuickAdapter<SelectTypeItem, BaseViewHolder>(R.layout.item_media_view_tool) {

        override fun convert(
            holder: BaseViewHolder,
            item: SelectTypeItem
        ) {
            val tvType = holder.getView<TextView>(R.id.tvType)
            tvType.text = item.text
            holder.setImageResource(R.id.ivIcon, item.imageRes)
        }
    }


    fun interface OnSelectedListener {
        fun invoke(item: SelectTypeItem)
    }

    /**
     * Parcelable so lists of these items can travel in the fragment's argument Bundle.
     */
    @Parcelize
    data class SelectTypeItem(
        val text: String,
        @DrawableRes val imageRes: Int,
        var isEnd: Boolean
    ) : Parcelable

    companion object {
        const val Type_List = "Type_List"
        const val Grid_List = "Grid_List"

        fun newInstance(
            gridList: List<SelectTypeItem>,
            recyclerList: List<SelectTypeItem>
        ): MediaPreviewToolBarDialog {
            val fragment = MediaPreviewToolBarDialog()
            val bundle = Bundle()
            // Both casts throw if the caller passes a List that is not an ArrayList. Note the
            // parameter order: recyclerList goes under Type_List and fills the rows, while
            // gridList fills the grid.
            bundle.putParcelableArrayList(Type_List, recyclerList as ArrayList<SelectTypeItem>)
            bundle.putParcelableArrayList(Grid_List, gridList as ArrayList<SelectTypeItem>)
            fragment.arguments = bundle
            return fragment
        }
    }
}
