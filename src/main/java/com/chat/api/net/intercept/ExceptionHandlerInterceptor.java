/*
 * OkHttp interceptor that passes each request on unchanged and rethrows every exception, so
 * callers always see the original error. Any response resets the self-healer's connect-failure
 * count. Cancellations that are not timeouts pass straight through; sensitive requests log only
 * the exception class and are not counted; all other failures are recorded with the self-healer
 * and logged.
 */
package com.chat.api.net.intercept;

import com.chat.api.net.HttpNetworkSelfHealer;
import com.chat.api.net.NetworkFailureClassifierKt;
import com.chat.api.net.SecurityRequestPrivacyKt;
import com.chat.base.util.WKLoggerUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class ExceptionHandlerInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        try {
            Response proceed = chain.proceed(chain.request());
            // Any response, including an HTTP error status, counts as a working connection here.
            HttpNetworkSelfHealer.INSTANCE.resetConnectFailures();
            return proceed;
        } catch (Exception ex) {
            if (isFatal(ex)) {
                throw ex;
            }
            // Sensitive requests only log the exception type, never the URL
            if (SecurityRequestPrivacyKt.isSensitiveRequest(chain.request())) {
                WKLoggerUtils.Companion.getInstance().tag("网络请求错误").w("sensitive_request exception=" + ex.getClass().getSimpleName());
                throw ex;
            }
            HttpNetworkSelfHealer.INSTANCE.recordConnectFailure(chain.request().url(), ex);
            // Clearing query and fragment keeps parameter values out of the log while leaving
            // scheme, host and path.
            HttpUrl url = chain.request().url().newBuilder().query(null).fragment(null).build();
            String logText = "url=" + url + " exception=" + ex.getClass().getSimpleName() + " message=" + ex.getMessage();
            // Network I/O failures log as warnings; anything else logs as an error.
            if (NetworkFailureClassifierKt.isNetworkIoFailure(ex)) {
                WKLoggerUtils.Companion.getInstance().tag("网络请求错误").w(logText);
            } else {
                WKLoggerUtils.Companion.getInstance().tag("网络请求错误").e(logText);
            }
            throw ex;
        }
    }

    public final boolean isFatal(Exception e) {
        return NetworkFailureClassifierKt.isCanceledNotTimeout(e);
    }
}
