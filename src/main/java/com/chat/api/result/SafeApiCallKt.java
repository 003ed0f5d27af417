/*
 * Delegates to the default ApiCallExecutors executor. safeApiCall runs a suspending call and
 * delivers an ApiResult through the continuation. toApiException converts an exception with that
 * same executor, so both functions share one error mapping.
 */
package com.chat.api.result;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SafeApiCallKt {
    @Nullable
    public static final <T> Object safeApiCall(@NotNull Function1<? super Continuation<? super T>, ? extends Object> apiCall, @NotNull Continuation<? super ApiResult<? extends T>> continuation) {
        return ApiCallExecutors.INSTANCE.getDefault().execute(apiCall, continuation);
    }

    @NotNull
    public static final ApiException toApiException(@NotNull Exception exception) {
        return ApiCallExecutors.INSTANCE.getDefault().toApiException(exception);
    }
}
