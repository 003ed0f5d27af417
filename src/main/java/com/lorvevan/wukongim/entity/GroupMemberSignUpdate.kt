/*
 * Holds sign lists for one member uid in a channel. merge keeps this instance's non-null lists and
 * fills each null one from the other update. The result always keeps this channelId and uid.
 */
package com.lorvevan.wukongim.entity

import com.chat.api.entity.chanel.ChannelSignV2

data class GroupMemberSignUpdate(
    val channelId: String,
    val uid: String,
    val signList: List<String>?,
    val signListV2: List<ChannelSignV2>? = null
) {
    fun merge(update: GroupMemberSignUpdate?): GroupMemberSignUpdate {
        val mergedSignList = this.signList ?: update?.signList
        val mergedSignListV2 = this.signListV2 ?: update?.signListV2
        return this.copy(
            signList = mergedSignList,
            signListV2 = mergedSignListV2
        )
    }
}
