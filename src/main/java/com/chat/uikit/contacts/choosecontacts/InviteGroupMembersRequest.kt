/*
 * Invites the selected users to a group with a free-text remark and returns the server's
 * CommonResponse. addMembersAndFinish calls it and checks the status.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.net.NetworkRuntime
import com.chat.api.service.GroupService
import com.chat.base.base.CommonResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal suspend fun inviteGroupMembersRequest(
    groupId: String?,
    inviteRemark: String,
    selectedUids: List<String>
): CommonResponse {
    return NetworkRuntime
        .createService(GroupService::class.java)
        .inviteGroupMembers(
            groupId.orEmpty(),
            JsonObject().apply {
                add(
                    "uids",
                    JsonArray().apply {
                        selectedUids.forEach { add(it) }
                    },
                )
                addProperty("remark", inviteRemark)
            },
        )
}
