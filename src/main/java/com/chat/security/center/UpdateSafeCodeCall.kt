/*
 * Builds a deferred call that updates the safe code with a token the caller supplies, run under
 * accountMutex.
 */
package com.chat.security.center

import com.chat.base.base.BaseResponse
import com.chat.security.service.UpdateSafeCodeRequest
import kotlinx.coroutines.sync.withLock

internal fun RemoteSecurityRepository.updateCall(value: String): suspend (token: String) -> BaseResponse = { token ->
    val response = accountMutex.withLock {
        // The session is checked inside the lock, before the request is sent.
        checkSession()
        service.updateSafeCode(UpdateSafeCodeRequest(value), token)
    }
    response
}
