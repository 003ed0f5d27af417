/*
 * Retrofit endpoints written as Kotlin suspend functions, which is why each takes a Continuation.
 * getUploadFileUrl sends a GET to a full URL supplied by the caller. updateMomentCover posts a
 * request body to a path relative to the base URL.
 */
package com.chat.base.net;

import com.chat.api.oss.entity.MomentCoverUpdateRequest;
import com.chat.base.base.CommonResponse;
import com.chat.base.net.entity.UploadFileUrl;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
   @GET
   @Nullable
   Object getUploadFileUrl(@Url @NotNull String url, @NotNull Continuation<? super UploadFileUrl> continuation);

   @POST("user/update_moment_cover")
   @Nullable
   Object updateMomentCover(@Body @NotNull MomentCoverUpdateRequest request, @NotNull Continuation<? super CommonResponse> continuation);
}
