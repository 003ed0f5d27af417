/*
 * Retrofit service that POSTs a JSON body to user/signal/getkey, resolved against the client's
 * base URL, and delivers the response as WKSignalData through a suspend-style Continuation.
 */
package com.chat.uikit.crypto;

import com.chat.uikit.enity.WKSignalData;
import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WKCryptoService {
    @POST("user/signal/getkey")
    @Nullable
    Object getUserSignalData(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super WKSignalData> continuation);
}
