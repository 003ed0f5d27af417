/*
 * Data class with the same field types as the group variant, but its list field is named
 * participant.
 */
package com.chat.base.rtc.events

data class CreateMultiCallEvent(
    val channelId: String,
    val channelType: Byte,
    val participant: List<GroupCallParticipantArg>,
)
