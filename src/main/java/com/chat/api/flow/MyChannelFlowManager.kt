/*
 * Publishes updates of the user's own channel on one shared flow. Each event carries what
 * channel.deepCopy() returns, the from label and the post time in epoch milliseconds.
 */
package com.chat.api.flow

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.flow.event.MyChannelUpdateEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

object MyChannelFlowManager {
    private const val TAG = "MyChannelFlow"
    /**
     * Replay 1 hands each new collector the latest update at once, and 64 more slots with
     * DROP_OLDEST keep tryEmit from failing.
     */
    private val _myChannelUpdateFlow = MutableSharedFlow<MyChannelUpdateEvent>(
        1,
        64,
        BufferOverflow.DROP_OLDEST
    )
    val myChannelUpdateFlow: SharedFlow<MyChannelUpdateEvent> = _myChannelUpdateFlow.asSharedFlow()

    /**
     * A null channel returns before anything is logged, unlike ChannelFlowManager's post methods.
     */
    fun postMyChannelUpdate(channel: WKChannel?, from: String) {
        if (channel == null) {
            return
        }

        Timber.tag("MyChannelFlow--我的频道信息更新").d("channel = " + channel + " from = " + from)

        val event = MyChannelUpdateEvent(
            channel.deepCopy(),
            from,
            System.currentTimeMillis()
        )
        _myChannelUpdateFlow.tryEmit(event)
    }
}
