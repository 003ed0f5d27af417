/*
 * Holds at most one process-wide predicate over outgoing video content. register replaces any
 * earlier predicate and unregister clears it. shouldIntercept asks the current predicate and
 * reports false when none is set.
 */
package com.lorvevan.wukongim.manager.message;

import com.chat.api.entity.message.content.WKVideoContent;

import java.util.Objects;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Process-wide hook: if the registered interceptor returns true for an outgoing [WKVideoContent],
 * the message is intercepted.
 */
public final class VideoMessageSendInterceptorRegistry {

    @NotNull
    public static final VideoMessageSendInterceptorRegistry INSTANCE = new VideoMessageSendInterceptorRegistry();

    /**
     * Volatile so that a register or unregister on one thread is seen by shouldIntercept on
     * another.
     */
    @Nullable
    private static volatile Function1<? super WKVideoContent, Boolean> interceptor;

    private VideoMessageSendInterceptorRegistry() {
    }

    @JvmStatic
    public static void register(@NotNull Function1<? super WKVideoContent, Boolean> interceptor) {
        VideoMessageSendInterceptorRegistry.interceptor = Objects.requireNonNull(interceptor, "interceptor");
    }

    @JvmStatic
    public static void unregister() {
        interceptor = null;
    }

    public static boolean shouldIntercept(@NotNull WKVideoContent content) {
        Objects.requireNonNull(content, "content");
        // Read once into a local so that a concurrent unregister between the null check and the
        // call cannot cause a call on null; a FALSE or null result counts as not intercepted.
        Function1<? super WKVideoContent, Boolean> local = interceptor;
        return local != null && Boolean.TRUE.equals(local.invoke(content));
    }
}
