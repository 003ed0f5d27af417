/*
 * Maps each VerificationMethod to a string key and an integer code; both functions switch over the
 * same three constants, so a new method needs a case in each.
 */
package com.chat.security.center;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

public final class RemoteSecurityRepositoryKt {
    // String key of the verification method
    @NotNull
    public static final String toMethodKey(@NotNull VerificationMethod method) {
        // Example: Pin gives "safe_code" here and 3 from toMethodCode; a null argument fails with
        // NullPointerException at the switch.
        switch (method) {
            case Phone:
                return "phone";
            case Email:
                return "email";
            case Pin:
                return "safe_code";
            default:
                UnmatchedBranchThrower.throwUnmatched();
                return null;
        }
    }

    // Numeric code of the verification method
    public static final int toMethodCode(@NotNull VerificationMethod method) {
        switch (method) {
            case Phone:
                return 1;
            case Email:
                return 2;
            case Pin:
                return 3;
            default:
                UnmatchedBranchThrower.throwUnmatched();
                return 0;
        }
    }
}
