/*
 * Equal model, size and RGB_565 flag make two background requests compare equal.
 */
package com.chat.base.glide

internal data class ChatBackgroundRequestKey(
    val model: Any?,
    val width: Int,
    val height: Int,
    val preferRgb565: Boolean
)
