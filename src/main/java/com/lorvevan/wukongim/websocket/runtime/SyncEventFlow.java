package com.lorvevan.wukongim.websocket.runtime;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide singleton for sync events, shared by every publisher and collector through
 * INSTANCE.
 */
public final class SyncEventFlow {
    private static final MutableSharedFlow _events = SharedFlowKt.a(0, 64, BufferOverflow.DROP_OLDEST);
    @NotNull
    public static final SyncEventFlow INSTANCE = new SyncEventFlow();

    @NotNull
    private static final SharedFlow<SyncEvent> events;

    static {
        // Exposed as SharedFlow, so only publish can push events.
        events = FlowKt.k(_events);
    }

    private SyncEventFlow() {
    }

    @NotNull
    public final SharedFlow<SyncEvent> getEvents() {
        return events;
    }

    public final void publish(@NotNull SyncEvent event) {
        _events.d(event);
    }
}
