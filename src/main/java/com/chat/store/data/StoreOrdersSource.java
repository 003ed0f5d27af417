/*
 * Declares a suspending call, in continuation form, that loads one page of store orders matching a
 * filter.
 */
package com.chat.store.data;

import com.chat.store.domain.StoreOrderFilter;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StoreOrdersSource {
  @Nullable
  Object loadOrders(@NotNull StoreOrderFilter filter, int page,
      @NotNull Continuation<? super StoreOrdersPage> continuation);
}
