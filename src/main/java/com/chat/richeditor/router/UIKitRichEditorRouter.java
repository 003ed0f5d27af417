/*
 * Implements RichEditorRouter by forwarding each request to open the rich editor for a
 * conversation to the rich application it was built with.
 */
package com.chat.richeditor.router;

import com.chat.base.msg.IConversationContext;
import com.chat.base.router.RichEditorRouter;
import com.chat.richeditor.WKRichApplication;

import org.jetbrains.annotations.NotNull;

public final class UIKitRichEditorRouter implements RichEditorRouter {
    @NotNull
    private final WKRichApplication richApplication;

    /**
     * The null check runs before assignment, so a router never holds a null application.
     */
    public UIKitRichEditorRouter(@NotNull WKRichApplication richApplication) {
        richApplication.getClass();
        this.richApplication = richApplication;
    }

    @Override
    public void openRichEditor(@NotNull IConversationContext iConversationContext) {
        iConversationContext.getClass();
        richApplication.openEditor(iConversationContext);
    }
}
