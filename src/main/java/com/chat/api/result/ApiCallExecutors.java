package com.chat.api.result;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class ApiCallExecutors {

    @NotNull
    public static final ApiCallExecutors INSTANCE = new ApiCallExecutors();

    @NotNull
    private static final Lazy defaultDelegate = LazyKt.lazy(ApiCallExecutors::createDefault);

    /**
     * Each call makes a new executor; only getDefault hands out the shared one.
     */
    public static DefaultApiCallExecutor createDefault() {
        return new DefaultApiCallExecutor(null, 1, null);
    }

    @NotNull
    public final DefaultApiCallExecutor getDefault() {
        return (DefaultApiCallExecutor) defaultDelegate.getValue();
    }
}
