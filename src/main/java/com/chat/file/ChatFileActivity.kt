/*
 * Shows a chat file message on a Compose screen and acts on one-shot events from
 * ChatFileViewModel. onCreate styles the system bars from the dark-mode flag, passes the intent's
 * message number and parceled WKMsg to the view model, then draws ChatFileScreen from its uiState
 * flow. Back finishes the activity, and the open action goes to the view model, which answers
 * through its events flow. handleEvent turns each event into a toast, an attempt to open the file,
 * or closing the screen.
 */
package com.chat.file

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.core.content.IntentCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.api.entity.message.WKMsg
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.storage.AppFileUriResolver
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import timber.log.Timber

class ChatFileActivity : WKComposeActivity() {

    private val viewModel: ChatFileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (isDark) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDark) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                // In light mode the navigation bar gets a white scrim, with a dark fallback scrim
                // at alpha 0x80 (128 of 255, about half opacity).
                SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
            }
        )
        super.onCreate(savedInstanceState)
        // Either argument may be null when the extra is absent; the view model decides whether the
        // pair is usable.
        viewModel.initialize(
            clientMsgNo = intent.getStringExtra(EXTRA_CLIENT_MSG_NO),
            parceledMsg = IntentCompat.getParcelableExtra(intent, BUNDLE_KEY_WKMSG, WKMsg::class.java)
        )
        setContent {
            FileComposeTheme(isDark) {
                // Keyed on the view model, so the events flow is collected once for as long as
                // this composition lives, not again on each recomposition.
                LaunchedEffect(viewModel) {
                    viewModel.events.collect(::handleEvent)
                }
                ChatFileScreen(
                    state = viewModel.uiState.collectAsStateWithLifecycle().value,
                    onBackClick = ::finish,
                    onOpenClick = viewModel::onOpenClick
                )
            }
        }
    }

    private fun handleEvent(event: ChatFileEvent) {
        when (event) {
            ChatFileEvent.InvalidArgs -> {
                showToast(getString(R.string.str_file_invalid_params))
                // Unlike FileMissing, the finish is posted 1000 ms later on the decor view instead
                // of running at once.
                window.decorView.postDelayed({ finish() }, INVALID_ARGS_FINISH_DELAY_MS)
            }
            ChatFileEvent.FileMissing -> {
                showToast(getString(R.string.file_is_deleted))
                finish()
            }
            is ChatFileEvent.Open -> openDownloadedFile(event.uri, event.mimeType)
            is ChatFileEvent.ToastText -> showToast(event.message)
            is ChatFileEvent.Toast -> showToast(getString(event.messageRes))
        }
    }

    private fun openDownloadedFile(uri: Uri, mime: String) {
        try {
            startActivity(AppFileUriResolver.viewIntent(this, uri, mime))
        } catch (opener: Throwable) {
            Timber.e(opener, "Open downloaded file failed")
            showToast(getString(R.string.error_file_loading))
        }
    }

    private fun showToast(message: String) {
        WKToastUtils.getInstance().showToastNormal(message)
    }

    companion object {
        /**
         * Intent keys that callers must use when starting this activity.
         */
        const val EXTRA_CLIENT_MSG_NO = "clientMsgNo"
        const val BUNDLE_KEY_WKMSG = "bundle_key_wkMsg"
        private const val INVALID_ARGS_FINISH_DELAY_MS = 1000L
    }
}
