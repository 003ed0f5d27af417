package com.chat.base.router;

import com.chat.base.msg.IConversationContext;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the rich editor for a conversation context, not a plain Context.
 */
public interface RichEditorRouter {
    void openRichEditor(@NotNull IConversationContext context);
}
