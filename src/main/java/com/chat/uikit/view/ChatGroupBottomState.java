/*
 * Models the states that ChatGroupBottomStatePolicy can pick for a group chat, as six
 * implementations nested in one interface. The states without data are singletons reached through
 * INSTANCE. The states that carry a value (an admin flag or an expiry time) are value classes, and
 * their component1, copy, copy$default, equals, hashCode and toString are all built from that
 * single field. Callers can compare states with equals or branch on the concrete class.
 */
package com.chat.uikit.view;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChatGroupBottomState {

    /**
     * Returned when the channel is forbidden and the member's role is 0. It carries no data, so
     * one shared instance serves every use.
     */
    @StabilityInferred(parameters = 1)
    final class FullStaffForbidden implements ChatGroupBottomState {

        @NotNull
        public static final FullStaffForbidden INSTANCE = new FullStaffForbidden();
        @JvmField
        public static final int $stable = 0;

        /**
         * The private constructor keeps other code to the INSTANCE object, though equals accepts
         * any instance of the class.
         */
        private FullStaffForbidden() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof FullStaffForbidden;
        }

        @Override
        public int hashCode() {
            return -38521757;
        }

        @Override
        @NotNull
        public String toString() {
            return "FullStaffForbidden";
        }
    }

    /**
     * Returned when no member record is passed to the policy. Like the other states without data,
     * it is a singleton compared by class.
     */
    @StabilityInferred(parameters = 1)
    final class MemberMissing implements ChatGroupBottomState {

        @NotNull
        public static final MemberMissing INSTANCE = new MemberMissing();
        @JvmField
        public static final int $stable = 0;

        private MemberMissing() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof MemberMissing;
        }

        @Override
        public int hashCode() {
            return 1096770961;
        }

        @Override
        @NotNull
        public String toString() {
            return "MemberMissing";
        }
    }

    /**
     * Returned for a super group when channel.getProExpired() is true and no earlier check
     * matched. isAdmin is true when the member's role is 1.
     */
    @StabilityInferred(parameters = 1)
    final class SubscriptionExpired implements ChatGroupBottomState {

        @JvmField
        public static final int $stable = 0;
        private final boolean isAdmin;

        public SubscriptionExpired(boolean isAdmin) {
            this.isAdmin = isAdmin;
        }

        /**
         * Lets Kotlin destructure the state, and returns the same value as isAdmin.
         */
        public final boolean component1() {
            return this.isAdmin;
        }

        public final boolean isAdmin() {
            return this.isAdmin;
        }

        @NotNull
        public final SubscriptionExpired copy(boolean isAdmin) {
            return new SubscriptionExpired(isAdmin);
        }

        /**
         * Bit 1 of i keeps this instance's isAdmin instead of the value passed in. obj is not
         * read.
         */
        public static SubscriptionExpired copy$default(SubscriptionExpired subscriptionExpired, boolean isAdmin, int i, Object obj) {
            if ((i & 1) != 0) {
                isAdmin = subscriptionExpired.isAdmin;
            }
            return subscriptionExpired.copy(isAdmin);
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubscriptionExpired)) {
                return false;
            }
            SubscriptionExpired subscriptionExpired = (SubscriptionExpired) o;
            // Two instances are equal when their isAdmin flags match, so any two states with the
            // same flag can stand in for each other.
            return this.isAdmin == subscriptionExpired.isAdmin;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(this.isAdmin);
        }

        @Override
        @NotNull
        public String toString() {
            return "SubscriptionExpired(isAdmin=" + this.isAdmin + ')';
        }
    }

    /**
     * Returned for a super group when channel.getUpgradeRevert() is true. The policy checks this
     * before pro expiry, so a channel with both flags set gets this state.
     */
    @StabilityInferred(parameters = 1)
    final class UpgradeRequired implements ChatGroupBottomState {

        @JvmField
        public static final int $stable = 0;
        private final boolean isAdmin;

        public UpgradeRequired(boolean isAdmin) {
            this.isAdmin = isAdmin;
        }

        public final boolean component1() {
            return this.isAdmin;
        }

        public final boolean isAdmin() {
            return this.isAdmin;
        }

        @NotNull
        public final UpgradeRequired copy(boolean isAdmin) {
            return new UpgradeRequired(isAdmin);
        }

        /**
         * Follows the same mask rule as SubscriptionExpired: bit 1 keeps the current isAdmin.
         */
        public static UpgradeRequired copy$default(UpgradeRequired upgradeRequired, boolean isAdmin, int i, Object obj) {
            if ((i & 1) != 0) {
                isAdmin = upgradeRequired.isAdmin;
            }
            return upgradeRequired.copy(isAdmin);
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UpgradeRequired)) {
                return false;
            }
            UpgradeRequired upgradeRequired = (UpgradeRequired) o;
            return this.isAdmin == upgradeRequired.isAdmin;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(this.isAdmin);
        }

        @Override
        @NotNull
        public String toString() {
            return "UpgradeRequired(isAdmin=" + this.isAdmin + ')';
        }
    }

    /**
     * Returned when no restriction applies. That covers any channel that is not a super group once
     * the earlier checks pass, and any super group with neither the upgrade-revert flag nor the
     * pro-expired flag set.
     */
    @StabilityInferred(parameters = 1)
    final class Normal implements ChatGroupBottomState {

        @NotNull
        public static final Normal INSTANCE = new Normal();
        @JvmField
        public static final int $stable = 0;

        private Normal() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof Normal;
        }

        @Override
        public int hashCode() {
            return -1769319326;
        }

        @Override
        @NotNull
        public String toString() {
            return "Normal";
        }
    }

    /**
     * Returned when the member has a forbiddenExpirationTime above 0, which this state carries
     * unchanged as expiresAtSeconds.
     */
    @StabilityInferred(parameters = 1)
    final class MemberForbidden implements ChatGroupBottomState {

        @JvmField
        public static final int $stable = 0;
        /**
         * Always positive when the policy builds the state, since the policy creates it only for
         * values above 0.
         */
        private final long expiresAtSeconds;

        public MemberForbidden(long expiresAtSeconds) {
            this.expiresAtSeconds = expiresAtSeconds;
        }

        public final long component1() {
            return this.expiresAtSeconds;
        }

        public final long getExpiresAtSeconds() {
            return this.expiresAtSeconds;
        }

        @NotNull
        public final MemberForbidden copy(long expiresAtSeconds) {
            return new MemberForbidden(expiresAtSeconds);
        }

        /**
         * Bit 1 of i keeps the current expiry instead of the value passed in. obj is not read.
         */
        public static MemberForbidden copy$default(MemberForbidden memberForbidden, long expiresAtSeconds, int i, Object obj) {
            if ((i & 1) != 0) {
                expiresAtSeconds = memberForbidden.expiresAtSeconds;
            }
            return memberForbidden.copy(expiresAtSeconds);
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MemberForbidden)) {
                return false;
            }
            MemberForbidden memberForbidden = (MemberForbidden) o;
            return this.expiresAtSeconds == memberForbidden.expiresAtSeconds;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.expiresAtSeconds);
        }

        @Override
        @NotNull
        public String toString() {
            return "MemberForbidden(expiresAtSeconds=" + this.expiresAtSeconds + ')';
        }
    }
}
