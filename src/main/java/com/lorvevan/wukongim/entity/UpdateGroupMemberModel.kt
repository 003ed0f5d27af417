package com.lorvevan.wukongim.entity

import com.chat.api.entity.chanel.ChannelSignV2

/**
 * vip and vip_expire default to 0 when omitted but still accept an explicit null.
 */
data class UpdateGroupMemberModel(
    var channel_id: String,
    var channel_type: Int,
    val cmd: String,
    val param: Param,
    val type: Int,
    var vip: Int? = 0,
    var vip_expire: Long? = 0,
    val timestamp: Long,
) {

    /**
     * Replaces the generated data-class text so that string fields appear in single quotes.
     */
    override fun toString(): String {
        return "UpdateGroupMemberModel(channel_id='$channel_id', channel_type=$channel_type, cmd='$cmd', " +
                "param=$param, type=$type, vip=$vip, vip_expire=$vip_expire, timestamp=$timestamp)"
    }

    data class Param(
        val max_msg_seq: Long,
        val uid: String?,
        val remark: String,
        val is_deleted: Int,
        val status: Int,
        val user_status: Int,
        val forbidden_expire_time: Long,
        val name: String,
        val is_destroy: String,
        val old_owner: String,
        val new_owner: String,
        val uids: List<String>,
        val sign_list: List<String>?,
        val role: Int,
        val channel_id: String,
        var channel_type: Int,
        val conversations: List<ConversationCMD>?,
        val sign_list_v2: List<ChannelSignV2>? = null,
        ) {

        /**
         * Hand-written so string fields appear in single quotes; sign_list_v2 is left out of this
         * text, and a null uid prints as 'null'.
         */
        override fun toString(): String {
            return "Param(max_msg_seq=$max_msg_seq, uid='$uid', remark='$remark', is_deleted=$is_deleted, " +
                    "status=$status, user_status=$user_status, forbidden_expire_time=$forbidden_expire_time, " +
                    "name='$name', is_destroy='$is_destroy', old_owner='$old_owner', new_owner='$new_owner', " +
                    "uids=$uids, sign_list=$sign_list, role=$role, channel_id='$channel_id', " +
                    "channel_type=$channel_type, conversations=$conversations)"
        }

        /**
         * Every field is nullable, so a partial conversation entry still builds.
         */
        data class ConversationCMD(
            val channel_type: Int?,
            val channel_id: String?,
            val unread: Int?,
            val message_seq: Long?
        )
    }

}
