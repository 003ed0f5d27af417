/*
 * Immutable data class holding a channel id, a channel-type byte and a participant list, compared
 * by value.
 */
package com.chat.base.rtc.events

data class CreateGroupCallEvent(
    val channelId: String,
    val channelType: Byte,
    val participants: List<GroupCallParticipantArg>,
)
