/*
 * Adds an OkHttp interceptor that sends each call either through Chucker's recorder or straight on
 * down the chain. The choice is made inside the lambda for every request, so switching the
 * test-config flag affects later requests without rebuilding the client.
 */
package com.chat.api.net;

import android.content.Context;

import com.chat.base.util.TestConfigSpUtil;
import com.chuckerteam.chucker.api.ChuckerInterceptor;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class ChuckerUtilsKt {
    // Routes through Chucker only for non-sensitive requests and when enabled in test config
    public static Response interceptIfEnabled(ChuckerInterceptor interceptor, Interceptor.Chain chain) throws IOException {
        if (!SecurityRequestPrivacyKt.isSensitiveRequest(chain.request()) && TestConfigSpUtil.INSTANCE.getChuckerEnabled()) {
            return interceptor.intercept(chain);
        }
        return chain.proceed(chain.request());
    }

    @NotNull
    public static final OkHttpClient.Builder addChucker(@NotNull OkHttpClient.Builder builder, @NotNull Context context) {
        // The interceptor is built from the application context rather than the caller's, and
        // requireNonNull throws at once if that context is null.
        Context appCtx = context.getApplicationContext();
        ChuckerInterceptor interceptor = new ChuckerInterceptor.Builder(Objects.requireNonNull(appCtx)).build();
        builder.addInterceptor(chain -> interceptIfEnabled(interceptor, chain));
        return builder;
    }
}
