/*
 * Shows a bottom sheet with report, delete and cancel actions for the item at a caller-given
 * position, and returns the choice through OnSelectListener. The caller sets the options through
 * showBottomSheet, which stores them in fields before showing the sheet. onSaveInstanceState
 * writes those fields to the bundle and onCreate reads them back, so a recreated sheet keeps its
 * options. onCreateDialog inflates the binding and runs initView, and onDestroyView releases the
 * binding again.
 */
package com.chat.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.chat.base.R
import com.chat.base.databinding.DialogFragmentRepotDeleteBinding
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CircleReportDeleteDialog : BottomSheetDialogFragment() {
    private var _binding: DialogFragmentRepotDeleteBinding? = null

    /**
     * Throws when accessed outside the span from onCreateDialog to onDestroyView, so initView and
     * the click handlers may use it, but nothing that runs after the view is gone.
     */
    private val binding get() = _binding ?: error("Binding is only valid between onCreateDialog and onDestroyView")

    /**
     * Not written to the bundle, so a recreated sheet has no listener until a caller assigns one
     * again; it is cleared in onDestroy.
     */
    var onSelectListener: OnSelectListener? = null
    private var showDelete = false
    private var showReport = false
    /**
     * Handed back unchanged in each callback; it stays -1 when showBottomSheet was never called.
     */
    private var position = -1
    private var reportString = ""

    private fun initView() {
        binding.tvCancel.setOnClickListener {
            onCancelClick(it)
        }
        binding.tvReport.setOnClickListener {
            onReportClick(it)
        }
        binding.tvConfirm.setOnClickListener {
            onDeleteClick(it)
        }
        binding.tvConfirm.isVisible = showDelete
        binding.tvReport.isVisible = showReport

        // The divider shows only when both actions are visible; for example, showDelete=true with
        // showReport=false hides it.
        binding.line.isVisible = showDelete && showReport

        // An empty string keeps whatever text the layout defines for the report item.
        if (reportString.isNotEmpty()) {
            binding.tvReport.text=reportString
        }
    }

    private fun onReportClick(view: View) {
        // true marks the report action; onDeleteClick sends false with the same position.
        onSelectListener?.onClick(true, position)
        dismiss()
    }

    private fun onDeleteClick(view: View) {
        onSelectListener?.onClick(false, position)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        // Only a recreated fragment has saved state, so on first creation the values set by
        // showBottomSheet stay as they are; each get falls back to the current field value.
        savedInstanceState?.let {
            showDelete = it.getBoolean(KEY_SHOW_DELETE, showDelete)
            showReport = it.getBoolean(KEY_SHOW_REPORT, showReport)
            position = it.getInt(KEY_POSITION, position)
            reportString = it.getString(KEY_REPORT_STRING, reportString) ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SHOW_DELETE, showDelete)
        outState.putBoolean(KEY_SHOW_REPORT, showReport)
        outState.putInt(KEY_POSITION, position)
        outState.putString(KEY_REPORT_STRING, reportString)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        _binding = DialogFragmentRepotDeleteBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        (dialog as? BottomSheetDialog)?.applyCommonBottomSheetEdgeToEdge(
            binding.root,
            R.drawable.shap_bottom_sheet_bg
        )

        initView()
        return dialog
    }

    override fun onDestroy() {
        // Drops the listener so that the fragment holds no reference to the caller once it is
        // destroyed.
        onSelectListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    interface OnSelectListener {
        fun onClick(isReport: Boolean, position: Int)
    }

    fun showBottomSheet(
        showDelete :Boolean=true,
        showReport :Boolean =true,
        reportString:String="",
        position: Int,
        manager: FragmentManager,
        tag: String
    ) {
        // The fields must be set before show(), because onCreateDialog reads them through initView
        // when the dialog is built.
        this.position = position
        this.showDelete = showDelete
        this.showReport = showReport
        this.reportString = reportString
        show(manager, tag)
    }

    companion object {
        private const val KEY_SHOW_DELETE = "show_delete"
        private const val KEY_SHOW_REPORT = "show_report"
        private const val KEY_POSITION = "position"
        private const val KEY_REPORT_STRING = "report_string"

        /**
         * Returns a bare instance; every option arrives later through showBottomSheet.
         */
        fun newInstance(
        ): CircleReportDeleteDialog {
            return CircleReportDeleteDialog()
        }
    }
}
