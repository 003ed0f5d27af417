/*
 * Keeps two fixed composable lambdas: one that draws nothing, and one that shows the security-code
 * entry content with constant arguments.
 */
package com.chat.security.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.chat.security.R

object ComposableSingletonsSecurityCodeVerificationSheetKt {

    val emptyContent: @Composable () -> Unit = { }

    val securityCodeEntrySurface: @Composable () -> Unit = {
        Surface(color = colorResource(id = R.color.security_account_background)) {
            // All arguments are positional, so their meaning follows SecurityCodeEntryContent's
            // parameter order.
            SecurityCodeEntryContent(
                "001",
                { },
                { },
                true,
                false,
                null,
            )
        }
    }
}
