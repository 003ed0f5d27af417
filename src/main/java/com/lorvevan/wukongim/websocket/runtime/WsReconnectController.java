/*
 * Tracks at most one scheduled reconnect plan under one lock. A caller reserves a plan id,
 * launches its Job, and then binds the job to that id. cancelPending clears the plan and hands
 * back the job, and clearIfCurrent clears it only if the id still matches. Ids come from a counter
 * starting at 1, so 0 means no plan.
 */
package com.lorvevan.wukongim.websocket.runtime;

import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WsReconnectController {
    @NotNull
    private final Object lock = new Object();

    @Nullable
    private Job job;
    private long planId;

    private boolean scheduled;

    @NotNull
    private final AtomicLong planCounter = new AtomicLong(0L);

    @Nullable
    public final Long reservePlan() {
        synchronized (lock) {
            // Returns null while a plan is pending, which keeps a second caller from scheduling a
            // duplicate.
            if (scheduled) {
                return null;
            }
            long newPlanId = planCounter.incrementAndGet();
            planId = newPlanId;
            scheduled = true;
            return newPlanId;
        }
    }

    public final void bindJob(long expectedPlanId, @NotNull Job job) {
        boolean shouldCancel;
        synchronized (lock) {
            shouldCancel = !scheduled || planId != expectedPlanId;
            if (!shouldCancel) {
                this.job = job;
            }
        }
        // The plan was cleared or replaced between reserve and bind, so this job is stale. It is
        // cancelled outside the lock.
        if (shouldCancel) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
    }

    @Nullable
    public final Job cancelPending() {
        synchronized (lock) {
            Job oldJob = job;
            job = null;
            planId = 0L;
            scheduled = false;
            return oldJob;
        }
    }

    public final boolean clearIfCurrent(long expectedPlanId) {
        synchronized (lock) {
            if (planId != expectedPlanId) {
                return false;
            }
            job = null;
            planId = 0L;
            scheduled = false;
            return true;
        }
    }

    public final boolean hasPending() {
        synchronized (lock) {
            return scheduled && planId != 0L;
        }
    }
}
