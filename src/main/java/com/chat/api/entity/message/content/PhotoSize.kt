/*
 * Describes one photo variant by width, height, byte size, type string and extension, and is
 * parcelable so it can travel between Android components.
 */
package com.chat.api.entity.message.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhotoSize(
    /**
     * height
     */
    val h: Int,
    val size: Int,
    val type: String,
    /**
     * width
     */
    val w: Int,
    val ext: String,
) : Parcelable {
    /**
     * size type
     */
    enum class Size(val type: String) {
        /**
         * Each constant carries a one-letter code in type.
         */
        Small("s"),
        Middle("m"),
        Original("o"),
        Cover("c")
    }
}
