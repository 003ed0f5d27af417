/*
 * Checks EmaiValidator.validate on one well-formed address and five rejects: a domain with no dot,
 * a missing local part, a space, a doubled @ and the empty string.
 */
package com.chat.login.entity

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EmaiValidatorTest {

    @Test
    fun acceptsAddressAndRejectsMalformedOnes() {
        assertTrue(EmaiValidator.validate("reset.user@mail.example"))
        assertFalse(EmaiValidator.validate("reset.user@mail"))
        assertFalse(EmaiValidator.validate("@mail.example"))
        assertFalse(EmaiValidator.validate("a b@mail.example"))
        assertFalse(EmaiValidator.validate("a@@mail.example"))
        assertFalse(EmaiValidator.validate(""))
    }
}
