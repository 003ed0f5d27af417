/*
 * Checks the code-sending and submit rules of SecurityUiState on a phone-binding page whose now is
 * fixed at 10_000.
 */
package com.chat.security.center

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SecurityUiStateTest {

    private val bindPhone = SecurityUiState(
        page = SecurityPage.Bind,
        target = VerificationMethod.Phone,
        isLoading = false,
        isStatusLoaded = true,
        contactValue = "13800138000",
        zone = "0086",
        now = 10_000L,
    )

    @Test
    fun codeCanBeSentOnlyOutsideTheTargetCooldown() {
        assertTrue(bindPhone.canSendCode)
        // A Phone retry time of 11_000 lies after now = 10_000, so the phone is still cooling down
        // and no code may be sent.
        val cooling = bindPhone.copy(
            configuration = SecurityConfiguration(codeRetryTimes = mapOf(VerificationMethod.Phone to 11_000L)),
        )
        assertFalse(cooling.canSendCode)
        assertFalse(bindPhone.copy(isLoading = true).canSendCode)
    }

    @Test
    fun boundContactMustMatchBeforeBinding() {
        // A phone number already bound that differs from contactValue blocks submit until
        // contactValue equals it.
        val bound = bindPhone.copy(
            configuration = SecurityConfiguration(phoneNumber = "13900139000", zoneCode = "0086"),
            inputValue = "1234",
        )
        assertFalse(bound.canSubmit())
        assertTrue(bound.copy(contactValue = "13900139000").canSubmit())
    }
}
