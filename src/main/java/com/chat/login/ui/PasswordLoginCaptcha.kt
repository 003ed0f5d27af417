/*
 * Decides whether an API failure means a wrong password by matching its message against Chinese
 * and English keywords. Server errors and codes 110 and 120 are skipped.
 */
package com.chat.login.ui

import com.chat.api.result.ApiException

internal fun ApiException.isWrongPassword(): Boolean {
    return when (this) {
        is ApiException.HttpError -> {
            if (httpCode >= 500) return false
            // The business code takes precedence over the HTTP status, so HTTP 400 with business
            // code 110 is never treated as a wrong password.
            isWrongPasswordMessage(businessCode ?: httpCode, message)
        }

        is ApiException.BusinessError -> isWrongPasswordMessage(null, message)
        else -> false
    }
}

internal fun isWrongPasswordMessage(code: Int?, message: String?): Boolean {
    if (code == 110 || code == 120) return false
    val normalized = message.orEmpty()
    if (normalized.isBlank()) return false

    val chineseKeywords = listOf("密码错误", "密码不正确", "密码有误", "密码不匹配", "密碼錯誤", "密碼不正確")
    if (chineseKeywords.any { normalized.contains(it) }) return true

    val englishKeywords = listOf("incorrect", "wrong", "invalid", "mismatch")
    // An English message needs both "password" and a keyword, so "Invalid token" alone does not
    // match.
    if (normalized.contains("password", ignoreCase = true) &&
        englishKeywords.any { normalized.contains(it, ignoreCase = true) }
    ) return true

    return false
}
