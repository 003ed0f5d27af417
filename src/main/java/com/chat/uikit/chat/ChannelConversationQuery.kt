/*
 * Reads the stored conversation record for the activity's current channel id and type, and returns
 * null when none is found.
 */
package com.chat.uikit.chat

import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.chat.api.entity.conversation.WKConversationMsg

// region FUNCTION: queryWithChannel
suspend fun ChatActivity.queryWithChannel(): WKConversationMsg? {
    return ConversationDbManager.getInstance().query(channelId, channelType)
}
// endregion FUNCTION: queryWithChannel
