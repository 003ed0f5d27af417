/*
 * Process-wide broadcast of message send events: publish pushes into a private mutable shared
 * flow, and collectors read it through the read-only events view.
 */
package com.lorvevan.wukongim.manager.message;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;

public final class MessageSendEventFlow {
    @NotNull
    public static final MessageSendEventFlow INSTANCE = new MessageSendEventFlow();
    @NotNull
    private static final MutableSharedFlow<MessageSendEvent> _events = SharedFlowKt.MutableSharedFlow(0, 128, BufferOverflow.DROP_OLDEST);
    @NotNull
    public static final SharedFlow<MessageSendEvent> events;

    private MessageSendEventFlow() {
    }

    @NotNull
    public final SharedFlow<MessageSendEvent> getEvents() {
        return events;
    }

    public static void publish(@NotNull MessageSendEvent event) {
        _events.tryEmit(event);
    }

    static {
        events = FlowKt.asSharedFlow(_events);
    }
}
