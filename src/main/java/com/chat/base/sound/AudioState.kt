/*
 * Immutable snapshot of ringer mode, media mute state and four volume levels.
 */
package com.chat.base.sound

data class AudioState(
    val ringerMode: RingerMode,
    val mediaMuted: Boolean,
    val systemVolume: Int,
    val notificationVolume: Int,
    val callVolume: Int,
    val mediaVolume: Int
)
