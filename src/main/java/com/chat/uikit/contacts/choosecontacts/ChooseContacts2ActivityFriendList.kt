package com.chat.uikit.contacts.choosecontacts

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager

// 作为 ChooseContacts2Activity 的好友加载入口使用。
internal fun ChooseContacts2Activity.loadFriendChannels(): List<WKChannel> {
    // The user's friends (personal channels followed with status 1) from the local database on
    // each call. Nothing is cached here.
    return ChannelDBManager.getInstance().queryChannels(WKChannelType.PERSONAL, 1, 1)
}
