/*
 * Caps password length and turns a failed submit button back to Idle whenever the user edits.
 */
@file:JvmName("VertifyPwdActivityKt")

package com.chat.security.ui

import com.chat.compose.components.WKSubmitButtonState

const val LOGIN_PASSWORD_MAX_LENGTH = 20

/**
 * 重新输入时把失败态恢复为初始态。
 */
internal fun WKSubmitButtonState.mapFailureToIdle(): WKSubmitButtonState {
    return if (this == WKSubmitButtonState.Failure) WKSubmitButtonState.Idle else this
}
