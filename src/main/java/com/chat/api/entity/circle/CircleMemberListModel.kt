/*
 * Models one page of circle members as returned by the server and read through Gson. The top-level
 * object holds a count and a list of member items. In each item, the send and view ban times
 * arrive as absolute epoch seconds in private fields. Public getters turn them into seconds
 * remaining, measured against the clock on every read.
 */
package com.chat.api.entity.circle

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.base.base.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Extends BaseResponse, so the member page rides inside the shared response envelope; count is
 * read as given and not checked against list.size.
 */
data class CircleMemberListModel(
    val count: Int,
    val list: List<CircleMemberItem>
): BaseResponse() {
    /**
     * The JSON keys for the send and view ban times are mapped onto the private fields, which
     * frees the public names for the computed countdown getters.
     */
    data class CircleMemberItem(
        val id: Long,
        val circle_no: String,
        val uid: String,
        val short_no: String,
        val name: String,
        var is_special_short_no: Int,
        val avatar: String,
        val circle_role: Int,
        val online: Int,
        val create_at: String,
        val last_offline: Long,
        val prohibit_send: Int,
        val sign_list: List<String>,
        @SerializedName("prohibit_send_time")
        private val _prohibit_send_time: Long,
        @SerializedName("prohibit_view_time")
        private val _prohibit_view_time: Long,
        val prohibit_view: Long,
        val prohibit_review: Long,
        @SerializedName("prohibit_review_time")
        val prohibit_review_time: Long,
        val operate_permission: Int,
        val is_pretty: Int,
        var checked: Boolean = false,
        var showCheck: Boolean = false,
        var showAlpha: Boolean = false,
        var status: Int = 1,
        var is_destroy: Int = 0,
        var vip: Int = 0,
        var vip_expire: Long = 0L,
        val sign_list_v2: List<ChannelSignV2>? = null
    ){
        // Seconds left until the send ban ends, or 0 once it has passed
        val prohibit_send_time: Long
            get(){
                // Both sides are epoch seconds, so with a stored 1000 and a clock of 900 this
                // returns 100, and with a stored 800 it returns 0.
                return if (_prohibit_send_time > System.currentTimeMillis() / 1000){
                    _prohibit_send_time - System.currentTimeMillis()/1000
                } else {
                    // A ban ending exactly now also gives 0, because the check above is a strict
                    // greater-than.
                    0L
                }
            }

        // Seconds left until the view ban ends, or 0 once it has passed
        val prohibit_view_time: Long
            get(){
                return if (_prohibit_view_time > System.currentTimeMillis() / 1000){
                    _prohibit_view_time - System.currentTimeMillis()/1000
                } else {
                    0L
                }
            }

        /**
         * Prints the raw stored ban timestamps rather than the remaining seconds the public
         * getters return.
         */
        override fun toString(): String {
            return "CircleMemberItem(id=$id, circle_no='$circle_no', uid='$uid', short_no='$short_no', name='$name', is_special_short_no=$is_special_short_no, avatar='$avatar', circle_role=$circle_role, online=$online, create_at='$create_at', last_offline=$last_offline, prohibit_send=$prohibit_send, sign_list=$sign_list, _prohibit_send_time=$_prohibit_send_time, _prohibit_view_time=$_prohibit_view_time, prohibit_view=$prohibit_view, prohibit_review=$prohibit_review, prohibit_review_time=$prohibit_review_time, operate_permission=$operate_permission, is_pretty=$is_pretty, checked=$checked, showCheck=$showCheck, showAlpha=$showAlpha,is_destroy=$is_destroy,is_destroy=$is_destroy)"
        }
    }
}
