/*
 * Applies batches of channel online-status data to the conversation list. A batch is skipped when
 * the fragment's shouldRefreshOnlineStatus check fails. Otherwise, inside runOnMain, a map from
 * channel key to row position is built once, each entry goes to fragment.applyOnlineStatus, and
 * the map size and accepted count are logged.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.obmeren.base.db.ChannelOnlineStatusData
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collects online-status batches for the conversation list.
 * Maps incoming data to adapter positions once per batch and then applies updates.
 */
internal class OnlineStatusCollector(
    private val fragment: ConversationArchiveFragment
) : FlowCollector<List<ChannelOnlineStatusData>> {

    override suspend fun emit(value: List<ChannelOnlineStatusData>) {
        handleOnlineStatusBatch(value)
    }

    private suspend fun handleOnlineStatusBatch(list: List<ChannelOnlineStatusData>) {
        if (!fragment.shouldRefreshOnlineStatus()) {
            return
        }
        val (indexSize, applied) = fragment.runOnMain {
            applyOnlineStatuses(fragment, list)
        }
        Timber.tag("OnlineStatusPerf").d(
            "stage=ui_conversation batchSize=%s indexSize=%s applied=%s",
            list.size,
            indexSize,
            applied
        )
    }

    private fun applyOnlineStatuses(
        fragment: ConversationArchiveFragment,
        list: List<ChannelOnlineStatusData>
    ): Pair<Int, Int> {
        // The rows are copied with toList before indexing. Each key joins ID and type with an
        // underscore: ID "a1" with type 2 gives "a1_2". When two rows share a key, the later
        // position wins.
        val indexMap = fragment.conversationAdapter.data.toList()
            .withIndex()
            .associate { (index, item) ->
                val ui = item.uiConversationMsg
                "${ui.channelID}_${ui.channelType}" to index
            }
        var applied = 0
        list.forEach { data ->
            val position = indexMap["${data.channelId}_${data.channelType}"]
            if (position != null && fragment.applyOnlineStatus(data, position)) {
                applied++
            }
        }
        return indexMap.size to applied
    }

}
