/*
 * Hosts the share-app Compose screen in an activity and supplies the platform work the screen
 * can't do itself. onCreate sets edge-to-edge bars, applies the language configuration, registers
 * with the activity manager and sets ShareAppRoute as content. ShareAppRoute's callbacks are wired
 * to finishing, clipboard copies, toasts and navigation to the invite record and user detail
 * screens. onDestroy removes the registration made in onCreate. The view model comes from
 * viewModels(), so it survives configuration changes while the activity's scope lives.
 */
package com.chat.uikit.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.R
import com.chat.uikit.user.viewmodel.ShareAppViewModel

class ShareAppActivity : AppCompatActivity() {
    private val viewModel: ShareAppViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both bars use the dark style over a transparent color, so the page background draws
        // behind them. This is set before super.onCreate, so the window is configured before any
        // content is set.
        enableEdgeToEdge(SystemBarStyle.dark(android.graphics.Color.TRANSPARENT), SystemBarStyle.dark(android.graphics.Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        // Runs before setContent, so whatever configuration it applies is in place before the
        // first composition reads string resources.
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // Paired with removeActivity in onDestroy; each activity instance is added once and
        // removed once.
        ActManagerUtils.getInstance().addActivity(this)
        setContent {
            UIKitComposeTheme {
                ShareAppRoute(
                    viewModel = viewModel,
                    onBack = { finish() },
                    onCopy = ::copyText,
                    onInviteRecord = {
                        InviteRecordActivity.start(this)
                    },
                    onInviterClick = { uid ->
                        UserDetailActivity.start(this, uid)
                    },
                    onMessage = ::showMessage,
                )
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    /**
     * Copies under the clip label "invite", then confirms with the copied toast. ShareAppRoute
     * calls it with the current invite code.
     */
    private fun copyText(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", text))
        showMessage(getString(R.string.copyed))
    }

    private fun showMessage(message: String) {
        WKToastUtils.getInstance().showToast(message)
    }
}
