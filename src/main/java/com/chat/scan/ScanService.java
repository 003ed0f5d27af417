/*
 * Retrofit GET that fetches a ScanResult from a full URL given per call; the Continuation
 * parameter makes it a Kotlin suspend function.
 */
package com.chat.scan;

import com.chat.scan.entity.ScanResult;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ScanService {
    @GET
    @Nullable
    Object getScanResult(@Url @NotNull String url, @NotNull Continuation<? super ScanResult> continuation);
}
