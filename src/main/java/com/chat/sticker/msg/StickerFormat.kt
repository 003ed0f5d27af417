package com.chat.sticker.msg

/**
 * Values of Sticker.format: animated vector stickers ("lim", drawn by StickerView) and GIFs (drawn
 * by Glide). An empty format is a custom sticker image.
 */
object StickerFormat {
    const val lottie = "lim"
    const val gif = "gif"

    @JvmStatic
    fun getLimFormat(): String = lottie
}
