/*
 * Opens a channel's member search: it reads the channel id and type from the launching intent,
 * passes them to the view model, then draws the screen from the view model's state flow, which is
 * collected only while the lifecycle is active. Typing goes to updateQuery. Tapping a member opens
 * ChatWithFromUIDActivity with the channel id and that member's uid. Taps are debounced so that at
 * most one launch happens per 500 ms.
 */
package com.chat.advanced.ui.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme

class SearchAllMembersActivity : WKComposeActivity() {

    private val viewModel: SearchAllMembersViewModel by viewModels()
    private var channelId: String = ""
    /**
     * Elapsed-realtime milliseconds of the last member launch; starting at 0 lets the first tap
     * through once the clock passes the debounce window.
     */
    private var lastMemberNavigationAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        val dark = Theme.getDarkModeStatus(this)
        // Runs before super.onCreate; both bars are transparent in dark mode, while light mode
        // gives the navigation bar a white scrim with a translucent dark alternative.
        enableEdgeToEdge(
            statusBarStyle = if (dark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (dark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b)),
        )
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id instead of null.
        channelId = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        // Falls back to channel type 2 when the intent carries none.
        val channelType = intent.getByteExtra(EXTRA_CHANNEL_TYPE, 2.toByte())
        viewModel.initialize(channelId, channelType)

        setContent {
            ChatBackgroundComposeTheme(dark) {
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                // Keying remember keeps these callbacks the same objects across recompositions, so
                // the screen is not handed new lambdas each frame.
                val onBack = remember(this) { ::finish }
                val onQueryChange = remember(viewModel) { viewModel::updateQuery }
                val onMemberClick = remember(this) {
                    { item: SearchMemberUiItem ->
                        val now = SystemClock.elapsedRealtime()
                        // Elapsed realtime is monotonic, so clock changes can't skip the debounce;
                        // with a last launch at 10000, a tap at 10300 is ignored (300 < 500) and
                        // one at 10600 opens the chat.
                        if (now - lastMemberNavigationAt >= NAVIGATION_DEBOUNCE_MS) {
                            lastMemberNavigationAt = now
                            startActivity(
                                Intent(this@SearchAllMembersActivity, ChatWithFromUIDActivity::class.java).apply {
                                    putExtra(EXTRA_CHANNEL_ID, channelId)
                                    putExtra(EXTRA_FROM_UID, item.uid)
                                },
                            )
                        }
                    }
                }

                SearchAllMembersScreen(
                    state = uiState,
                    onBack = onBack,
                    onQueryChange = onQueryChange,
                    onMemberClick = onMemberClick,
                )
            }
        }
    }

    /**
     * Intent extra keys for this activity and for the member chat it launches, plus the tap
     * debounce window.
     */
    private companion object {
        const val EXTRA_CHANNEL_ID = "channelID"
        const val EXTRA_CHANNEL_TYPE = "channelType"
        const val EXTRA_FROM_UID = "fromUID"
        const val NAVIGATION_DEBOUNCE_MS = 500L
    }
}
