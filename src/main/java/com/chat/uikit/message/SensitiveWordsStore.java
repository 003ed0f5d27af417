/*
 * Holds one process-wide SensitiveWords value. Any code can replace or read it through the static
 * getter and setter.
 */
package com.chat.uikit.message;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.SensitiveWords;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class SensitiveWordsStore {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final SensitiveWordsStore INSTANCE = new SensitiveWordsStore();
    /**
     * Marked volatile so a value set on one thread is seen by readers on other threads. It stays
     * null until setSensitiveWords is first called, so readers must handle null.
     */
    @Nullable
    private static volatile SensitiveWords sensitiveWords;

    @JvmStatic
    @Nullable
    public static final SensitiveWords getSensitiveWords() {
        return sensitiveWords;
    }

    @JvmStatic
    public static final void setSensitiveWords(@Nullable SensitiveWords sensitiveWords) {
        SensitiveWordsStore.sensitiveWords = sensitiveWords;
    }
}
