/*
 * Holds an account string and its country code as one value with generated equality and copy.
 */
package com.chat.login.ui

data class ResetLoginPwdAccount(
    val account: String,
    val countryCode: String
)
