/*
 * Chooses the composer action from the current text and the moreOpen flag, through the shared
 * INSTANCE.
 */
package com.chat.uikit.view;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ChatComposerActionPolicy {
    @NotNull
    public static final ChatComposerActionPolicy INSTANCE = new ChatComposerActionPolicy();
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public final ChatComposerAction resolveAction(@NotNull CharSequence text, boolean moreOpen) {
        // Any text that is not just whitespace wins over the flag: "hi" gives Send even when
        // moreOpen is true, while "" or "   " gives CloseMore when moreOpen is true and More when
        // it is false.
        if (!StringsKt.isBlank(text)) {
            return ChatComposerAction.Send;
        }
        return moreOpen ? ChatComposerAction.CloseMore : ChatComposerAction.More;
    }
}
