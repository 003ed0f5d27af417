/*
 * Describes one video variant by width, height, byte size, type, extension and startTs, and is
 * parcelable through the Parcelize plugin.
 */
package com.chat.api.entity.message.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoSize(
    /**
     * height
     */
    val h: Int,
    val size: Long,
    val startTs: Double,
    val type: String,
    /**
     * width
     */
    val w: Int,
    val ext: String
) : Parcelable
