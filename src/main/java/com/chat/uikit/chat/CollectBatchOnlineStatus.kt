/*
 * Routes each batch from the shared batchOnlineStatusFlow into a ChannelOnlineStatusCollector
 * bound to this activity, suspending the caller while collection runs.
 */
package com.chat.uikit.chat

import com.lorvevan.wukongim.kotlin.cmd.strategy.channel.ChannelOnlineStatusEventFlow

suspend fun ChatActivity.collectBatchOnlineStatus(){
    ChannelOnlineStatusEventFlow.instance.batchOnlineStatusFlow.collect(
        ChannelOnlineStatusCollector(this)
    )
}
