package com.chat.api.result;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a suspending call and delivers its outcome as an ApiResult. The Object return follows the
 * suspend convention: a result or a suspension marker.
 */
public interface ApiCallExecutor {
    @Nullable
    <T> Object execute(@NotNull Function1<? super Continuation<? super T>, ? extends Object> function1, @NotNull Continuation<? super ApiResult<? extends T>> continuation);
}
