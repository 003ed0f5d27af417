/*
 * Holds the password screen's values; the activity replaces it via copy on each change, and
 * canSubmit gates every request.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState

/**
 * 安全验证页面的状态：操作类型、密码输入、密码可见性与提交按钮状态。
 */
@Immutable
data class VertifyPwdUiState(
    val operation: AccountBindOperation = AccountBindOperation.VerifyPassword,
    val password: String = "",
    val isPasswordVisible: Boolean = false,
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
) {
    /**
     * 密码非空且按钮可交互时才可提交。
     */
    fun canSubmit(): Boolean {
        // isNotBlank also rejects whitespace-only input such as "   ".
        return password.isNotBlank() && submitButtonState.isInteractive
    }
}
