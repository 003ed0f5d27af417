package com.chat.uikit.user

import android.view.View
import com.chat.api.entity.chanel.WKChannel

/** VISIBLE when [visible], otherwise GONE. */
internal fun View.setViewVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Hides every given view (GONE). */
internal fun setViews(vararg views: View) {
    views.forEach { it.visibility = View.GONE }
}

internal fun String?.nonBlankOrNull(): String? = if (isNullOrBlank()) null else this

/**
 * True for a user the profile page shows in its disabled state: banned (user_status 0) or
 * deleted (is_destroy 1).
 */
internal fun isChannelSupported(channel: WKChannel): Boolean =
    channel.user_status == 0 || channel.is_destroy == 1
