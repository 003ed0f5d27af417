/*
 * Runs CircleService through a real Retrofit and Gson setup. An OkHttp interceptor records each
 * request and answers with a fixed page, so the test sees the exact URL the service builds without
 * any network.
 */
package com.chat.api.service

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CircleServiceTest {

    private val requests = mutableListOf<Request>()

    /**
     * The base url ends in "/v1/" so the service's relative paths resolve beneath it. The
     * interceptor never calls proceed; it answers every call itself.
     */
    private val service: CircleService = Retrofit.Builder()
        .baseUrl("http://localhost/v1/")
        .client(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            requests += chain.request()
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body("""{"status":200,"count":1,"list":[]}""".toResponseBody("application/json".toMediaType()))
                .build()
        }).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CircleService::class.java)

    @Test
    fun memberListSendsTheCursorAndDefaultsToAllMembersWithNoKeyword() = runBlocking {
        // "c1", 2, 20 and 35 come back as circle_no, page_index, limit and last_id.
        val page = service.getCircleMemberList("c1", 2, 20, 35L)

        // count 1 comes from the fixed body, which shows the page was parsed.
        assertEquals(1, page.count)
        val url = requests.single().url
        assertEquals("/v1/circle/members/page", url.encodedPath)
        assertEquals("c1", url.queryParameter("circle_no"))
        assertEquals("2", url.queryParameter("page_index"))
        assertEquals("20", url.queryParameter("limit"))
        assertEquals("35", url.queryParameter("last_id"))
        // The test passes neither is_admin nor keyword, so "0" and "" come from the method's
        // defaults. queryParameter gives "" only when keyword is sent with an empty value, not
        // when it is left out.
        assertEquals("0", url.queryParameter("is_admin"))
        assertEquals("", url.queryParameter("keyword"))
    }
}
