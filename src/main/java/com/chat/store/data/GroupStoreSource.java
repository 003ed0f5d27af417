/*
 * Declares the suspending calls, in continuation-passing form, that load one page of groups for a
 * type, search text and page number, and that load a single coin product by its id.
 */
package com.chat.store.data;

import com.chat.api.entity.chanel.GroupInfo;
import com.chat.api.response.UCoinProduct;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GroupStoreSource {
  /**
   * Also declared as Companion.PAGE_SIZE, so both values must stay equal.
   */
  int PAGE_SIZE = 20;

  Object fetchGroups(int type, @NotNull String searchContent, int page,
      @NotNull Continuation<? super List<GroupInfo>> continuation);

  @Nullable
  Object fetchProduct(@NotNull String productId, @NotNull Continuation<? super UCoinProduct> continuation);

  @NotNull
  Companion COMPANION = Companion.INSTANCE;

  final class Companion {
    public static final int PAGE_SIZE = 20;
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }
}
