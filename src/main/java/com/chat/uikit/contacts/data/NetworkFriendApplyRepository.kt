/*
 * Implements FriendApplyRepository on top of the FriendService network API. The service comes from
 * NetworkRuntime by default and can be injected instead. Each method checks its arguments, calls
 * the service, and either maps the response to FriendApplyRecord values or throws
 * FriendApplyRequestException.
 */
package com.chat.uikit.contacts.data

import com.chat.api.net.NetworkRuntime
import com.chat.api.service.FriendService
import com.google.gson.JsonObject

class NetworkFriendApplyRepository(
    private val service: FriendService =
        NetworkRuntime.createService(FriendService::class.java),
) : FriendApplyRepository {
    override suspend fun getFriendApplyRecords(pageIndex: Int, pageSize: Int): List<FriendApplyRecord> {
        // Pages start at 1, so an index of 0 or below fails with IllegalArgumentException before
        // any request is sent.
        require(pageIndex >= 1) { "pageIndex must start at 1" }
        require(pageSize > 0) { "pageSize must be greater than 0" }
        return service.getApplyRecords(
            pageIndex = pageIndex,
            pageSize = pageSize,
        ).map(FriendApplyRepositoryKt::toFriendApplyRecord)
    }

    override suspend fun acceptFriendApply(token: String) {
        require(!token.isBlank()) { "token must not be blank" }
        val response = service.sureFriendApply(JsonObject().apply { addProperty("token", token) })
        // Any status other than 200 is a failure and throws, using the server's msg, or an empty
        // message when msg is null.
        if (response.status != 200) {
            throw FriendApplyRequestException(response.msg ?: "")
        }
    }

    /**
     * This method has no override, so callers need the concrete class to reach it.
     */
    suspend fun deleteRecord(toUid: String) {
        require(!toUid.isBlank()) { "toUid must not be blank" }
        val response = service.deleteApplyRecord(toUid)
        if (response.status != 200) {
            throw FriendApplyRequestException(response.msg ?: "")
        }
    }
}
