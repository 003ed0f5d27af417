/*
 * Lets a request that carries the X-Safe-Key header go out at most once, using the
 * RiskNetworkAttempt tag that RiskRequestInterceptor attaches. Requests without the header pass
 * straight through.
 */
package com.chat.api.security;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import wkim.errors.IoErrors;

public final class RiskNetworkInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("X-Safe-Key") != null) {
            // A risk request may only go out once.
            RiskNetworkAttempt riskNetworkAttempt = request.tag(RiskNetworkAttempt.class);
            // compareAndSet flips sent from false to true atomically, so only the first pass gets
            // through. A later pass with the same tag, or a request with no tag at all, is stopped
            // with the cannot-be-replayed error.
            if (riskNetworkAttempt == null || !riskNetworkAttempt.getSent().compareAndSet(false, true)) {
                IoErrors.throwIo("Risk request cannot be replayed");
                return null;
            }
        }
        return chain.proceed(request);
    }
}
