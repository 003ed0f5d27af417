/*
 * Retrofit declaration of a GET to user/search that sends keyword as a query parameter; the
 * Continuation argument makes it a suspending call resolving to a SearchUserEntity.
 */
package com.chat.uikit.search.service;

import com.chat.uikit.search.SearchUserEntity;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    @GET("user/search")
    Object searchUser(@Query("keyword") @NotNull String keyword,@NotNull Continuation<? super SearchUserEntity> continuation);

}
