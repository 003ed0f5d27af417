/*
 * Retrofit interface with two suspending POST calls, seen from Java as methods that take a
 * Continuation. One registers a visitor under an app id placed in the URL path; the other sends a
 * JSON body and yields a ChatInfo.
 */
package com.chat.customerservice.service;

import com.chat.customerservice.entity.ChatInfo;
import com.chat.customerservice.entity.RegisterResult;
import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CustomerService {
    /**
     * The appId argument replaces {appID} in the path, and the JsonObject is sent as the request
     * body.
     */
    @POST("hotline/widget/{appID}/visitor")
    @Nullable
    Object initVisitor(
            @Path("appID") @NotNull String appId,
            @Body @NotNull JsonObject jsonObject,
            @NotNull Continuation<? super RegisterResult> continuation
    );

    @POST("hotline/visitor/topic/channel")
    @Nullable
    Object getChatInfo(
            @Body @NotNull JsonObject jsonObject,
            @NotNull Continuation<? super ChatInfo> continuation
    );
}
