/*
 * Keeps one process-wide Delegate that looks up and saves the local path and download URL recorded
 * for a media key, and forwards both calls to it. Until setDelegate installs one, queryRecord
 * returns null and insertOrUpdate returns Unit at once without storing anything. The delegate sits
 * in a volatile static field, and each call copies it into a local first, so a concurrent
 * setDelegate(null) cannot make it null between the check and the call.
 */
package com.chat.api.media;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import wkim.errors.UnsupportedErrors;

public final class MediaLocalPathStore {
    @NotNull
    public static final MediaLocalPathStore INSTANCE = new MediaLocalPathStore();
    @Nullable
    private static volatile Delegate delegate;

    @JvmStatic
    public static final void setDelegate(@Nullable Delegate impl) {
        delegate = impl;
    }

    @JvmStatic
    @Nullable
    public static final MediaLocalPathRecord queryRecord(@NotNull String mediaKey) {
        MediaLocalPathRecord current;
        Delegate localDelegate = delegate;
        if (localDelegate == null) {
            current = null;
        } else {
            current = localDelegate.query(mediaKey);
        }
        return current;
    }

    @Nullable
    public final Object insertOrUpdate(@NotNull String mediaKey, @NotNull String localPath, @NotNull String downloadUrl, @NotNull Continuation<? super Unit> continuation) {

        Delegate localDelegate = delegate;
        if (localDelegate != null) {
            // The delegate's return value is handed back unchanged, which lets it suspend through
            // the continuation instead of completing at once.
            return localDelegate.insertOrUpdate(mediaKey, localPath, downloadUrl, continuation);
        }
        return Unit.INSTANCE;
    }

    // Kotlin default-argument bridge: bit 4 of the mask means downloadUrl was omitted
    public static Object insertOrUpdate$default(MediaLocalPathStore mediaLocalPathStore, String mediaKey, String localPath, String downloadUrl, Continuation continuation, int mask, Object handler) {
        // Only the third argument has a fallback: mask 4 swaps whatever was passed for an empty
        // URL, while mask 0 forwards it as given.
        if ((mask & 4) != 0) {
            downloadUrl = "";
        }
        return mediaLocalPathStore.insertOrUpdate(mediaKey, localPath, downloadUrl, continuation);
    }

    public interface Delegate {

        public static Object insertOrUpdate$default(Delegate delegate, String mediaKey, String localPath, String downloadUrl, Continuation continuation, int mask, Object handler) {
            // A null handler is the only path that reaches the delegate, after the same mask-4
            // rule applied by the store's own bridge.
            if (handler == null) {
                if ((mask & 4) != 0) {
                    downloadUrl = "";
                }
                return delegate.insertOrUpdate(mediaKey, localPath, downloadUrl, continuation);
            }
            // Any non-null handler is reported as unsupported; the null return is reached only if
            // that call comes back normally.
            UnsupportedErrors.unsupported("Super calls with default arguments not supported in this target, function: insertOrUpdate");
            return null;
        }

        @Nullable
        MediaLocalPathRecord query(@NotNull String mediaKey);

        @Nullable
        Object insertOrUpdate(@NotNull String mediaKey, @NotNull String localPath, @NotNull String downloadUrl, @NotNull Continuation<? super Unit> continuation);

        final class DefaultImpls {
            public static Object insertOrUpdate$default(Delegate delegate, String mediaKey, String localPath, String downloadUrl, Continuation continuation, int mask, Object handler) {
                return Delegate.insertOrUpdate$default(delegate, mediaKey, localPath, downloadUrl, continuation, mask, handler);
            }
        }
    }
}
