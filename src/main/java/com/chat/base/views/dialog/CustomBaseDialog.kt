/*
 * Builds a confirmation dialog as a DialogFragment around an inflated layout whose content is any
 * CharSequence, so styled or linked text can be shown. The content sits in a scroll container
 * whose height is capped by a fraction passed to it. An empty cancel label switches the layout
 * from a cancel/confirm pair to a single confirm button. Each mode wires its own listeners, and
 * the unused buttons are hidden.
 */
package com.chat.base.views.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.chat.base.databinding.DialogCustombaseConfirmBinding
import com.chat.base.utils.AndroidUtilities

class CustomBaseDialog(
    private val title:String="提示",
    private val content:CharSequence="",
    private val cancelText:String="取消",
    private val confirmText:String="确认",
    private val cancelOutSide:Boolean=true,
    private val horPadding:Int=30,
    private val maxHeightpercent:Float=0.5f,
    private val conentCenetered:Boolean=false,
    private val cancelAction: (() -> Unit)?=null,
    private val confirmAction: () -> Unit={}
) : DialogFragment() {

    private lateinit var bindingRoot: DialogCustombaseConfirmBinding


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bindingRoot = DialogCustombaseConfirmBinding.inflate(layoutInflater)
        val dialog =
            AlertDialog.Builder(requireContext()).setView(bindingRoot.root).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // horPadding is applied in raw pixels to all four sides, not only left and right.
        dialog.window?.decorView?.setPadding(horPadding, horPadding, horPadding, horPadding)
        bindingRoot.apply {
            tvTitle.text = title
            // This movement method lets tappable spans inside the content, such as links, respond
            // to touches.
            tvContent.movementMethod = AndroidUtilities.LinkMovementMethodMy()
            tvContent.text = content
            if(conentCenetered){
                tvContent.gravity = Gravity.CENTER_HORIZONTAL
            }
         // maxHeightpercent is 0.5 by default.
         nestscroll.setMaxHeightDensityPer(maxHeightpercent)
            // An empty cancelText selects single-button mode. In that mode the button calls only
            // confirmAction and never dismiss here, so closing is left to the callback, the back
            // key or an outside tap.
            if(cancelText.isEmpty()){
                // 单个按钮
                tvCancel.visibility = View.GONE
                tvConfirm.visibility = View.GONE
                tvSingleConfirm.visibility = View.VISIBLE
                tvSingleConfirm.text = confirmText
                tvSingleConfirm.setOnClickListener {
                    confirmAction.invoke()
                }
            }else{
                tvCancel.visibility = View.VISIBLE
                tvCancel.text = cancelText
                // Dismissal happens before the callback in both two-button listeners.
                tvCancel.setOnClickListener {
                    dialog.dismiss()
                    cancelAction?.invoke()
                }
                tvConfirm.visibility = View.VISIBLE
                tvConfirm.text = confirmText

                tvConfirm.setOnClickListener {
                    dialog.dismiss()
                    confirmAction.invoke()
                }
                tvSingleConfirm.visibility = View.GONE
            }
        }
        // When cancelOutSide is true, an outside tap closes the dialog without running
        // cancelAction.
        dialog.setCanceledOnTouchOutside(cancelOutSide)
        return dialog
    }





}
