/*
 * Process-wide broadcast channel for SessionEvent values: publish pushes each event into a private
 * MutableSharedFlow, and subscribers collect the read-only events view of the same flow.
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;

public final class SessionEventFlow {
    /**
     * There is no replay, so late subscribers miss earlier events. It has 64 buffer slots, and
     * when they are full the oldest event is dropped instead of blocking.
     */
    private static final MutableSharedFlow _events = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.DROP_OLDEST);
    @NotNull
    public static final SessionEventFlow INSTANCE = new SessionEventFlow();

    @NotNull
    public static final SharedFlow<SessionEvent> events;

    static {
        events = FlowKt.asSharedFlow(_events);
    }

    private SessionEventFlow() {
    }

    @NotNull
    public final SharedFlow<SessionEvent> getEvents() {
        return events;
    }

    public static void publish(@NotNull SessionEvent event) {
        // The result is ignored. Under DROP_OLDEST this emit always succeeds, and with no
        // subscriber the event is simply discarded.
        _events.tryEmit(event);
    }
}
