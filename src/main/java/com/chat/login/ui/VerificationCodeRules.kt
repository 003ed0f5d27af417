package com.chat.login.ui

/** Phone (SMS) codes have 4 digits. */
internal const val PHONE_VERIFICATION_CODE_LENGTH = 4

/** Email codes have 6 digits. */
internal const val EMAIL_VERIFICATION_CODE_LENGTH = 6

internal fun isValidPhoneVerificationCode(code: String): Boolean =
    code.length == PHONE_VERIFICATION_CODE_LENGTH && code.all { it in '0'..'9' }

internal fun isValidEmailVerificationCode(code: String): Boolean =
    code.length == EMAIL_VERIFICATION_CODE_LENGTH && code.all { it in '0'..'9' }

/** Keeps only the digits of [value], cut to the code length of a phone or an email account. */
internal fun formatVerificationCode(value: String, isPhoneAccount: Boolean): String =
    value.filter { it in '0'..'9' }
        .take(if (isPhoneAccount) PHONE_VERIFICATION_CODE_LENGTH else EMAIL_VERIFICATION_CODE_LENGTH)
