/*
 * Starts three independent coroutines in the given scope: member refresh, member removal, and
 * added-member collection handled by AddedChannelMembersCollector. All three end with the scope.
 */
package com.chat.uikit.group

import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun GroupDetailActivity.initListenerJobs(scope: CoroutineScope) {
    scope.launch { collectMemberRefreshJob() }
    scope.launch { collectMemberRemovalJob() }
    scope.launch {
        ChannelMemberFlowManager.INSTANCE.addChannelMembersFlow.collect(
            AddedChannelMembersCollector(this@initListenerJobs),
        )
    }
}
