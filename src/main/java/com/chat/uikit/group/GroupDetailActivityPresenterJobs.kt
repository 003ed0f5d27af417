/*
 * Connects the detail activity to two flows, each collected in its own coroutine of the given
 * scope. View-model actions go to GroupActionCollector, and avatar refreshes go to
 * RefreshAvatarCollector. Each runs until its flow ends or the scope is cancelled.
 */
package com.chat.uikit.group

import com.chat.api.flow.ChannelFlowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun GroupDetailActivity.initPresenterGroupActionJob(scope: CoroutineScope) {
    scope.launch {
        groupViewModel.actionFlow.collect(GroupActionCollector(this@initPresenterGroupActionJob))
    }
}

internal fun GroupDetailActivity.initPresenterRefreshAvatarJob(scope: CoroutineScope) {
    scope.launch {
        ChannelFlowManager.groupAvatarRefreshFlow.collect(
            RefreshAvatarCollector(this@initPresenterRefreshAvatarJob),
        )
    }
}
