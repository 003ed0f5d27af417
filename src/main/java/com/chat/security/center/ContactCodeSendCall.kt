/*
 * Builds a deferred call that asks the service to send a verification code, by email or by phone
 * with its zone. The request runs only when the returned lambda is invoked.
 */
package com.chat.security.center

import com.chat.base.base.BaseResponse
import com.chat.security.service.SendAuthCodeRequest

internal fun RemoteSecurityRepository.contactCodeSendCall(
    method: VerificationMethod,
    phoneZone: String,
    destination: String?,
): suspend () -> BaseResponse = {
    when (method) {
        VerificationMethod.Email -> {
            service.sendAuthCode(SendAuthCodeRequest(method = "email", email = destination))
        }

        VerificationMethod.Phone -> {
            service.sendAuthCode(SendAuthCodeRequest(method = "phone", zone = phoneZone, phone = destination))
        }

        // Pin has no code to send, so invoking this call throws SecurityFailure with Unsupported.
        VerificationMethod.Pin -> throw SecurityFailure(SecurityError.Unsupported)
    }
}
