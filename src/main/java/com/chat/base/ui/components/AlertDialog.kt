package com.chat.base.ui.components

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * The app's alert dialog: an AppCompat alert that can also blur and dim what is behind it
 * ([setBlurParams]). Built with [Builder] like the platform one.
 */
class AlertDialog(context: Context) : androidx.appcompat.app.AlertDialog(context) {

    private var blurAmount = 0f
    private var blurBehind = false
    private var dimBehind = true

    /**
     * [amount] (0..1) of blur behind the dialog when [blurBehind]; [dimBehind] darkens what is
     * behind it as well.
     */
    fun setBlurParams(amount: Float, blurBehind: Boolean, dimBehind: Boolean) {
        blurAmount = amount.coerceIn(0f, 1f)
        this.blurBehind = blurBehind
        this.dimBehind = dimBehind
        applyWindowParams()
    }

    override fun show() {
        super.show()
        applyWindowParams()
    }

    private fun applyWindowParams() {
        val window = window ?: return
        if (dimBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        if (blurBehind && blurAmount > 0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            window.attributes = window.attributes.apply { blurBehindRadius = (MAX_BLUR_RADIUS * blurAmount).toInt() }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.attributes = window.attributes.apply { blurBehindRadius = 0 }
            }
        }
    }

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var view: View? = null
        private val buttons = mutableListOf<Triple<Int, CharSequence, DialogInterface.OnClickListener?>>()

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        fun setView(view: View?): Builder = apply { this.view = view }

        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?): Builder =
            apply { buttons.add(Triple(DialogInterface.BUTTON_POSITIVE, text, listener)) }

        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?): Builder =
            apply { buttons.add(Triple(DialogInterface.BUTTON_NEGATIVE, text, listener)) }

        fun create(): AlertDialog = AlertDialog(context).also { dialog ->
            dialog.setTitle(title)
            view?.let { dialog.setView(it) }
            buttons.forEach { (which, text, listener) -> dialog.setButton(which, text, listener) }
        }
    }

    private companion object {
        const val MAX_BLUR_RADIUS = 50
    }
}
