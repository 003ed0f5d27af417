/*
 * Reads, from the local channel-member store, the member record for the user id held by
 * UserSpUtils within the activity's group. The result is nullable.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.util.UserSpUtils

internal fun loadCurrentUserMember(activity: ChooseContacts2Activity): WKChannelMember? {
    // WKChannelType.GROUP is a group
    return ChannelMembersDbManager.getInstance()
        .getMember(activity.groupId, WKChannelType.GROUP, UserSpUtils.uid)
}
