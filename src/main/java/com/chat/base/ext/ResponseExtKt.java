package com.chat.base.ext;

import com.chat.base.base.BaseResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a BaseResponse into Success, Failure or Error and gives chainable handlers for each.
 */
public final class ResponseExtKt {

    @NotNull
    public static final <T extends BaseResponse> ApiResponse<T> toApiResponse(@NotNull T response) {
        Integer status = response.getStatus();

        if (status == null || status != 200) {
            // No status and no msg but a non-empty toString is treated as a body without the
            // status envelope and counts as Success.
            if (response.getStatus() == null && response.getMsg() == null && response.toString().length() > 0) {
                return new ApiResponse.Success<>(response);
            } else {
                String msg = response.getMsg();
                // Failure uses "Unknown error" when msg is null.
                return response.getStatus() != null ? (ApiResponse) (new ApiResponse.Failure(msg == null ? "Unknown error" : msg)) : (ApiResponse) ApiResponse.Error.INSTANCE;
            }
        } else {
            return new ApiResponse.Success<>(response);
        }
    }

    @NotNull
    public static final <T extends BaseResponse> ApiResponse<T> error(@NotNull ApiResponse<? extends T> response, @NotNull Function0<Unit> onError) {
        if (response instanceof ApiResponse.Error) {
            onError.invoke();
        }

        return (ApiResponse)response;
    }

    @NotNull
    public static final <T extends BaseResponse> ApiResponse<T> failed(@NotNull ApiResponse<? extends T> response, @NotNull Function1<? super String, Unit> onFailure) {
        if (response instanceof ApiResponse.Failure) {
            onFailure.invoke(((ApiResponse.Failure)response).getMessage());
        }

        return (ApiResponse)response;
    }

    @NotNull
    public static final <T extends BaseResponse> ApiResponse<T> success(@NotNull ApiResponse<? extends T> response, @NotNull Function1<? super T, Unit> onSuccess) {
        if (response instanceof ApiResponse.Success) {
            ((Function1)onSuccess).invoke(((ApiResponse.Success)response).getData());
        }

        return (ApiResponse)response;
    }
}
