/*
 * Holds the texts for VipHintPopup and builds its two preset variants. hintText defaults to empty,
 * which makes the popup hide its extra hint view.
 */
package com.chat.wkvip.popup

import android.content.Context
import com.chat.base.util.UserSpUtils
import com.chat.wkvip.R

data class VipHintPopupData(
    val hintContent: String,
    val leftBtnText: String,
    val rightBtnText: String,
    val hintText: String = ""
) {
    companion object {
        fun createGroupHintData(context: Context): VipHintPopupData {

            return VipHintPopupData(
                hintContent = if (UserSpUtils.getUserInfo().vip > 0) {
                    context.getString(R.string.create_group_hint)
                } else {
                    context.getString(R.string.create_group_hint_simple)
                },
                leftBtnText = context.getString(R.string.create_normal_group),
                rightBtnText = context.getString(R.string.create_premium_group),
            )
        }

        /**
         * This is the only preset with a non-empty hintText, so only it makes the popup show
         * textView2.
         */
        fun createSeniorGroupHintData(context: Context): VipHintPopupData {
            return VipHintPopupData(
                hintContent = context.getString(R.string.senior_group_hint),
                leftBtnText = context.getString(R.string.cancel),
                rightBtnText = context.getString(R.string.upgrade),
                hintText = "升级高级群后，操作不可逆"
            )
        }
    }
}
