/*
 * Hosts a Compose page that shows a channel's message dates as a calendar. onCreate reads the
 * channel id and type from the intent extras and hands them to the view model. It then sets
 * content that collects the view model's state into ChatWithDateScreen. A day click marks that day
 * through the view model and opens the chat at the day's orderSeq through RouterManager.
 */
package com.chat.advanced.ui.search

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.ui.Theme

/**
 * Compose chat-history calendar page.
 */
class ChatWithDateActivity : WKComposeActivity() {

    private val viewModel: ChatWithDateViewModel by viewModels()
    private var channelId: String = ""
    /**
     * Starts at 2, the same fallback used when the intent has no channel type extra.
     */
    private var channelType: Byte = 2

    @Composable
    private fun ChatWithDateContent() {
        // Collection is lifecycle-aware, so state updates are not collected while the activity is
        // below the started state.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        ChatWithDateScreen(
            state = uiState,
            onBackClick = ::finish,
            onDayClick = { day ->
                viewModel.select(day)
                RouterManager.openChat(
                    ChatViewMenu(
                        this@ChatWithDateActivity,
                        channelId,
                        channelType,
                        day.orderSeq,
                        false,
                    )
                )
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val dark = Theme.getDarkModeStatus(this)
        // Both system bars are transparent in dark mode. In light mode the navigation bar gets a
        // white scrim, or a translucent dark one where the system cannot darken its icons.
        enableEdgeToEdge(
            statusBarStyle = if (dark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (dark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b)),
        )
        super.onCreate(savedInstanceState)
        // A missing channel id becomes an empty string instead of null.
        channelId = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        channelType = intent.getByteExtra(EXTRA_CHANNEL_TYPE, 2)
        // The view model ignores repeat calls, so recreating the activity does not start a second
        // load.
        viewModel.initialize(channelId, channelType)
        setContent { ChatBackgroundComposeTheme(dark) { ChatWithDateContent() } }
    }

    private companion object {
        const val EXTRA_CHANNEL_ID = "channel_id"
        const val EXTRA_CHANNEL_TYPE = "channel_type"
    }
}
