/*
 * Pairs whether the top bar is collapsed with an optional action icon resource.
 */
package com.chat.moments.activities

data class MomentsTopBarState(
    val collapsed: Boolean,
    val actionIconRes: Int?,
)
