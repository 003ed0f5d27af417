/*
 * Shows who has read a group message. onCreate sets up the system bars, reads the message id and
 * group number from the intent, and passes the id to the view model. It then renders a screen from
 * the view model's state, shows each emitted message as a failure toast, and opens a member's
 * profile on tap.
 */
package com.chat.advanced.ui

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils

class ReadMsgMembersActivity : WKComposeActivity() {

    private val viewModel: ReadMsgMembersViewModel by viewModels()
    private var groupNo: String = ""

    private companion object {
        const val EXTRA_MESSAGE_ID = "message_id"
        const val EXTRA_GROUP_NO = "group_no"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = Theme.getDarkModeStatus(this)
        // In dark mode both bars are transparent; in light mode the navigation bar gets a white
        // scrim, with a half-transparent dark scrim as its alternate.
        val style = if (isDark) SystemBarStyle.dark(Color.TRANSPARENT)
        else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        val navStyle = if (isDark) SystemBarStyle.dark(Color.TRANSPARENT)
        else SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1B, 0x1B, 0x1B))
        enableEdgeToEdge(statusBarStyle = style, navigationBarStyle = navStyle)
        super.onCreate(savedInstanceState)

        // A missing extra leaves the group number empty rather than null; it is only used when
        // opening a member's details.
        groupNo = intent.getStringExtra(EXTRA_GROUP_NO) ?: ""
        // May be null when the extra is absent; it is passed to the view model unchecked.
        val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)
        viewModel.initialize(messageId)

        setContent {
            ChatBackgroundComposeTheme(isDark) {
                val state by viewModel.uiState.collectAsStateWithLifecycle()

                // Keyed on the view model, so collection is not restarted on recomposition.
                LaunchedEffect(viewModel) {
                    viewModel.messages.collect { message ->
                        WKToastUtils.getInstance().showToastFail(message)
                    }
                }

                ReadMsgMembersScreen(
                    state = state,
                    onBack = ::finish,
                    onRefresh = viewModel::refresh,
                    onLoadMore = viewModel::loadMore,
                    onMemberClick = { member ->
                        RouterManager.openUserDetail(
                            UserDetailMenu(this, member.uid, groupNo)
                        )
                    },
                )
            }
        }
    }
}
