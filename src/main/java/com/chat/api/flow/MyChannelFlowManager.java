package com.chat.api.flow;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.flow.event.MyChannelUpdateEvent;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public final class MyChannelFlowManager {
    private static final String TAG = "MyChannelFlow";
    public static final MyChannelFlowManager INSTANCE = new MyChannelFlowManager ();
    /**
     * replay 1 means a new collector immediately gets the latest update, unlike the flows in
     * ChannelFlowManager. Up to 64 further events are buffered before the oldest is dropped.
     */
    private static final MutableSharedFlow<MyChannelUpdateEvent> _myChannelUpdateFlow = SharedFlowKt.MutableSharedFlow (
            1,
            64,
            BufferOverflow.DROP_OLDEST
    );
    private static final SharedFlow<MyChannelUpdateEvent> myChannelUpdateFlow = FlowKt.asSharedFlow ( _myChannelUpdateFlow );

    public final SharedFlow<MyChannelUpdateEvent> getMyChannelUpdateFlow() {
        return myChannelUpdateFlow;
    }

    /**
     * Returns before logging when channel is null. The event also records the emit time in
     * milliseconds.
     */
    public final void postMyChannelUpdate(@Nullable WKChannel channel, @NotNull String from) {
        if (channel == null) {
            return;
        }

        Timber.Forest.tag ( "MyChannelFlow--我的频道信息更新" ).a ( "channel = " + channel + " from = " + from );

        MyChannelUpdateEvent event = new MyChannelUpdateEvent (
                channel.deepCopy (),
                from,
                System.currentTimeMillis ()
        );
        _myChannelUpdateFlow.tryEmit ( event );
    }
}
