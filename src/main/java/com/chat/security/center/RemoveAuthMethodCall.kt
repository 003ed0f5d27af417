package com.chat.security.center

import com.chat.base.base.BaseResponse
import com.chat.security.service.DeleteAuthMethodRequest
import kotlinx.coroutines.sync.withLock

private fun RemoteSecurityRepository.removeCall(method: VerificationMethod): suspend (token: String) -> BaseResponse = { token ->
    val response = accountMutex.withLock {
        requireSessionAccount()
        service.deleteAuthMethod(DeleteAuthMethodRequest(method.toMethodCode()), token)
    }
    response
}
