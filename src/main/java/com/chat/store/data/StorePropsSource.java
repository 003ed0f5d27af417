/*
 * Declares suspending calls that read the owned props list, mark one prop equipped or not, replace
 * the whole list, and clear it; each of the three writes completes with Unit.
 */
package com.chat.store.data;

import com.chat.store.domain.OwnedProp;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StorePropsSource {
  @Nullable
  Object loadProps(@NotNull Continuation<? super List<OwnedProp>> continuation);

  @Nullable
  Object updateProp(@NotNull OwnedProp prop, boolean isEquipped,
      @NotNull Continuation<? super Unit> continuation);

  @Nullable
  Object replaceProps(@NotNull List<OwnedProp> props, @NotNull Continuation<? super Unit> continuation);

  @Nullable
  Object clearProps(@NotNull Continuation<? super Unit> continuation);
}
