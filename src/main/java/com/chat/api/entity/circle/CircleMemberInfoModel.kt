/*
 * Holds one user's membership and restrictions in a circle as parsed from JSON. Each of three
 * private deadlines, in seconds, is exposed only through a getter that returns the seconds
 * remaining against getServerTime, or zero once passed.
 */
package com.chat.api.entity.circle

import com.chat.base.ext.getServerTime
import com.google.gson.annotations.SerializedName

data class CircleMemberInfoModel(
    val circle_no: String,// 圈子编号
    val operate_permission: Int,// 权限 0未知 1.创建者 2.管理员 3.成员
    val circle_vercode: String,// 加密的圈子编号
    val prohibit_send:Long,//禁止发言状态 0未禁言 大于0禁言
    val is_destroy: Int,// 是否解散 0.否 1.是
    @SerializedName("prohibit_send_time")
    private val _prohibit_send_time:Long,// 禁止发言截止时间(秒)
    val prohibit_view:Long,//  禁止查看状态 0未禁看 大于0禁看
    @SerializedName("prohibit_view_time")
    private val _prohibit_view_time:Long,//   禁止查看截止时间(秒)
    val uid: String,// 用户uid
    val vercode: String,// 加密字符串
    val prohibit_review: Long,
    @SerializedName("prohibit_review_time")
    private val _prohibit_review_time: Long,// prohibit_review 截止时间(秒)
){
    /**
     * 禁看剩余时间
     */
    fun getProhibit_view_time(): Long {
        // Deadline 1000 against server time 940 seconds returns 60.
        if(_prohibit_view_time > getServerTime(System.currentTimeMillis())/1000){
            // Server time is fetched again, so the result can differ slightly from the value just
            // compared.
            return _prohibit_view_time-getServerTime(System.currentTimeMillis())/1000
        }else{
            // A passed or equal deadline yields 0, never a negative count.
            return 0
        }
    }

    /**
     * 禁止发言剩余时间
     */
    fun getProhibit_send_time(): Long {
        if(_prohibit_send_time > getServerTime(System.currentTimeMillis())/1000){
            return _prohibit_send_time-getServerTime(System.currentTimeMillis())/1000
        }else{
            return 0
        }
    }
    /**
     * prohibit_review 剩余时间
     */
    fun getProhibit_review_time(): Long {
        if(_prohibit_review_time > getServerTime(System.currentTimeMillis())/1000){
            return _prohibit_review_time-getServerTime(System.currentTimeMillis())/1000
        }else{
            return 0
        }
    }
}
