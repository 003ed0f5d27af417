/*
 * Helpers over the two cases of ApiResult. map and flatMap transform only a Success value and
 * carry an Error's ApiException forward in a new Error. onSuccess and onError run a side effect
 * for the matching case and return the same instance, so calls can be chained.
 */
package com.chat.api.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

public final class ApiResultKt {
    @NotNull
    public static final <T, R> ApiResult<R> map(@NotNull ApiResult<? extends T> apiResult, @NotNull Function1<? super T, ? extends R> transform) {
        if (apiResult instanceof ApiResult.Success) {
            return new ApiResult.Success<>(transform.invoke((T)((ApiResult.Success) apiResult).component1()));
        }
        if (apiResult instanceof ApiResult.Error) {
            // A new Error is built because the result type changes from T to R; the exception
            // object itself is reused.
            return new ApiResult.Error(((ApiResult.Error) apiResult).component1());
        }
        // Reached only for an ApiResult that is neither Success nor Error.
        UnmatchedBranchThrower.raise();
        return null;
    }

    @NotNull
    public static final <T, R> ApiResult<R> flatMap(@NotNull ApiResult<? extends T> apiResult, @NotNull Function1<? super T, ? extends ApiResult<? extends R>> transform) {
        if (apiResult instanceof ApiResult.Success) {
            // Unlike map, the transform's own ApiResult is returned without wrapping, so a Success
            // can turn into an Error here.
            return (ApiResult<R>) transform.invoke((T)((ApiResult.Success) apiResult).component1());
        }
        if (apiResult instanceof ApiResult.Error) {
            return new ApiResult.Error(((ApiResult.Error) apiResult).component1());
        }
        UnmatchedBranchThrower.raise();
        return null;
    }

    @NotNull
    public static final <T> ApiResult<T> onSuccess(@NotNull ApiResult<? extends T> apiResult, @NotNull Function1<? super T, Unit> action) {
        if (apiResult instanceof ApiResult.Success) {
            action.invoke((T)((ApiResult.Success) apiResult).component1());
        }
        // The cast only changes the static type; the same object comes back whether or not the
        // action ran.
        return (ApiResult<T>) apiResult;
    }

    @NotNull
    public static final <T> ApiResult<T> onError(@NotNull ApiResult<? extends T> apiResult, @NotNull Function1<? super ApiException, Unit> action) {
        if (apiResult instanceof ApiResult.Error) {
            action.invoke(((ApiResult.Error) apiResult).component1());
        }
        return (ApiResult<T>) apiResult;
    }
}
