/*
 * Declares Retrofit endpoints as Kotlin suspend functions, which Java sees as methods that take a
 * Continuation and return Object. They register the device push token with a JSON body, delete it,
 * and post a badge JSON body.
 */
package com.chat.push.service;

import com.chat.base.base.CommonResponse;
import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;

public interface PushServiceKt {
    @POST("user/device_token")
    Object registerAppToken(@Body @NotNull JsonObject body, @NotNull Continuation<? super CommonResponse> continuation);

    @DELETE("user/device_token")
    Object unRegisterAppToken(@NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/device_badge")
    Object registerBadge(@Body @NotNull JsonObject body, @NotNull Continuation<? super CommonResponse> continuation);
}
