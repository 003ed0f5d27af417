/*
 * Shows a centered dialog with a message and two buttons whose texts come from a VipHintPopupData.
 * Each button runs its callback and then dismisses the popup. The caller must assign
 * vipHintPopupData, onLeftBtnClick and onRightBtnClick before the popup is created, because
 * onCreate reads all three lateinit properties.
 */
package com.chat.wkvip.popup

import android.content.Context
import android.view.View
import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.wkvip.R
import com.chat.wkvip.databinding.PopupVipHintBinding
import com.lxj.xpopup.core.CenterPopupView

class VipHintPopup(context: Context) : CenterPopupView(context) {
    /**
     * Lazy, so the binding is first made in onCreate, after the layout from getImplLayoutId has
     * been placed in popupImplView.
     */
    private val binding: PopupVipHintBinding by lazy { bindPopupBinding() }

    private fun bindPopupBinding() = PopupVipHintBinding.bind(popupImplView)

    lateinit var onLeftBtnClick: () -> Unit
    lateinit var onRightBtnClick: () -> Unit

    /**
     * The callback runs before dismiss, so it still sees the popup as showing.
     */
    private fun onLeftBtnClicked(view: View) {
        onLeftBtnClick()
        dismiss()
    }

    private fun onRightBtnClicked(view: View) {
        onRightBtnClick()
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_vip_hint
    }

    lateinit var vipHintPopupData: VipHintPopupData

    override fun onCreate() {
        super.onCreate()
        with(binding) {
            hintContentTv.text = vipHintPopupData.hintContent
            leftBtn.text = vipHintPopupData.leftBtnText
            rightBtn.text = vipHintPopupData.rightBtnText
            leftBtn.click { onLeftBtnClicked(it) }
            rightBtn.click { onRightBtnClicked(it) }
            cl.y -= 20.dp
            textView2.visibility = if (vipHintPopupData.hintText.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
    }
}
