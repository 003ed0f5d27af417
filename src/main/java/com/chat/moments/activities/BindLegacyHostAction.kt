/*
 * Adapts a MomentsActivity to a two-argument function: invoking it passes the SmartRefreshLayout
 * and FriendRefreshView, unchanged, to the activity's bindLegacyHost.
 */
package com.chat.moments.activities

internal class BindLegacyHostAction(
    private val receiver: MomentsActivity,
) : (
    com.scwang.smart.refresh.layout.SmartRefreshLayout,
    com.chat.moments.views.FriendRefreshView,
) -> Unit {
    override fun invoke(
        smartRefresh: com.scwang.smart.refresh.layout.SmartRefreshLayout,
        refreshHeader: com.chat.moments.views.FriendRefreshView,
    ) {
        receiver.bindLegacyHost(smartRefresh, refreshHeader)
    }
}
