/*
 * Calls createGroupRequest through ApiCallExecutors.default against a local server that answers
 * every path with one group. It checks both the single request line and the fields parsed from the
 * Success result.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.net.LocalApiServer
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.base.BaseApp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Creating a group posts the picked members to group/create and hands back the new group's number. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CreateGroupRequestTest {

    /**
     * Every path gets this same group reply.
     */
    @get:Rule
    val server = LocalApiServer { """{"group_no":"g_new","name":"Team","status":1}""" }

    @Test
    fun thePickedMembersGoToGroupCreateAndTheNewGroupComesBack() {
        // Properties are added in the order name, high, members, which is the key order in the
        // expected body string below.
        val body = JsonObject().apply {
            addProperty("name", "")
            addProperty("high", false)
            add("members", JsonArray().apply { add("u1"); add("u2") })
        }

        // runBlocking waits for the suspend call to finish before the assertions run.
        val result = runBlocking { ApiCallExecutors.default.execute { createGroupRequest(body) } }

        assertEquals("POST /v1/group/create {\"name\":\"\",\"high\":false,\"members\":[\"u1\",\"u2\"]}", server.calls.single())
        // The cast throws if the result is not a Success, which fails the test.
        val group = (result as ApiResult.Success).data
        assertEquals(Triple("g_new", "Team", 1), Triple(group.groupNo, group.name, group.status))
    }
}
