/*
 * Declares two suspending calls: refreshRewardState completes with Unit, and sendVerificationCode
 * takes a String and resumes with a String.
 */
package com.chat.uikit.security.phone;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UChatPhoneRewardRepository {
    Object refreshRewardState(@NotNull Continuation<? super Unit> continuation);

    Object sendVerificationCode(@NotNull String str, @NotNull Continuation<? super String> continuation);
}
