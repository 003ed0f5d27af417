/*
 * Pins how toApiResponse maps a BaseResponse: status 200 gives Success wrapping the response,
 * other statuses give Failure with its message or "Unknown error", and a null status gives the
 * single Error object.
 */
package com.chat.base.ext

import com.chat.base.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ResponseExtTest {
    @Test
    fun statusDecidesSuccessFailureOrError() {
        val ok = BaseResponse(200, null)
        assertEquals(ApiResponse.Success(ok), ok.toApiResponse())
        assertEquals(ApiResponse.Failure("busy"), BaseResponse(500, "busy").toApiResponse())
        assertEquals(ApiResponse.Failure("Unknown error"), BaseResponse(400, null).toApiResponse())
        assertSame(ApiResponse.Error, BaseResponse(null, "no status").toApiResponse())
    }
}
