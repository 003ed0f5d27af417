/*
 * Shows a bottom-sheet dialog that lists paid packages for a channel and passes the chosen package
 * to onPlay on confirm. onCreateDialog inflates the binding and builds the sheet, and onStart then
 * fills the header, loads paidPackageList into the adapter and wires the clicks. Selection lives
 * in each model's isSelected flag, which the adapter keeps. A row tap enables the confirm button
 * with that package's price, and confirm reads the first selected item.
 */
package com.chat.wkvip.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.chat.wkvip.R
import com.chat.wkvip.databinding.DialogPaidPackageBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class PaidPackageDialog(
    private val channelID: String = "",
    private val channelType: Byte = 0,
    private val name: String = "",
    private val title: String = "群成员扩容",
    private val dataType: String = "请选择群扩容上限：(人）",
    private val desc: String? = null,
    private val paidPackageList: List<PaidPackageModel> = emptyList(),
    private val onPlay: (PaidPackageModel) -> Unit = {}
) : DialogFragment() {

    // Set in onCreateDialog, and every later use of binding relies on that having run first.
    private lateinit var binding: DialogPaidPackageBinding

    // Lazy, so the adapter is built once, and its callback refreshes the confirm button on each
    // row tap.
    val adapter: PaidPackageAdapter by lazy { createAdapter() }
    private var currentPaidPackage: PaidPackageModel? = null

    private fun createAdapter(): PaidPackageAdapter {
        return PaidPackageAdapter { paidPackage ->
            updateConfirmButton(paidPackage)
        }
    }

    private fun onPackageItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        // position indexes paidPackageList directly, which lines up with the adapter data because
        // onStart loads that same list.
        val paidPackageModel = paidPackageList[position]
        currentPaidPackage = paidPackageModel
        this@PaidPackageDialog.adapter.notifyItemChanged(position)
    }

    private fun onConfirmClick(view: View) {
        // With no selected item this returns without calling onPlay or dismissing, so the dialog
        // stays open.
        onPlay(adapter.data.firstOrNull { it.isSelected } ?: return)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun updateConfirmButton(paidPackage: PaidPackageModel){
        binding.tvConfirm.isEnabled = true
        binding.tvConfirm.setBackgroundColor(
            resources.getColor(R.color.color_main)
        )
        // For example, a discountPrice of "30" makes the button show the sure_play text followed
        // by " ¥ 30".
        binding.tvConfirm.text = "${getString(R.string.sure_play)} ¥ ${paidPackage.discountPrice}"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogPaidPackageBinding.inflate(layoutInflater)
        // The confirm button starts in the disabled colour, and updateConfirmButton switches it to
        // color_main once a package is tapped.
        binding.tvConfirm.setBackgroundColor(
            resources.getColor(R.color.colorAccentDisabled)
        )
        val sheetDialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog)
        sheetDialog.setContentView(binding.root)
        requireContext().let { context ->
            sheetDialog.applyCommonBottomSheetEdgeToEdge(
                binding.root,
                R.drawable.round_top_bg,
                context.getColor(android.R.color.white)
            )
        }
        return sheetDialog
    }

    override fun onStart() {
        super.onStart()
        binding.avatarView.renderAvatar(channelID, channelType)
        binding.tvName.text = name
        binding.tvTitle.text = title
        // tvDesc is made visible only when desc has text; otherwise its visibility from the layout
        // is left as it is.
        if (!desc.isNullOrEmpty()) {
            binding.tvDesc.visibility = View.VISIBLE
            binding.tvDesc.text = desc
        }
        binding.tvDataType.text = dataType
        binding.rvPaidPackage.adapter = adapter
        adapter.setList(paidPackageList)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onPackageItemClick(adapter, view, position)
        }
        binding.tvConfirm.setOnClickListener { view ->
            onConfirmClick(view)
        }
        binding.imgClose.setOnClickListener { view ->
            onCloseClick(view)
        }
    }

    data class PaidPackageModel(
        val productId: String,

        var isSelected: Boolean,
        val title: String,
        val price: String,
        val discountPrice: String,

        val discount: String,
        val value: String,
    )

    class PaidPackageAdapter(
        val back: (PaidPackageModel) -> Unit
    ) : BaseQuickAdapter<PaidPackageModel, BaseViewHolder>(R.layout.item_paid_package) {

        /**
         * -1 means no row has been selected yet.
         */
        private var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: PaidPackageModel) {
            holder.setText(R.id.tv_value, item.value)
            if (item.isSelected) {
                holder.itemView.setBackgroundResource(R.drawable.bg_paid_package_selected)
                holder.setTextColorRes(R.id.tv_value, R.color.color_main)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_paid_package)
                holder.setTextColorRes(R.id.tv_value, R.color.title1)
            }
            // back runs before the selection changes, so it gets the tapped item even though its
            // isSelected flag is set just afterwards.
            holder.itemView.setOnClickListener {
                back(item)
                setSelectedPosition(holder.adapterPosition)
            }
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        fun setSelectedPosition(position: Int) {
            val from = selectedPosition
            // Tapping the row that is already selected does nothing. Otherwise every item's
            // isSelected is rewritten so only the item at position is marked, and the old and new
            // rows are redrawn. For example, moving from 0 to 2 refreshes rows 0 and 2.
            if (position != selectedPosition) {
                selectedPosition = position
                data.forEachIndexed { index, item ->
                    item.isSelected = index == position
                }
                if (from >= 0) {
                    notifyItemChanged(from)
                }
                if (selectedPosition >= 0) {
                    notifyItemChanged(selectedPosition)
                }
            }
        }

    }

}
