package com.chat.wkcircle.service;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.net.RetrofitUtils;
import com.chat.api.service.CircleService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Provides access to the circle Retrofit service.
 *
 * The service is created lazily on first access and cached for reuse.
 */
@StabilityInferred(parameters = 1)
public final class CircleServiceProvider {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final CircleServiceProvider INSTANCE = new CircleServiceProvider();

    /**
     * Kotlin's lazy uses synchronized initialization by default, so concurrent first calls still
     * create the service only once.
     */
    private final static Lazy serviceDelegate = LazyKt.lazy(() -> RetrofitUtils.INSTANCE.createService(CircleService.class));

    private CircleServiceProvider() {
    }

    @NotNull
    @JvmStatic
    public static CircleService getService() {
        // The cast is needed because the Lazy field is declared without a type argument.
        return (CircleService) serviceDelegate.getValue();
    }
}
