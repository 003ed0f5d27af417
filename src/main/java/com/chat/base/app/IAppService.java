/*
 * Declares Retrofit endpoints for auth codes and app info as Kotlin suspend functions, which is
 * why each one takes a Continuation and returns Object.
 */
package com.chat.base.app;

import com.chat.base.entity.AppInfo;
import com.chat.base.entity.AuthInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IAppService {

    @GET("openapi/authcode")
    @Nullable
    Object getAuthCode(@Query("app_id") @NotNull String appId, @NotNull Continuation<? super AuthInfo> continuation);

    /**
     * Here the app id fills the {app_id} path segment, while getAuthCode sends it as an app_id
     * query parameter.
     */
    @GET("apps/{app_id}")
    @Nullable
    Object getAPPInfo(@Path("app_id") @NotNull String appId, @NotNull Continuation<? super AppInfo> continuation);
}
