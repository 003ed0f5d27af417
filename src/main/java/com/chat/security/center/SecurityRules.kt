/*
 * Defines the format rules for verification input. These cover code lengths per method, digit-only
 * checks for PINs, SMS codes and email codes, phone and email address validation, and masking
 * contacts for display. Phone codes are 4 digits long, while email codes and PINs are 6.
 */
package com.chat.security.center

internal object SecurityRules {
    fun getFormatError(method: VerificationMethod): SecurityError {
        return if (method == VerificationMethod.Email) SecurityError.EmailCodeFormat else SecurityError.CodeFormat
    }
    /**
     * Any method other than Phone, including null and Pin, gets the email length of 6.
     */
    fun getCodeLength(method: VerificationMethod?): Int {
        return when (method) {
            VerificationMethod.Phone -> SMS_CODE_LENGTH
            else -> EMAIL_CODE_LENGTH
        }
    }
    fun maskContact(contact: String): String {
        // A non-email contact longer than 6 characters keeps its first 3 and last 4, e.g.
        // "12345678901" becomes "123****8901"; shorter ones are returned unchanged.
        return if (contact.contains('@')) contact.take(1) + "" + contact.substringAfter('@') else if (contact.length > 6) "${contact.take(3)}****${contact.takeLast(4)}" else contact
    }
    fun isValidPin(pin: String): Boolean {
        // Only ASCII digits pass, so other Unicode digits fail even though Char.isDigit would
        // accept them.
        return pin.length == PIN_LENGTH && pin.all { it in '0'..'9' }
    }
    fun isValidSmsCode(code: String): Boolean {
        return code.length == SMS_CODE_LENGTH && code.all { it in '0'..'9' }
    }
    fun isValidEmailCode(code: String): Boolean {
        return code.length == EMAIL_CODE_LENGTH && code.all { it in '0'..'9' }
    }
    /**
     * Any method except Email, including Pin, is checked as an SMS code.
     */
    fun isValidCode(code: String, method: VerificationMethod = VerificationMethod.Phone): Boolean {
        return if (method == VerificationMethod.Email) isValidEmailCode(code) else isValidSmsCode(code)
    }

    fun isValidInput(method: VerificationMethod, input: String, extra: String = ""): Boolean = when (method) {
        // Both extra and input must be 1 to 20 ASCII digits, so an empty extra always fails.
        VerificationMethod.Phone -> extra.length in 1..20 && extra.all { it in '0'..'9' } && input.length in 1..20 && input.all { it in '0'..'9' } && (extra.isNotEmpty() || input.length == 11)
        VerificationMethod.Email -> isValidEmailAddress(input)
        // Pin is never valid input here; PIN format is checked only by isValidPin.
        VerificationMethod.Pin -> false
    }

    fun isValidEmailAddress(email: String): Boolean {
        // The 100 limit counts UTF-8 bytes, so non-ASCII characters use more of it than their char
        // count.
        if (email.toByteArray(Charsets.UTF_8).size > 100 || email.any { it.isWhitespace() || it.isISOControl() || it in "" }) return false
        val parts = email.split(*charArrayOf())
        if (parts.size != 2) return false
        val local = parts[0]
        val domain = parts[1]
        if (local.isEmpty() || local.startsWith('.') || local.endsWith('.') || local.contains("") || !domain.contains('.')) return false
        // Each domain label must be non-empty, contain only letters, digits or hyphens, and not
        // start or end with a hyphen; isLetterOrDigit also accepts non-ASCII letters.
        return domain.split(*charArrayOf()).all { label -> label.isNotEmpty() && !label.startsWith('-') && !label.endsWith('-') && label.all { it.isLetterOrDigit() || it == '-' } }
    }
    const val PIN_LENGTH = 6
    const val SMS_CODE_LENGTH = 4
    const val EMAIL_CODE_LENGTH = 6
}
