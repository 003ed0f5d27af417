/*
 * A Compose screen driven by NewFriendsViewModel: uiState feeds NewFriendsScreen, and one-off
 * events either show a toast or post the VIP alert. onCreate registers the activity with
 * ActManagerUtils, clears the new-friend count, sets the content, starts collecting events and
 * only then calls refresh. onDestroy removes the registration.
 */
package com.chat.uikit.contacts

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.UserService
import com.chat.base.global.EventKeys
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.uikit.search.AddFriendsActivity
import com.chat.uikit.user.UIKitComposeTheme
import com.chat.uikit.user.UserDetailActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 新朋友
 * Opening the page clears the new-friend count and the server's friend-request red dot, then
 * loads the requests. Tapping a row opens that user.
 */
class NewFriendsActivity : AppCompatActivity() {
    private val viewModel: NewFriendsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActManagerUtils.getInstance().addActivity(this)
        // The count is cleared as soon as the page opens, before any request is loaded.
        clearNewFriendCount()
        setContent {
            // collectAsStateWithLifecycle stops collecting while the activity is below STARTED.
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            UIKitComposeTheme {
                NewFriendsScreen(
                    state = state,
                    onBack = ::finish,
                    onAddFriend = { startActivity(Intent(this, AddFriendsActivity::class.java)) },
                    onScan = {},
                    onRefresh = viewModel::refresh,
                    onSearchChanged = {},
                    onItemClick = { UserDetailActivity.start(this, it.toUid) },
                    onItemAgree = viewModel::agree,
                    onItemRefuse = viewModel::delete,
                    onLoadMore = viewModel::loadMore,
                )
            }
        }
        lifecycleScope.launch {
            // This collector is not tied to STARTED, so events that arrive while the activity is
            // in the background are still handled, until it is destroyed.
            viewModel.events.collect { event ->
                when (event) {
                    is NewFriendsEvent.ShowMessage -> if (event.message.isNotBlank()) {
                        WKToastUtils.getInstance().showToastNormal(event.message)
                    }
                    NewFriendsEvent.ShowVip -> LiveEventBus.get<Boolean>(EventKeys.SHOW_VIP_ALERT).post(true)
                }
            }
        }
        // refresh is called after the event collector has been launched.
        viewModel.refresh()
    }

    private fun clearNewFriendCount() {
        // This is the per-user key that ContactsFragment reads for the new friends badge. The post
        // on wk_refresh_mailList tells listeners on that key to redraw.
        SPUtils.put(UserSpUtils.uid + "_new_friend_count", 0)
        LiveEventBus.get<Boolean>("wk_refresh_mailList").post(true)
        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the call finishes.
        lifecycleScope.launch {
            // The red dot is cosmetic, so a failure to clear it is ignored.
            runCatching { NetworkRuntime.createService(UserService::class.java).clearFriendApplyReddot() }
        }
    }

    override fun onDestroy() {
        // This undoes the addActivity from onCreate.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
