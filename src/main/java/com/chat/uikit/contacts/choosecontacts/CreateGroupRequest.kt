/*
 * Sends a JSON body, which the caller builds, to the group service's create-group call and returns
 * the GroupInfo it answers with.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.GroupService
import com.google.gson.JsonObject

internal suspend fun createGroupRequest(body: JsonObject): GroupInfo {
    return NetworkRuntime
        .createService(GroupService::class.java)
        .createGroup(body)
}
