/*
 * Declares three Retrofit suspend endpoints for the current user's props and signs. A GET loads
 * the props, and two POSTs under user/sign_v2 wear a sign or reorder the signs from a typed
 * request body. The two POSTs return only a BaseResponse status.
 */
package com.chat.api.service;

import com.chat.api.entity.user.SortUserSignsRequest;
import com.chat.api.entity.user.UserPropsResponse;
import com.chat.api.entity.user.WearUserSignRequest;
import com.chat.base.base.BaseResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserPropsService {
    @GET("user/props")
    Object getMyProps(@NotNull Continuation<? super UserPropsResponse> continuation);

    @POST("user/sign_v2/wear")
    Object wear(@Body @NotNull WearUserSignRequest body, @NotNull Continuation<? super BaseResponse> continuation);

    @POST("user/sign_v2/sort")
    Object sort(@Body @NotNull SortUserSignsRequest body, @NotNull Continuation<? super BaseResponse> continuation);
}
