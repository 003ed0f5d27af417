/*
 * Shows a centered XPopup dialog with a message and a single confirm button. The popup is 80% of
 * the screen width. Tapping the button dismisses the popup and then runs onConfirm.
 */
package com.lorvevan.rtc.single.ui

import android.content.Context
import com.chat.base.ext.click
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lorvevan.rtc.R
import com.lorvevan.rtc.databinding.PopupConnectionErrorBinding

/**
 * 连接错误弹窗
 * 用于显示通话连接过程中的错误信息
 */
class ConnectionErrorPopup(
    context: Context,
    private val message: String,
    private val onConfirm: () -> Unit
) : CenterPopupView(context) {

    /**
     * Lazy, so the binding is created from popupImplView only when onCreate first uses it.
     */
    private val binding by lazy {
        PopupConnectionErrorBinding.bind(popupImplView)
    }

    override fun getImplLayoutId(): Int = R.layout.popup_connection_error

    override fun getPopupWidth(): Int {
        // The width is 0.8 of XPopupUtils.getScreenWidth(context); for example, 1080 gives 864.
        return (XPopupUtils.getScreenWidth(context) * 0.8F).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        binding.messageTv.text = message
        // dismiss is called before onConfirm, so the callback runs after the popup has been asked
        // to close.
        binding.confirmBtn.click {
            dismiss()
            onConfirm()
        }
    }
}
