/*
 * Shows the outcome of a batch forward in an AlertDialog: a title, an optional quota line, a
 * summary and a list of failed items fed to BatchForwardResultAdapter. The view is inflated and
 * filled in onCreateDialog, and onStart then sizes the window. onDismiss runs the caller's
 * callback however the dialog closes.
 */
package com.chat.uikit.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chat.base.utils.AndroidUtilities
import com.chat.uikit.R
import com.chat.uikit.chat.BatchForwardResultDialogModel
import com.chat.uikit.databinding.DialogBatchForwardResultBinding

/**
 * The defaults give the system a no-argument constructor to recreate the dialog with; a recreated
 * dialog has lost the caller's result and callback, so it shows the empty default result.
 */
class BatchForwardResultDialogFragment(
    private val model: BatchForwardResultDialogModel = BatchForwardResultDialogModel(0, 0, emptyList()),
    private val onConfirm: (() -> Unit)? = null,
) : DialogFragment() {

    /**
     * Assigned in onCreateDialog; reading it before then throws.
     */
    private lateinit var binding: DialogBatchForwardResultBinding

    private val adapter = BatchForwardResultAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogBatchForwardResultBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
        // The transparent window background lets the layout's own background show. The side
        // padding below is in raw pixels, unlike the dp sizes used in onStart.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.decorView?.setPadding(72, 0, 72, 0)

        // A null title or summary falls back to the default string resource.
        binding.titleTv.text = model.title ?: getString(R.string.batch_forward_tip_title)
        // There are three cases: the quota line is hidden when showQuota is false; it shows used
        // over total when total is positive, for example 3 of 10; otherwise it shows the
        // unknown-quota text, which covers a total of 0 or below.
        when {
            !model.showQuota -> binding.quotaTv.visibility = View.GONE
            model.totalCount > 0 -> {
                binding.quotaTv.text = getString(
                    R.string.batch_forward_quota_usage,
                    model.usedCount,
                    model.totalCount,
                )
            }
            else -> {
                binding.quotaTv.text = getString(R.string.batch_forward_quota_unknown)
            }
        }
        binding.summaryTv.text =
            model.summary ?: getString(R.string.batch_forward_failed_summary)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.submitList(model.items)
        // The confirm button only dismisses. The callback fires from onDismiss, so an outside tap
        // also triggers it.
        binding.confirmTv.setOnClickListener { dismissAllowingStateLoss() }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, not just confirm; it is null after the system recreates the
        // dialog.
        onConfirm?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Width is the screen width minus 48dp and height is a fixed 460dp, applied once the
        // dialog window exists.
        dialog?.window?.setLayout(
            AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(48f),
            AndroidUtilities.dp(460f),
        )
    }
}
