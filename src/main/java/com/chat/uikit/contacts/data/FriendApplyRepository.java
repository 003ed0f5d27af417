/*
 * Contract for loading one page of friend-apply records and for accepting a request by its token;
 * both methods follow the suspend-function convention and take a Continuation for the result.
 */
package com.chat.uikit.contacts.data;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FriendApplyRepository {
    Object getFriendApplyRecords(int page, int pageSize, @NotNull Continuation<? super List<FriendApplyRecord>> $completion);

    Object acceptFriendApply(@NotNull String token, @NotNull Continuation<? super Unit> $completion);
}
