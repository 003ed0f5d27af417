/*
 * Immutable value holder for a target uid, name, avatar key and video flag.
 */
package com.chat.base.rtc.events

data class CreateP2PCallEvent(
    val toUID: String,
    val toName: String,
    val toAvatarKey: String,
    val isVideo: Boolean
)
