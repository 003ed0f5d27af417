/*
 * Fetches the group-type channel for an id from the channel repository. A null id is looked up as
 * an empty string.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel

internal fun loadGroupChannel(groupId: String?): WKChannel? {
    // WKChannelType.GROUP is a group
    return ChannelRepository.getChannel(groupId.orEmpty(), WKChannelType.GROUP)
}
