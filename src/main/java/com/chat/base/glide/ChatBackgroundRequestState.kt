/*
 * Pairs a request key with its drawable, which defaults to null.
 */
package com.chat.base.glide

import android.graphics.drawable.Drawable

internal data class ChatBackgroundRequestState(
    val key: ChatBackgroundRequestKey,
    val drawable: Drawable? = null
)
