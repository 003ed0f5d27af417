/*
 * Process-wide broadcast channel for SyncEvent values: publish feeds a private MutableSharedFlow,
 * and collectors read it through the read-only events view.
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;

public final class SyncEventFlow {
    /**
     * No replay and 64 buffer slots. A slow collector loses its oldest pending events rather than
     * stalling publishers.
     */
    private static final MutableSharedFlow _events = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.DROP_OLDEST);
    @NotNull
    public static final SyncEventFlow INSTANCE = new SyncEventFlow();

    @NotNull
    public static final SharedFlow<SyncEvent> events;

    static {
        events = FlowKt.asSharedFlow(_events);
    }

    private SyncEventFlow() {
    }

    @NotNull
    public final SharedFlow<SyncEvent> getEvents() {
        return events;
    }

    public static void publish(@NotNull SyncEvent event) {
        // tryEmit never fails here because of DROP_OLDEST. Events published while nobody collects
        // are lost.
        _events.tryEmit(event);
    }
}
