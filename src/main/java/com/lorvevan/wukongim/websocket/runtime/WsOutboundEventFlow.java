/*
 * Process-wide broadcast of WsOutboundEvent values through a private MutableSharedFlow, exposed
 * read-only as events and fed by publish.
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;

public final class WsOutboundEventFlow {
    /**
     * Unlike the session and sync flows, this one replays the last 64 events to new subscribers
     * and adds 128 extra buffer slots. On overflow the oldest event is dropped, so publish never
     * blocks, and recent events sent before anyone subscribes still arrive.
     */
    private static final MutableSharedFlow _events = SharedFlowKt.MutableSharedFlow(64, 128, BufferOverflow.DROP_OLDEST);
    @NotNull
    public static final WsOutboundEventFlow INSTANCE = new WsOutboundEventFlow();

    @NotNull
    public static final SharedFlow<WsOutboundEvent> events;

    static {
        events = FlowKt.asSharedFlow(_events);
    }

    private WsOutboundEventFlow() {
    }

    @NotNull
    public final SharedFlow<WsOutboundEvent> getEvents() {
        return events;
    }

    public static void publish(@NotNull WsOutboundEvent event) {
        _events.tryEmit(event);
    }
}
