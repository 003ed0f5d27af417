/*
 * Loads channels with their local extras from the channel database for the activity to use as
 * temporary sessions.
 */
package com.chat.uikit.contacts.choosecontacts

import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.chat.api.entity.chanel.WKChannel

// 作为 ChooseContacts2Activity 的临时会话加载入口使用。
internal fun ChooseContacts2Activity.loadTempList(): List<WKChannel> {
    return ChannelDBManager.getInstance().getWithLocalExtra(1, 1, 0)
}
