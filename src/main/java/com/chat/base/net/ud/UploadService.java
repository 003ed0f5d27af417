/*
 * Declares a Retrofit multipart POST whose target URL is given on each call, sending one file part
 * and yielding an UploadResultEntity.
 */
package com.chat.base.net.ud;

import com.chat.base.net.entity.UploadResultEntity;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UploadService {
    /**
     * This is a Kotlin suspend function seen from Java: the result reaches the Continuation, and
     * the Object return value may be the coroutine suspension marker rather than the entity.
     */
    @Multipart
    @POST
    @Nullable
    Object upload(@Url @NotNull String url, @Part @NotNull MultipartBody.Part file, @NotNull Continuation<? super UploadResultEntity> continuation);
}
