/*
 * Asks the group service to add the given users to a group and returns its BaseResponse. The JSON
 * body is built by hand from the id list.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.net.NetworkRuntime
import com.chat.api.service.GroupService
import com.chat.base.base.BaseResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal suspend fun addGroupMembersRequest(currentGroupId: String, selectedUids: List<String>): BaseResponse {
    return NetworkRuntime
        .createService(GroupService::class.java)
        .addGroupMembers(
            currentGroupId,
            JsonObject().apply {
                add(
                    "members",
                    JsonArray().apply {
                        selectedUids.forEach { add(it) }
                    },
                )
                // The "names" array is always sent empty. Only "members" carries the selected ids,
                // in list order.
                add("names", JsonArray())
            },
        )
}
