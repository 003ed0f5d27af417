/*
 * Carries the channel id and type of a deleted conversation.
 */
package com.obmeren.base.db.wkdb.flow

data class DeleteConversationEvent(val channelId: String, val channelType: Byte)
