/*
 * Returns the member ids that the channel-member database manager holds for the activity's group,
 * queried as a group-type channel.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager

internal fun loadGroupMemberUids(activity: ChooseContacts2Activity): List<String> {
    // WKChannelType.GROUP is a group
    return ChannelMembersDbManager.getInstance()
        .getMemberUids(activity.groupId, WKChannelType.GROUP)
}
