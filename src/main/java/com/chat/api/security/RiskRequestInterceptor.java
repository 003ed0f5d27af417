/*
 * Prepares requests that carry an X-Safe-Key header for the once-only check in
 * RiskNetworkInterceptor. It marks them no-store and attaches a fresh RiskNetworkAttempt; other
 * requests go on unchanged.
 */
package com.chat.api.security;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class RiskRequestInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        List<String> headerNames = request.headers().values("X-Safe-Key");
        RiskActions.INSTANCE.isRiskAction(request.url().encodedPath());
        // A new tag on each call gives every request its own sent flag. header() replaces any
        // Cache-Control value that was already set.
        return headerNames.isEmpty() ? chain.proceed(request) : chain.proceed(request.newBuilder().header("Cache-Control", "no-store").tag(RiskNetworkAttempt.class, new RiskNetworkAttempt()).build());
    }
}
