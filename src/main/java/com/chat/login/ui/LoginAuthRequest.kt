/*
 * Groups phone, uid and account type into one immutable login request value.
 */
package com.chat.login.ui

import androidx.compose.runtime.Immutable

@Immutable
data class LoginAuthRequest(
    val phone: String,
    val uid: String,
    val accountType: Int,
)
