/*
 * Caps a reserved height so that it never exceeds 80% of the viewport height.
 */
package com.chat.moments.activities;

import kotlin.ranges.RangesKt;

public final class MomentsDetailActivityKt {
    private static final float MAX_RESERVED_VIEWPORT_FRACTION = 0.8f;

    /**
     * Example: reserved 900 with viewport 1001 gives min(900, (int) 800.8) = 800; reserved 0 or
     * less gives 0; a viewport of 0 or less returns the reserved height unchanged.
     */
    public static final int limitToViewport(int reservedHeight, int viewportHeight) {
        if (reservedHeight <= 0) {
            return 0;
        }
        if (viewportHeight <= 0) {
            return reservedHeight;
        }
        return RangesKt.coerceAtMost(reservedHeight, (int) (viewportHeight * MAX_RESERVED_VIEWPORT_FRACTION));
    }
}
