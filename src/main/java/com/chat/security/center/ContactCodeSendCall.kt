package com.chat.security.center

import com.chat.base.base.BaseResponse
import com.chat.security.service.SendAuthCodeRequest

/**
 * Nothing is sent until the returned lambda runs. phoneZone is used only for Phone.
 */
private fun RemoteSecurityRepository.contactCodeSendCall(
    method: VerificationMethod,
    phoneZone: String,
    destination: String?,
): suspend () -> BaseResponse = {
    when (method) {
        VerificationMethod.Email -> {
            service.sendAuthCode(SendAuthCodeRequest(type = "email", email = destination))
        }

        VerificationMethod.Phone -> {
            service.sendAuthCode(SendAuthCodeRequest(type = "phone", zone = phoneZone, phone = destination))
        }

        // Pin codes are never sent, so running the call for Pin throws Unsupported.
        VerificationMethod.Pin -> throw SecurityFailure(SecurityError.Unsupported)
    }
}
