/*
 * Checks the pure rules behind the destroy-account code and chat password screens: code length by
 * account type, how typed codes are normalized, and when submitting is allowed.
 */
package com.chat.security.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DestroyAccountCodeRulesTest {

    @Test
    fun phoneAccountsSubmitFourDigitsAndEmailAccountsSix() {
        val phone = DestroyAccountCodeUiState(isEmailAccount = false, maxCodeLength = codeLengthCore(false))
        // "12a3456" loses its letter and is cut to the phone length of 4, giving "1234".
        val typed = normalizeCodeCore("12a3456", phone.maxCodeLength)
        assertEquals("1234", typed)
        assertTrue(phone.copy(code = typed).isCodeSubmittable)
        // A submit already running blocks another one even with a complete code.
        assertFalse(phone.copy(code = typed, isSubmitting = true).isCodeSubmittable)

        val email = DestroyAccountCodeUiState(isEmailAccount = true, maxCodeLength = codeLengthCore(true))
        assertFalse(email.copy(code = "1234").isCodeSubmittable)
        // The email length is 6, so "123456789" becomes "123456"; "1234" is too short for email.
        assertTrue(email.copy(code = normalizeCodeCore("123456789", email.maxCodeLength)).isCodeSubmittable)
    }

    @Test
    fun chatPasswordNeedsSixDigitsAndALoginPasswordOfSix() {
        val state = ChatPwdUiState(loginPassword = "secret", chatPassword = "123456", confirmChatPassword = "123456")
        assertTrue(state.canSubmit)
        // A login password of 5 characters fails, and so does a chat password of 7 digits.
        assertFalse(state.copy(loginPassword = "12345").canSubmit)
        assertFalse(state.copy(chatPassword = "1234567").canSubmit)
        assertFalse(state.copy(confirmChatPassword = "654321").doPasswordsMatch)
    }
}
