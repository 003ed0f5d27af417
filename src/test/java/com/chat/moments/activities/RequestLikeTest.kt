/*
 * Calls the suspend functions requestLike and requestUnlike through runBlocking against a local
 * server that always answers status 200, then checks the recorded requests.
 */
package com.chat.moments.activities

import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.moments.entity.Moments
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RequestLikeTest {

    @get:Rule
    val server = LocalApiServer { """{"status":200,"msg":""}""" }

    @Test
    fun likeAndUnlikeReachTheServerForThatMoment() {
        val moment = Moments().apply { moment_no = "m1" }

        assertEquals(200, runBlocking { requestLike(moment) }.status)
        assertEquals(200, runBlocking { requestUnlike(moment) }.status)

        // Each call is recorded as method, path, a space and the body. These requests have no
        // body, which leaves the trailing space.
        assertEquals(listOf("PUT /v1/moments/m1/like ", "PUT /v1/moments/m1/unlike "), server.calls)
    }
}
