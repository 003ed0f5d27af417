/*
 * Holds a mute list of circles with end times for sending, viewing and updating, and turns two of
 * these into seconds left.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse
import com.chat.base.ext.getServerTime

//禁言列表数据类
data class ForbiddenListModel(
    val count: Int, val list: MutableList<ForbiddenBean>
) : BaseResponse() {
    data class ForbiddenBean(
        var circle_no: String,
        val name: String,
        val prohibit_send_time: Long,
        val prohibit_view_time: Long,
        val prohibit_update_time: Long,
        var isClosed: Boolean? = false
    ) {
        fun getSendTime(): Long {
            // End times are in seconds and the adjusted clock is in milliseconds; e.g. end 1000 s
            // against 990000 ms leaves 10 s.
            return if (prohibit_send_time * 1000 > getServerTime(System.currentTimeMillis())) {
                (prohibit_send_time * 1000 - getServerTime(System.currentTimeMillis())) / 1000
            } else {
                // An end time at or before the adjusted clock gives zero, never a negative count.
                0
            }
        }

        /**
         * Mirrors getSendTime for the view end time; the update end time has no such helper.
         */
        fun getViewTime(): Long {
            return if (prohibit_view_time * 1000 > getServerTime(System.currentTimeMillis())) {
                (prohibit_view_time * 1000 - getServerTime(System.currentTimeMillis())) / 1000
            } else {
                0
            }
        }
    }
}
