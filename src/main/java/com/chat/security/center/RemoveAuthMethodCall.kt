/*
 * Builds a deferred call that removes one verification method with a token the caller supplies.
 * The session check and the request both run while accountMutex is held, so they don't overlap
 * other work guarded by that mutex.
 */
package com.chat.security.center

import com.chat.base.base.BaseResponse
import com.chat.security.service.DeleteAuthMethodRequest
import kotlinx.coroutines.sync.withLock

internal fun RemoteSecurityRepository.removeCall(method: VerificationMethod): suspend (token: String) -> BaseResponse = { token ->
    val response = accountMutex.withLock {
        checkSession()
        service.deleteAuthMethod(DeleteAuthMethodRequest(RemoteSecurityRepositoryKt.toMethodCode(method)), token)
    }
    response
}
