package com.chat.base.ext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Four singleton outcomes of a permission request. Only Granted counts as granted.
 */
public interface PermissionRequestResult {
    default boolean isGranted() {
        // Identity check works because each state has private constructors and only its INSTANCE
        // exists.
        return this == Granted.INSTANCE;
    }

    /**
     * Every requested permission was allowed.
     */
    final class Granted implements PermissionRequestResult {
        @NotNull
        public static final PermissionRequestResult.Granted INSTANCE = new PermissionRequestResult.Granted();

        private Granted() {
        }

        /**
         * Equal to any Granted, which in practice is only INSTANCE.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof PermissionRequestResult.Granted;
        }

        @Override
        public int hashCode() {
            // Fixed per state, so it stays the same across runs.
            return 1313764169;
        }

        @Override
        public boolean isGranted() {
            return PermissionRequestResult.super.isGranted();
        }

        @NotNull
        public String toString() {
            return "Granted";
        }
    }

    /**
     * Refused, but the system can still ask again.
     */
    final class Denied implements PermissionRequestResult {
        @NotNull
        public static final PermissionRequestResult.Denied INSTANCE = new PermissionRequestResult.Denied();

        private Denied() {
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof PermissionRequestResult.Denied;
        }

        @Override
        public int hashCode() {
            return 914699597;
        }

        @Override
        public boolean isGranted() {
            return PermissionRequestResult.super.isGranted();
        }

        @NotNull
        public String toString() {
            return "Denied";
        }
    }

    /**
     * Refused, and the system will no longer show the prompt.
     */
    final class PermanentlyDenied implements PermissionRequestResult {
        @NotNull
        public static final PermissionRequestResult.PermanentlyDenied INSTANCE = new PermissionRequestResult.PermanentlyDenied();

        private PermanentlyDenied() {
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof PermissionRequestResult.PermanentlyDenied;
        }

        @Override
        public int hashCode() {
            return -2010201788;
        }

        @Override
        public boolean isGranted() {
            return PermissionRequestResult.super.isGranted();
        }

        @NotNull
        public String toString() {
            return "PermanentlyDenied";
        }
    }

    /**
     * The request ended without an answer from the user.
     */
    final class Cancelled implements PermissionRequestResult {
        @NotNull
        public static final PermissionRequestResult.Cancelled INSTANCE = new PermissionRequestResult.Cancelled();

        private Cancelled() {
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof PermissionRequestResult.Cancelled;
        }

        @Override
        public int hashCode() {
            return 1502919263;
        }

        @Override
        public boolean isGranted() {
            return PermissionRequestResult.super.isGranted();
        }

        @NotNull
        public String toString() {
            return "Cancelled";
        }
    }

    /**
     * Empty holder with no members.
     */
    final class DefaultImpls {
    }
}
