/*
 * Bottom popup for showing or hiding pinned messages. Both its label and the value it reports come
 * from isHidePinMessage.
 */
package com.chat.uikit.chat.pin.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chat.base.ext.click
import com.chat.uikit.R
import com.lxj.xpopup.core.BottomPopupView

class MessagePinVisibilityPinPopup(context: Context) : BottomPopupView(context) {

    /** 初始化相关 */
    private val cancelTv: TextView by lazy { findViewById(R.id.cancelTv) }
    private val visibilityTv: TextView by lazy { findViewById(R.id.visibilityTv) }

    /** 自定义属性、相关变量 */
    var onVisibilityPinMessageClick: ((Boolean) -> Unit)? = null
    /**
     * Defaults to true. onCreate reads it once for the label, and each click reads it again.
     */
    var isHidePinMessage = true

    private fun onCancelTvClick(view: View) {
        dismiss()
    }

    private fun onVisibilityTvClick(view: View) {
        // Reports the opposite state: when isHidePinMessage is true, the callback gets false,
        // meaning show.
        onVisibilityPinMessageClick?.let { it(!isHidePinMessage) }
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        cancelTv.click { onCancelTvClick(it) }
        visibilityTv.setText(if (isHidePinMessage) R.string.show_pin_message else R.string.hide_pin_message)
        visibilityTv.click { onVisibilityTvClick(it) }
    }

    override fun getImplLayoutId() = R.layout.popup_visibility_pin
}
