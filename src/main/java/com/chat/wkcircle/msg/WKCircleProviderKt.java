/*
 * Turns any throwable from a circle invite call into the message text of the API failure that the
 * shared conversion maps it to.
 */
package com.chat.wkcircle.msg;

import com.chat.api.result.ApiCallExecutorKt;

import org.jetbrains.annotations.NotNull;

public final class WKCircleProviderKt {

    /** 邀请相关 API 失败时的错误文案（取自 {@link ApiCallExecutorKt#toApiFailure}）。 */
    @NotNull
    public static final String circleInviteErrorMessage(@NotNull Throwable throwable) {
        return ApiCallExecutorKt.toApiFailure(throwable).getMessage();
    }
}
