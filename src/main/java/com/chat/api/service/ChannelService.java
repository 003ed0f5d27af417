/*
 * Retrofit coroutine endpoints that fetch a channel's info and its state, each keyed by channel id
 * plus channel type.
 */
package com.chat.api.service;

import com.chat.api.entity.chanel.ChannelInfoEntity;
import com.chat.api.entity.chanel.WKChannelState;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChannelService {
    /**
     * channelType is a byte placed in the path as its decimal string; for example, id abc with
     * type 2 gives channels/abc/2.
     */
    @GET("channels/{channelID}/{channelType}")
    Object getChannel(@Path("channelID") @NotNull String channelId, @Path("channelType") byte channelType, @NotNull Continuation<? super ChannelInfoEntity> continuation);

    /**
     * The same id and type pair goes in the query string here, as channel_id and channel_type,
     * instead of in the path.
     */
    @GET("channel/state")
    Object getChannelState(@Query("channel_id") @NotNull String channelId, @Query("channel_type") byte channelType, @NotNull Continuation<? super WKChannelState> continuation);
}
