/*
 * Bottom popup that confirms cancelling all pins. The cancelTv button only closes it, while the
 * reportTv button runs onCancelClick and then closes it.
 */
package com.chat.uikit.chat.pin.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chat.base.ext.click
import com.chat.uikit.R
import com.lxj.xpopup.core.BottomPopupView

class MessagePinCancelAllPinPopup(context: Context) : BottomPopupView(context) {

    /** 初始化相关 */
    private val cancelTv: TextView by lazy { findViewById(R.id.cancelTv) }
    private val reportTv: TextView by lazy { findViewById(R.id.reportTv) }

    /** 自定义属性、相关变量 */
    var onCancelClick: (() -> Unit)? = null

    private fun onCancelTvClick(view: View) {
        dismiss()
    }

    /**
     * The reportTv button is the confirming action. The callback fires before dismiss, and with no
     * callback set, tapping it only dismisses.
     */
    private fun onReportTvClick(view: View) {
        onCancelClick?.let { it() }
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        cancelTv.click { onCancelTvClick(it) }
        reportTv.click { onReportTvClick(it) }
    }

    override fun getImplLayoutId() = R.layout.popup_cancel_all_pin
}
