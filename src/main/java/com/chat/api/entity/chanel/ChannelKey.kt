/*
 * Identifies a channel by its id and type byte and is Parcelable so it can travel through Android
 * bundles and intents. Both factories refuse to build a key for a null or blank id.
 */
package com.chat.api.entity.chanel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelKey(
    val channelId: String,
    val channelType: Byte,
) : Parcelable {
    companion object {
        @JvmStatic
        fun from(channelId: String?, channelType: Byte): ChannelKey? {
            val normalizedId = channelId?.takeIf { it.isNotBlank() } ?: return null
            return ChannelKey(normalizedId, channelType)
        }

        @JvmStatic
        fun fromChannels(channels: List<WKChannel>?): ArrayList<ChannelKey> {
            // A null list gives an empty list. Channels with a blank id are skipped, so the result
            // can be shorter than the input.
            return (channels ?: emptyList())
                .mapNotNull { channel -> from(channel.channelID, channel.channelType) }
                .toCollection(arrayListOf())
        }
    }
}
