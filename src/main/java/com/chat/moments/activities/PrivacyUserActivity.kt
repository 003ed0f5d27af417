/*
 * Shows the users whose uids arrive in the intent, titled by the privacy type passed alongside
 * them. onCreate resolves the uids to channels synchronously, before setContent. It stores the
 * result in Compose state, and tapping a user routes to that user's detail page. An unrecognised
 * or missing type gives an empty title.
 */
package com.chat.moments.activities

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.ui.Theme
import com.chat.moments.R

class PrivacyUserActivity : WKComposeActivity() {

    /**
     * Compose state, so assigning users recomposes the list.
     */
    private var users by mutableStateOf(emptyList<PrivacyUserItem>())

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
            }
        )
        super.onCreate(savedInstanceState)

        // Matched against the companion constants; any other value, including null, leaves the
        // title empty.
        val type = intent.getStringExtra(EXTRA_PRIVACY_TYPE)
        val title = when (type) {
            PRIVACY_TYPE_PROHIBIT -> getString(R.string.moment_prohibit)
            PRIVACY_TYPE_INTERNAL -> getString(R.string.moment_internal)
            else -> ""
        }
        // A missing extra gives an empty list and so an empty screen.
        val allowedUidList = intent.getStringArrayListExtra(EXTRA_USER_LIST).orEmpty()
        users = loadUsers(allowedUidList)

        setContent {
            MomentsComposeTheme(darkTheme = isDarkMode) {
                renderPrivacyUserScreen(
                    title = title,
                    users = users,
                    onBack = { finish() },
                    onUserClick = ::openUserDetail,
                )
            }
        }
    }

    // Resolves each uid to a personal channel; the remark wins over the channel name unless blank.
    private fun loadUsers(uidList: List<String>): List<PrivacyUserItem> {
        // mapNotNull drops uids with no stored channel, so the list can be shorter than the input.
        return uidList.mapNotNull { uid ->
            ChannelRepository.getChannel(uid, 1)?.let { channel ->
                PrivacyUserItem(
                    channel = channel,
                    displayName = channel.channelRemark.ifBlank { channel.channelName },
                )
            }
        }
    }

    private fun openUserDetail(channel: WKChannel) {
        // Opens the detail page by the channel id.
        RouterManager.openUserDetail(UserDetailMenu(this, channel.channelID))
    }

    /**
     * The caller must use these extra names and type values for the title and list to appear.
     */
    private companion object {
        const val EXTRA_USER_LIST = "list"
        const val EXTRA_PRIVACY_TYPE = "privacyType"
        const val PRIVACY_TYPE_PROHIBIT = "prohibit"
        const val PRIVACY_TYPE_INTERNAL = "internal"
    }
}
