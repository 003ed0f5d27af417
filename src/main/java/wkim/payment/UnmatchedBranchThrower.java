/*
 * Throws Kotlin's NoWhenBranchMatchedException; the other three methods only delegate to
 * throwUnmatchedBranch, so every public method here throws it.
 */
package wkim.payment;

import kotlin.NoWhenBranchMatchedException;

public final class UnmatchedBranchThrower {

    public static void throwUnmatchedBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwUnmatched() {
        throwUnmatchedBranch();
    }

    public static void raise() {
        throwUnmatchedBranch();
    }

    public static void fail() {
        throwUnmatchedBranch();
    }
}
