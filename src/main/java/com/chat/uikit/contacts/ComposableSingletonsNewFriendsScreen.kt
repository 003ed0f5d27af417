/*
 * Holds reusable composable lambdas for the new-friends screen as fields of one singleton object,
 * so each lambda is created once and can be handed to any slot that expects that shape. Two take a
 * LazyItemScope receiver for list rows: a centred loading spinner and a bottom spacer. Two take a
 * RowScope receiver and are button labels read from string resources. One is an icon, and one
 * renders NewFriendsScreen with fixed sample data. None keeps state, and each reads its colours,
 * strings and images during composition.
 */
package com.chat.uikit.contacts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.uikit.R

internal object ComposableSingletonsNewFriendsScreen {

    /**
     * 加载项
     */
    @JvmField
    val loadingItem: @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            contentAlignment = Alignment.Center
        ) {
            // The 24dp spinner with a 2dp stroke sits centred in a full-width row that is 52dp
            // high.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colorResource(id = R.color.color_main),
                strokeWidth = 2.dp
            )
        }
    }

    /**
     * 列表底部间距
     */
    @JvmField
    val spacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(20.dp))
    }

    /**
     * 拒绝按钮文本
     */
    @JvmField
    val refuseButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.refuse_apply),
            fontSize = 14.sp
        )
    }

    /**
     * 同意按钮文本
     */
    @JvmField
    val agreeButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.agree_apply),
            fontSize = 14.sp
        )
    }

    /**
     * The add_friends string serves as the content description, so screen readers can announce the
     * icon. It is drawn at 20dp and tinted with colorDark.
     */
    @JvmField
    val addFriendsIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(id = R.mipmap.menu_invite),
            contentDescription = stringResource(id = R.string.add_friends),
            modifier = Modifier.size(20.dp),
            tint = colorResource(id = R.color.colorDark)
        )
    }

    /**
     * Builds three sample rows that differ in their fifth argument (0, 1, 5) and in which string
     * arguments are empty. isRefreshing is false and hasMore is true. Every callback is an empty
     * lambda, so taps and search input have no effect here.
     */
    @JvmField
    val previewScreen: @Composable (() -> Unit) = {
        NewFriendsScreen(
            state = NewFriendsUiState(
                items = listOf(
                    NewFriendItem(1L, "u1", "张三", "我是张三", 0, "token", "2026-07-16 10:20:30"),
                    NewFriendItem(2L, "u2", "李四", "", 1, "", "2026-07-15 09:10:20"),
                    NewFriendItem(3L, "u3", "王五", "", 5, "", "2026-07-14 08:00:10")
                ),
                isRefreshing = false,
                hasMore = true
            ),
            onBack = {},
            onAddFriend = {},
            onScan = {},
            onRefresh = {},
            onSearchChanged = {},
            onItemClick = {},
            onItemAgree = {},
            onItemRefuse = {}
        )
    }
}
