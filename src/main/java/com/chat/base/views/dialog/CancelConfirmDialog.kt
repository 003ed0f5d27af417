/*
 * Shows a confirm/cancel prompt as a DialogFragment whose layout is inflated into an AlertDialog.
 * The title, content, button labels, button colour and callbacks come from the constructor.
 * onCreate runs first and cancels the whole dialog when no confirm callback was passed. Each
 * button dismisses the dialog before invoking its callback.
 */
package com.chat.base.views.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.chat.base.R
import com.chat.base.databinding.DialogCancelConfirmBinding
import com.chat.base.ext.click

class CancelConfirmDialog(
    private val title:String="提示",
    private val content:String?="",
    private val showCancel:Boolean=true,
    private val rightBtnColor: Int? = R.color.color_main,
    private val cancelText:String?=null,
    private val confirmText:String?=null,
    private val cancelAction: (() -> Unit)?=null,
    private val confirmAction: (() -> Unit)?=null
) : DialogFragment() {
    private lateinit var bindingOKCancel: DialogCancelConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a confirm callback, showsDialog = false stops onCreateDialog's window from being
        // shown, and the fragment removes itself at once.
        if (confirmAction == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bindingOKCancel = DialogCancelConfirmBinding.inflate(layoutInflater)
        val dialog =
            AlertDialog.Builder(requireContext()).setView(bindingOKCancel.root).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Padding is in raw pixels on all four sides of the decor view, so the visible card
        // shrinks by 260 px in each direction.
        dialog.window?.decorView?.setPadding(130, 130, 130, 130)
        bindingOKCancel.apply {
            tvTitle.text = title
            // Null or empty content collapses the content view, leaving a title-only dialog with
            // no blank gap.
            if (!content.isNullOrEmpty()){
                tvContent.visibility = View.VISIBLE
                tvContent.text = content
            }else{
                tvContent.visibility = View.GONE
            }

            // 右边颜色设置
            rightBtnColor?.let { buttonOK.setTextColor(resources.getColor(it)) }
            // Null or empty labels keep the layout's default button text.
            if(!cancelText.isNullOrEmpty()){
                buttonCancel.text = cancelText
            }
            if(!confirmText.isNullOrEmpty()){
                buttonOK.text = confirmText
            }

            // Dismissal comes first, so the callback runs while the dialog is already closing.
            buttonOK.click {
                dialog.dismiss()
                confirmAction?.invoke()
            }
            buttonCancel.click {
                dialog.dismiss()
                cancelAction?.invoke()
            }
            // Only visibility changes here; the cancel listener stays attached.
            if(!showCancel){
                buttonCancel.visibility = View.GONE
            }
        }
        // Tapping outside closes the dialog without running either callback.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }
}
