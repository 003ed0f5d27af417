/*
 * Names the four sides of a square piece. For a given size, each side maps to a point one sixth of
 * the size in from that edge and centered along the other axis.
 */
package com.chat.base.ui.view.captcha;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

enum PuzzleSide {
    TOP,
    RIGHT,
    BOTTOM,
    LEFT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PuzzleSide> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns a point's x for a size: TOP and BOTTOM at 1/2, RIGHT at 5/6, LEFT at 1/6. For 60:
     * 30, 50, 10.
     */
    public final float centerX(float size) {
        switch (this) {
            case TOP:
            case BOTTOM:
                return size / 2.0f;
            case RIGHT:
                return (size * 5.0f) / 6.0f;
            case LEFT:
                return size / 6.0f;
            // No declared constant reaches this branch. It calls
            // UnmatchedBranchThrower.throwUnmatched, and the return after it only satisfies the
            // float return type.
            default:
                UnmatchedBranchThrower.throwUnmatched();
                return 0.0f;
        }
    }

    /**
     * TOP sits at 1/6, LEFT and RIGHT at 1/2, and BOTTOM at 5/6; for 60 that gives 10, 30 and 50.
     */
    public final float centerY(float size) {
        switch (this) {
            case TOP:
                return size / 6.0f;
            case RIGHT:
            case LEFT:
                return size / 2.0f;
            case BOTTOM:
                return (size * 5.0f) / 6.0f;
            default:
                UnmatchedBranchThrower.throwUnmatched();
                return 0.0f;
        }
    }
}
