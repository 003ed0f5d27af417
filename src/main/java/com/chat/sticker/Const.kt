/*
 * Holds one compile-time key string, read through the companion object.
 */
package com.chat.sticker

class Const{
    companion object {
        const val commonUsedEmojisKey = "common_used_emojis"
    }
}
