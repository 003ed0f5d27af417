/*
 * Holds a server response listing circles; each Parcelable item carries role, review and ban
 * fields and computes remaining ban seconds and signature expiry from server-adjusted time.
 */
package com.chat.api.entity.circle

import android.os.Parcelable
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.base.base.BaseResponse
import com.chat.base.ext.getServerTime
import kotlinx.parcelize.Parcelize

data class CircleMyCircleListModel(
    val count: Int,
    val list: List<CircleManageItem>
) : BaseResponse() {

    @Parcelize
    data class CircleManageItem(
        val id: Long,
        val name: String,
        var circle_no: String,
        val synopsis: String,
        val cover_path: String,
        val circle_role: Int,
        val private_type: Int,
        val need_review: Int,
        val ban: Int,
        val prohibit_send: Int,
        val prohibit_view: Int,
        val review: Int,
        var prohibit_send_time: Long,
        var prohibit_view_time: Long,
        val apply_status: Int,
        var checked: Boolean,
        var member_count:Int,
        var apply_review:Int,
        var invite:Int,
        var invite_count:Int,
        val sign_list_v2: List<ChannelSignV2>? = null,
        val circle_sign_expire_at: Long = 0L,
    ) : BaseResponse(), Parcelable {

        // Remaining send ban in seconds; prohibit times are stored in seconds.
        fun getSendTime(): Long {
            // Both sides are in milliseconds, and the difference is divided back to whole seconds,
            // so 1000 s stored against a server time of 999500 ms returns 0.
            if (prohibit_send_time * 1000L > getServerTime(System.currentTimeMillis())) {
                return (prohibit_send_time * 1000L - getServerTime(System.currentTimeMillis())) / 1000
            }
            return 0
        }
        /**
         * Same calculation as getSendTime for the view ban; a past or zero deadline returns 0.
         */
        fun getViewTime(): Long {
            if (prohibit_view_time * 1000L > getServerTime(System.currentTimeMillis())) {
                return (prohibit_view_time * 1000L - getServerTime(System.currentTimeMillis())) / 1000
            }
            return 0
        }

        /**
         * A zero expiry means none is set and is never expired; otherwise an expiry equal to
         * nowSeconds already counts as expired.
         */
        fun isCircleSignExpired(nowSeconds: Long = getServerTime(System.currentTimeMillis()) / 1000): Boolean {
            return circle_sign_expire_at > 0 && circle_sign_expire_at <= nowSeconds
        }
    }
}
