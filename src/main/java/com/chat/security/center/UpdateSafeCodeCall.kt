package com.chat.security.center

import com.chat.base.base.BaseResponse
import com.chat.security.service.UpdateSafeCodeRequest
import kotlinx.coroutines.sync.withLock

private fun RemoteSecurityRepository.updateCall(value: String): suspend (token: String) -> BaseResponse = { token ->
    val response = accountMutex.withLock {
        requireSessionAccount()
        service.updateSafeCode(UpdateSafeCodeRequest(value), token)
    }
    response
}
