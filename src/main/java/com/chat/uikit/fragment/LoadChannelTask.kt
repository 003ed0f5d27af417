/*
 * Looks up the stored channel by the given channel's ID and type in the repository; only those two
 * fields are used, and the result may be null.
 */
package com.chat.uikit.fragment

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel

class LoadChannelTask(private val incoming: WKChannel) {
    suspend operator fun invoke(): WKChannel? =
        ChannelRepository.getChannel(incoming.channelID, incoming.channelType)
}
