package com.chat.base.capability.choosechat;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspending sender invoked with the chosen channels; completes with an Integer result.
 */
public interface ChooseChatSender {

    /**
     * Kotlin suspend function seen from Java. It either returns the Integer directly or returns
     * the suspension marker and completes through the continuation.
     */
    @Nullable
    Object send(@NotNull List<WKChannel> channelList, @NotNull Continuation<? super Integer> continuation);
}
