/*
 * Collects preview content for the page components: an empty RowScope slot, a spacer as large as a
 * switch icon, and a column stacking the top bar, the verification field and the switch card. It
 * also holds a full WKVerificationCodePage.
 */
package com.chat.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsWKPageComponents {
    internal val emptyContent: @Composable RowScope.() -> Unit = { }

    /**
     * SwitchDefaults.IconSize sets both width and height, giving a square gap the size of the
     * switch icon.
     */
    internal val spacerPreview: @Composable () -> Unit = {
        Spacer(modifier = Modifier.size(SwitchDefaults.IconSize))
    }

    /**
     * value and checked are literals and every callback is empty, so typing or toggling changes
     * nothing: the field stays empty and the switch stays on.
     */
    internal val pageComponentsPreview: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            pageTopBar(
                title = "页面标题",
                backContentDescription = "返回",
                onBackClick = { },
            )
            WKVerificationCodeField(
                value = "",
                onValueChange = { },
                placeholder = "请输入验证码",
                resendLabel = "获取验证码",
                onResendClick = { },
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            WKSettingSwitchCard(
                title = "消息提醒",
                subtitle = "关闭后将不再收到对应提醒",
                checked = true,
                onCheckedChange = { },
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }

    /**
     * resendLabel is a fixed string, so the "42 s" text never counts down; submitState Idle keeps
     * the submit button in its idle look.
     */
    internal val verificationPreview: @Composable () -> Unit = {
        WKVerificationCodePage(
            title = "设备登录验证",
            backContentDescription = "返回",
            headline = "验证身份",
            description = "请输入发送到以下账号的验证码",
            account = "138****8000",
            code = "",
            onCodeChange = { },
            codePlaceholder = "请输入验证码",
            resendLabel = "42 s",
            onResendClick = { },
            submitText = "确定",
            submitState = WKSubmitButtonState.Idle,
            onSubmitClick = { },
            onBackClick = { },
        )
    }
}
