/*
 * Shows a bottom sheet of selectable type items that arrive through the fragment arguments, and
 * passes the highlighted item to a listener when the user confirms. newInstance packs the list
 * into the arguments. onCreateDialog inflates the binding and calls initView, which reads the list
 * back, makes item clicks flip isSelected on those same objects, and wires the cancel and confirm
 * buttons. The adapter draws each item from its isSelected flag, and setSelectPosition can change
 * that flag from outside.
 */
package com.chat.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.R
import com.chat.base.databinding.DialogFragmentSelectListBinding
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.chat.base.ext.click
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.parcelize.Parcelize

class CircleSelectTypeDialog : BottomSheetDialogFragment() {

    /**
     * Created on first access and kept for the fragment's lifetime, so setSelectPosition works on
     * the same items that initView loads.
     */
    private val adapter: SelectListAdapter by lazy { SelectListAdapter() }
    private var onSelectedListener: OnSelectedListener? = null

    fun getOnSelectedListener(): OnSelectedListener? {
        return onSelectedListener
    }

    private var _binding: DialogFragmentSelectListBinding? = null
    /**
     * Throws IllegalArgumentException with this message if it is read while _binding is null.
     */
    private val binding get() = requireNotNull(_binding) {
        "DialogFragmentSelectListBinding is only valid between onCreateDialog and onDestroyView"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Inflated here rather than in onCreateView because the layout is set directly as the
        // dialog's content.
        _binding = DialogFragmentSelectListBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        (dialog as? BottomSheetDialog)?.let {
            it.applyCommonBottomSheetEdgeToEdge(
                contentView = binding.root,
                backgroundRes = R.drawable.shap_bottom_sheet_bg,
            )
        }
        initView()
        return dialog
    }

    override fun onDestroy() {
        this.onSelectedListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is released, so the RecyclerView no longer
        // references it.
        binding.recyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    private fun initView() {
        binding.recyclerView.adapter = adapter
        arguments?.getParcelableArrayList<SelectTypeItem>(Type_List)?.let {
            // The handler captures the same list passed to setList. Clicking position 2 of four
            // items sets only index 2 to true, then redraws every row.
            adapter.setOnItemClickListener { _, _, position ->
                it.forEachIndexed { index, typeItem ->
                    typeItem.isSelected = index == position
                }
                adapter.notifyDataSetChanged()
            }
            adapter.setList(it)
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.click {
            // If no item is selected, confirm does nothing and the dialog stays open.
            val selectedItem = adapter.data.firstOrNull { it.isSelected }
            selectedItem?.let {
                this.onSelectedListener?.invoke(it)
                dismiss()
            }
        }
    }

    fun setOnSelectedListener(onSelectedListener: OnSelectedListener?) {
        this.onSelectedListener = onSelectedListener
    }

    /**
     * Called before initView has filled the adapter, this finds no data and changes nothing. An
     * out-of-range position, such as 5 with three items, clears every selection.
     */
    fun setSelectPosition(position: Int) {
        adapter.data.forEach {
            it.isSelected = false
        }
        adapter.data.getOrNull(position)?.let {
            it.isSelected = true
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val Type_List = "Type_List"
        fun newInstance(types: List<SelectTypeItem>): CircleSelectTypeDialog {
            val args = Bundle()
            // An ArrayList is stored as is, and any other List is copied first.
            args.putParcelableArrayList(Type_List, types as? ArrayList<SelectTypeItem> ?: ArrayList(types))
            val fragment = CircleSelectTypeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * isSelected is a var because selection is changed on the item objects themselves.
     */
    @Parcelize
    data class SelectTypeItem(val type: String, val value: Int, var isSelected: Boolean) :
        Parcelable


    interface OnSelectedListener {
        /**
         * Being an operator, the listener can be called like a function, as confirm does.
         */
        operator fun invoke(type: SelectTypeItem)
    }

    class SelectListAdapter :
        BaseQuickAdapter<SelectTypeItem, BaseViewHolder>(R.layout.item_select_list) {
        override fun convert(holder: BaseViewHolder, item: SelectTypeItem) {
            val textView = holder.getView<TextView>(R.id.tvType)
            textView.text = item.type
            if (item.isSelected) {
                textView.textSize = 17f
                textView.paint.isFakeBoldText = true
                textView.setTextColor(context.resources.getColor(R.color.textuser))
                textView.setBackgroundResource(R.drawable.bg_grey_round_8)
            } else {
                textView.setTextColor(context.resources.getColor(R.color.c787A7E))
                textView.textSize = 16f
                textView.paint.isFakeBoldText = false
                textView.setBackgroundResource(0)
            }
        }

    }
}
