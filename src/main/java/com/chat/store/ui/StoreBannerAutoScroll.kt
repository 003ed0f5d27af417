/*
 * Runs until its coroutine is cancelled, animating the pager one page forward every three seconds
 * and skipping any tick that finds a scroll already in progress.
 */
package com.chat.store.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun storeBannerAutoScroll(
    pagerState: PagerState,
) {
    delay(3000.toDuration(DurationUnit.MILLISECONDS))

    // Advance one page every 3 seconds unless the user is scrolling.
    while (true) {
        if (!pagerState.isScrollInProgress) {
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
        delay(3000.toDuration(DurationUnit.MILLISECONDS))
    }
}
