/*
 * Declares a suspending call, in continuation form, that sends a coin order request and resumes
 * with the created order response.
 */
package com.chat.store.data;

import com.chat.api.response.CreateUCoinOrderRequest;
import com.chat.api.response.CreateUCoinOrderResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UCoinOrderSource {
  @Nullable
  Object createOrder(@NotNull CreateUCoinOrderRequest request,
                     @NotNull Continuation<? super CreateUCoinOrderResponse> continuation);
}
