/*
 * Shows a profile page for the fixed "fileHelper" account using Compose, with handlers for going
 * back, tapping the avatar and sending a message. Before the base class runs, the window is
 * switched to edge-to-edge with bar styles that follow the dark-mode setting. The screen reports
 * its avatar view through a callback, and the activity keeps it in a field. A tap on the avatar
 * then opens a media popup anchored on that image, and onDestroy drops the reference. Sending a
 * message opens the chat for the same "fileHelper" personal channel.
 */
package com.chat.uikit.user

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.media.MediaEntity
import com.chat.api.help.MediaUrlHelp
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.WKDialogUtils
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator

class WKFileHelperActivity : WKComposeActivity() {

    private var avatarView: AvatarView? = null

    /**
     * The status bar is transparent in both modes. In light mode the navigation bar has a white
     * scrim, and a dark scrim at alpha 0x80 (128 of 255) is used where dark navigation icons
     * cannot be drawn.
     */
    private fun configureComposeWindow() {
        val darkModeStatus = Theme.getDarkModeStatus(this)
        val systemBarStyle = if (darkModeStatus) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        val navigationBarStyle = if (darkModeStatus) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1B, 0x1B, 0x1B))
        }
        enableEdgeToEdge(
            statusBarStyle = systemBarStyle,
            navigationBarStyle = navigationBarStyle
        )
    }

    /**
     * Passes this activity, the channel id and the personal channel type to ChatViewMenu; 0L and
     * true are passed through unchanged.
     */
    fun openChat() {
        ChatNavigator.getInstance().navigateToChat(
            ChatViewMenu(this, "fileHelper", WKChannelType.PERSONAL, 0L, true)
        )
    }

    fun showAvatar() {
        // Does nothing until onAvatarCreated has supplied the view, or after onDestroy has
        // cleared it.
        val imageView = avatarView?.imageView ?: return
        showAvatarPreview(imageView, "fileHelper")
    }

    /**
     * Builds a one-item media list whose middle URI is the channel's avatar URL, and a null
     * channelId is passed as an empty string. The tapped view is both the anchor and the only
     * entry in the view list, so index 0 selects the single item; every flag in the config is
     * false.
     */
    private fun showAvatarPreview(view: ImageView, channelId: String?) {
        val mediaEntity = MediaEntity().apply {
            type = 2
            this.middleUri = MediaUrlHelp.getAvatarUrl(channelId.orEmpty(), WKChannelType.PERSONAL)
            isExpired = false
        }
        val viewConfig = MediaViewConfig(
            false, false, false, false,
            false, false, false, false, false, ""
        )
        WKDialogUtils.getInstance().showMediaPopup(
            this,
            listOf(mediaEntity),
            view,
            listOf(view),
            0,
            viewConfig,
            null,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContent so the bar styles are already set when the
        // base setup and the first composition happen.
        configureComposeWindow()
        super.onCreate(savedInstanceState)
        setContent {
            UIKitComposeTheme {
                val uiState = SystemAccountProfileUiState(
                    accountIdText = "fileHelper",
                    nameText = getString(R.string.wk_file_helper),
                    functionDescriptionText = getString(R.string.function_desc_tips),
                )
                SystemAccountProfileScreen(
                    state = uiState,
                    null,
                    onBackClick = ::finish,
                    onAvatarCreated = { avatarView = it },
                    onAvatarClick = ::showAvatar,
                    onSendMessageClick = ::openChat,
                )
            }
        }
    }

    override fun onDestroy() {
        // Clears the stored view so the field no longer holds it and any later showAvatar call
        // returns early.
        avatarView = null
        super.onDestroy()
    }
}
