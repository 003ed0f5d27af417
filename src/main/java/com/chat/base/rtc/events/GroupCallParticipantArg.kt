/*
 * Participant record made Parcelable through @Parcelize. Only uid is required; name and avatarKey
 * default to null.
 */
package com.chat.base.rtc.events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupCallParticipantArg(
    val uid: String,
    val name: String? = null,
    val avatarKey: String? = null
): Parcelable
