/*
 * Loads the admins and members of the activity's group from the local channel-member database.
 */
package com.chat.uikit.contacts.choosecontacts

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.channelmember.WKChannelMember

// 作为 ChooseContacts2Activity 的成员加载入口使用。
internal fun ChooseContacts2Activity.loadMemberList(): List<WKChannelMember> {
    // groupId is read from the activity at call time.
    return ChannelMembersDbManager.getInstance()
        .getAdminAndMemberAll(groupId, 2)
}
