/*
 * Mutable bundle describing one scroll request; the target position defaults to -1 and animation
 * is on by default.
 */
package com.chat.uikit.utils

data class ScrollParams(
    var scrollPosition: Int = -1,
    var scrollType: Int = 0,
    var scrollAnim: Boolean = true,
    var scrollOffset: Int = 0,
    var isFromAddItem: Boolean = false
)
