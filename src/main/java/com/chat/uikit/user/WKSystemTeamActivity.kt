/*
 * Shows the fixed system account's profile, with sending a message as its only action. onCreate
 * reads the account's personal channel once from ChannelRepository and builds the screen state
 * from it. The name falls back to a string resource when the channel is missing or its name is
 * empty. The avatar callbacks do nothing, and the send button calls openChat.
 */
package com.chat.uikit.user

import android.os.Bundle
import androidx.activity.compose.setContent
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.router.ChatViewMenu
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository

/**
 * 系统团队
 * The profile of the app's system account ("u_10000"), whose messages are system notices; it
 * can only be messaged through its chat.
 */
class WKSystemTeamActivity : WKComposeActivity() {

    private fun openChat() {
        // Opens the personal chat with SYSTEM_UID through the shared ChatNavigator.
        ChatNavigator.getInstance().navigateToChat(
            ChatViewMenu(this, SYSTEM_UID, WKChannelType.PERSONAL, 0L, true)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The channel is read once at creation and is not read again while the page stays open,
        // and it may be null.
        val channel = ChannelRepository.getChannel(SYSTEM_UID, WKChannelType.PERSONAL)
        setContent {
            UIKitComposeTheme {
                SystemAccountProfileScreen(
                    state = SystemAccountProfileUiState(
                        accountIdText = SYSTEM_UID,
                        nameText = channel?.channelName?.takeIf { it.isNotEmpty() }
                            ?: getString(R.string.wk_system_notice),
                        functionDescriptionText = getString(R.string.function_desc_tips),
                    ),
                    channel = channel,
                    onBackClick = ::finish,
                    onAvatarCreated = {},
                    onAvatarClick = {},
                    onSendMessageClick = ::openChat,
                )
            }
        }
    }

    private companion object {
        /**
         * The same uid is used for the channel lookup, the ID text on screen and the chat target.
         */
        const val SYSTEM_UID = "u_10000"
    }
}
