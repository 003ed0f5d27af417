/*
 * Retrofit definition of the label REST endpoints, written as Kotlin suspend functions. Each
 * method takes a Continuation and returns Object, so Kotlin callers see a suspend call returning
 * the Continuation's type argument. Paths are relative to the Retrofit base URL.
 */
package com.chat.label.service;

import com.chat.base.base.CommonResponse;
import com.chat.label.entity.Label;
import com.chat.label.entity.LabelSaveResponse;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface LabelService {

    /**
     * The id fills the {id} segment and the JsonObject is sent as the body. It answers with the
     * same LabelSaveResponse type as addLabel.
     */
    @PUT("label/{id}")
    @Nullable
    Object updateLabel(@Path("id") @NotNull String id, @Body @NotNull JsonObject body, @NotNull Continuation<? super LabelSaveResponse> continuation);

    @GET("label")
    @Nullable
    Object getLabels(@NotNull Continuation<? super List<Label>> continuation);

    @GET("label/{id}")
    @Nullable
    Object detailLabel(@Path("id") @NotNull String id, @NotNull Continuation<? super Label> continuation);

    /**
     * Deletion yields only a CommonResponse, not the removed Label.
     */
    @DELETE("label/{id}")
    @Nullable
    Object deleteLabel(@Path("id") @NotNull String id, @NotNull Continuation<? super CommonResponse> continuation);

    @POST("label")
    @Nullable
    Object addLabel(@Body @NotNull JsonObject body, @NotNull Continuation<? super LabelSaveResponse> continuation);
}
