/*
 * Sends privacy settings, keyed by API name with integer values, through a Kotlin suspend call
 * that yields an ApiResult.
 */
package com.chat.security.ui;

import com.chat.api.result.ApiResult;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SecurityPrivacyRepository {
    Object updateSettings(@NotNull Map<String, Integer> map, @NotNull Continuation<? super ApiResult<Unit>> continuation);
}
