/*
 * Keeps at most one heartbeat Job, tagged with a generation number, and guards both under one
 * lock. startOrRestart builds a job through the factory and cancels the previous one, unless that
 * job is still active with the same generation. stop cancels and forgets the job. clearIfCurrent
 * forgets it without cancelling, and only while the caller's generation still matches, so a
 * finishing job cannot wipe a newer one. Generation 0 means none is recorded.
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WsHeartbeatController {
    @NotNull
    private final Object lock = new Object();

    @Nullable
    private Job job;
    private long generation;

    @NotNull
    public final WsHeartbeatStartResult startOrRestart(long generation, @NotNull Function0<? extends Job> jobFactory) {
        synchronized (lock) {
            boolean wasRunning = job != null && job.isActive();
            // A finished job with a matching generation still falls through and gets replaced.
            if (wasRunning && this.generation == generation) {
                return WsHeartbeatStartResult.AlreadyRunning;
            }
            if (job != null) {
                job.cancel((java.util.concurrent.CancellationException) null);
            }
            this.generation = generation;
            this.job = jobFactory.invoke();
            // Example: an active job has generation 3 and the call passes 4. The old job is
            // cancelled, the new one is stored, and the result is Restarted. If the old job had
            // already completed, the result is Started.
            return wasRunning ? WsHeartbeatStartResult.Restarted : WsHeartbeatStartResult.Started;
        }
    }

    public final void stop() {
        synchronized (lock) {
            if (job != null) {
                job.cancel((java.util.concurrent.CancellationException) null);
            }
            job = null;
            generation = 0L;
        }
    }

    public final boolean clearIfCurrent(long expectedGeneration) {
        synchronized (lock) {
            if (generation != expectedGeneration) {
                return false;
            }
            job = null;
            generation = 0L;
            return true;
        }
    }

    public final boolean isCurrentGeneration(long expectedGeneration) {
        synchronized (lock) {
            return generation == expectedGeneration;
        }
    }

    public final boolean isActive() {
        synchronized (lock) {
            return job != null && job.isActive();
        }
    }
}
