/*
 * Defers filter-triggered refreshes while a request is running. The caller must call
 * onRequestStarted itself, because onFiltersChanged only checks that flag. Any number of filter
 * changes during one request collapse into a single refresh, which onRequestFinished reports
 * exactly once.
 */
package com.chat.wkcircle.ui.fragment;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

@StabilityInferred(
        parameters = 0
)
public final class CircleMomentRefreshCoordinator {
    @JvmField
    public static final int $stable = 8;
    private boolean requestInFlight;
    private boolean hasPendingFilterRefresh;

    public CircleMomentRefreshCoordinator() {
    }

    public final void onRequestStarted() {
        this.requestInFlight = true;
    }

    /**
     * Returns true when a refresh may start now; a false result means the refresh is queued
     * instead.
     */
    public final boolean onFiltersChanged() {
        if (this.requestInFlight) {
            this.hasPendingFilterRefresh = true;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the pending flag before returning true, so a second call returns false.
     */
    public final boolean onRequestFinished() {
        this.requestInFlight = false;
        if (this.hasPendingFilterRefresh) {
            this.hasPendingFilterRefresh = false;
            return true;
        } else {
            return false;
        }
    }
}
