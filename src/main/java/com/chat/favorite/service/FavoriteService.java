/*
 * Declares the Retrofit endpoints for the user's favorites. Each call takes a Kotlin Continuation
 * as its last parameter, so callers use it as a suspending call. The endpoints page through the
 * user's list, add one entry from a JSON body, delete one entry by id in the path, and delete
 * several entries through a JSON body.
 */
package com.chat.favorite.service;

import com.chat.base.base.CommonResponse;
import com.chat.favorite.entity.FavoriteEntity;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FavoriteService {
    @GET("favorite/my")
    Object list(
            @Query("page_index") int page_index,
            @Query("page_size") int page_size,
            @NotNull Continuation<? super List<FavoriteEntity>> c
    );

    @POST("favorites")
    Object add(
            @Body @NotNull JsonObject data,
            @NotNull Continuation<? super CommonResponse> c
    );

    /**
     * The id is put into the URL path, so an id of "42" requests favorites/42.
     */
    @DELETE("favorites/{id}")
    Object delete(
            @Path("id") @NotNull String id,
            @NotNull Continuation<? super CommonResponse> c
    );

    @POST("favorite/deletes")
    Object deleteMore(
            @Body @Nullable JsonObject map,
            @NotNull Continuation<? super CommonResponse> c
    );
}
