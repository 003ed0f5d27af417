/*
 * Wraps a status and body in a Retrofit HttpException and checks how parseHttpError builds its
 * error. A JSON body's msg becomes the message and its status becomes businessCode, while the HTTP
 * status stays httpCode.
 */
package com.chat.api.result

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ApiErrorParserTest {
    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun theServerMessageAndBusinessCodeWinOverTheStatusText() {
        val e = ApiErrorParser().parseHttpError(httpError(400, """{"msg":"群已解散","status":20001}"""))
        assertEquals("群已解散", e.message)
        assertEquals(400, e.httpCode)
        assertEquals(20001, e.businessCode)
    }

    @Test
    fun anHtmlErrorPageFallsBackToTheStatusText() {
        // An HTML page holds no JSON fields. The message therefore falls back to the text for 503,
        // and businessCode stays null.
        val e = ApiErrorParser().parseHttpError(httpError(503, "<html><body>busy</body></html>"))
        assertEquals("服务器繁忙", e.message)
        assertNull(e.businessCode)
    }
}
