/*
 * Pure helpers that check the zone and SMS code and mask a phone number for display.
 */
package com.chat.uikit.security.phone

/** 短信验证码位数。 */
internal const val SMS_CODE_LENGTH: Int = 4

private const val MAINLAND_ZONE = "86"

internal fun isMainlandZone(rawZone: String?, rawPhone: String?): Boolean {
    val normalizedPhone = rawPhone?.trim().orEmpty()
    if (normalizedPhone.isBlank()) return false
    // " +86", "0086" and "86" all match.
    val zone = rawZone.orEmpty().trim().removePrefix("+").trimStart('0')
    return zone == MAINLAND_ZONE
}

internal fun isValidSmsCode(code: String): Boolean {
    return code.length == SMS_CODE_LENGTH && code.all { it in '0'..'9' }
}

internal fun formatMaskedPhone(rawPhone: String): String {
    val phone = rawPhone.trim()
    if (phone.length < 7) return "+86 $phone"
    return buildString {
        append("+86 ")
        append(phone.take(3))
        // Keeps the first three and last four characters, e.g. 13812345678 becomes +86
        // 138****5678.
        append("*".repeat(phone.length - 7))
        append(phone.takeLast(4))
    }
}
