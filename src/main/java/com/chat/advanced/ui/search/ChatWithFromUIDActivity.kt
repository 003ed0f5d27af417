/*
 * Shows a channel's messages from one sender and opens the chat at a tapped message. onCreate
 * styles the system bars, reads the channel ID and sender UID from the intent and passes them to
 * the view model. It then renders the screen from the view model's state flow. Back, load-more and
 * message taps are routed to the activity or the view model.
 */
package com.chat.advanced.ui.search

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.ui.Theme

/**
 * 按发送者（fromUID）查看频道中的消息。
 *
 * 点击某条消息后打开该频道会话，并定位到该消息（orderSeq）。
 */
class ChatWithFromUIDActivity : WKComposeActivity() {

    private val viewModel: ChatWithFromUIDViewModel by viewModels()
    /**
     * Kept in a field because the message-click lambda reads it after onCreate returns; it is an
     * empty string when the extra is absent.
     */
    private var channelId: String = ""

    private companion object {
        const val EXTRA_CHANNEL_ID = "channelID"
        const val EXTRA_FROM_UID = "fromUID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = Theme.getDarkModeStatus(this)
        // In dark mode both bars are transparent. In light mode the status bar is transparent and
        // the navigation bar is white, with a half-transparent dark scrim (alpha 0x80) as the dark
        // variant.
        enableEdgeToEdge(
            statusBarStyle = if (isDark) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDark) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1B, 0x1B, 0x1B))
            }
        )
        super.onCreate(savedInstanceState)
        // The channel ID falls back to an empty string, but the sender UID is passed as read and
        // may be null.
        channelId = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        viewModel.initialize(
            channelId,
            intent.getStringExtra(EXTRA_FROM_UID)
        )
        setContent {
            ChatBackgroundComposeTheme(isDark = isDark) {
                // The screen recomposes on each new state, and collection pauses while the
                // lifecycle is below STARTED.
                val state by viewModel.uiState.collectAsStateWithLifecycle()
                // The back callback finishes this activity, and load-more goes straight to the
                // view model.
                ChatWithFromUIDScreen(
                    state = state,
                    onBack = ::finish,
                    onLoadMore = viewModel::loadMore,
                    onMessageClick = { message ->
                        // 频道类型 2，定位到所点消息的 orderSeq
                        RouterManager.openChat(
                            ChatViewMenu(
                                this@ChatWithFromUIDActivity,
                                channelId,
                                2.toByte(),
                                message.orderSeq,
                                false
                            )
                        )
                    }
                )
            }
        }
    }
}
