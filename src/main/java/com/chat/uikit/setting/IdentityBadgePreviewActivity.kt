package com.chat.uikit.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Test-tools page that shows IdentityBadgePreviewScreen under the app theme; back closes it.
 */
class IdentityBadgePreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            UIKitComposeTheme {
                IdentityBadgePreviewScreen(onBack = ::finish)
            }
        }
    }
}
