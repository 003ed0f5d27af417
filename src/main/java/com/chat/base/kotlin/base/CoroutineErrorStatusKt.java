/*
 * Turns a coroutine failure into a Status for the UI. Most HTTP errors become Failed carrying the
 * backend's parsed message. Codes 429 and 503, and every non-HTTP throwable, become Error carrying
 * the throwable's own message.
 */
package com.chat.base.kotlin.base;

import com.chat.api.result.ApiErrorParser;
import com.chat.api.result.ApiException;
import com.chat.base.kotlin.StatusConst.Status;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;

public final class CoroutineErrorStatusKt {

    @NotNull
    public static final Status toCoroutineErrorStatus(@NotNull Throwable throwable) {
        // HTTP 错误
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // For example, 404 is parsed into Failed with the server's text, while 429 or 503
            // leave the switch and fall to the Error case below.
            switch (httpException.code()) {
                case 429: // 请求频率超限
                case 503: // 服务不可用
                    break;
                default:
                    // 其他错误转换回后端给定的错误信息
                    ApiErrorParser apiErrorParser = new ApiErrorParser();
                    ApiException.HttpError httpError = apiErrorParser.parseHttpError(httpException);

                    Status status = Status.Failed;
                    status.setMsg(httpError.getErrorMessage());

                    return status;
            }
        }

        // 其他类型的错误
        Status status = Status.Error;
        // When the throwable has no message, the fixed unknown-error text is used, so the status
        // message is never null.
        String msg = throwable.getMessage();
        status.setMsg((msg != null) ? (msg) : ("未知错误"));

        return status;
    }
}
