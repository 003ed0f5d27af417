/*
 * Wires the rich-text message type into the shared chat registries the first time register runs:
 * the editor router, the message content class, a message config factory and a popup-menu
 * provider. A private atomic flag that nothing resets makes every later call return at once, from
 * any thread. The popup provider answers for each message. Rich-text messages get a single copy
 * entry, whose action puts the message's display text on the clipboard and confirms it with a
 * toast.
 */
package com.chat.richeditor.registry;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.chat.api.MessageContentHelp;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.base.base.BaseApp;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.model.MsgConfig;
import com.chat.base.msgitem.MsgConfigRegistry;
import com.chat.base.provider.ChatItemPopupMenu;
import com.chat.base.provider.ChatPopupProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.base.util.WKToastUtils;
import com.chat.richeditor.R;
import com.chat.richeditor.WKRichApplication;
import com.chat.richeditor.msg.RichTextContent;
import com.chat.richeditor.router.RichEditorRouterInitializer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class RichAppRegistryInitializer {
    @NotNull
    public static final RichAppRegistryInitializer INSTANCE = new RichAppRegistryInitializer();
    /**
     * Flipped from false to true by the first register call and never set back, so the
     * registrations below run at most once.
     */
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @JvmStatic
    public static final void register(@NotNull WKRichApplication richApplication) {
        // A null argument throws NullPointerException before the flag is touched, so a null call
        // does not use up the one-time registration.
        richApplication.getClass();
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        RichEditorRouterInitializer.register(richApplication);
        MessageContentHelp.registerContentClassSafely(RichTextContent.class);
        MsgConfigRegistry.register(WKMsgContentType.WK_RICH_TEXT, MsgConfig::new);
        // Rich-text messages get a "copy" entry in the chat popup menu
        ProviderRegistry.register(ChatPopupProvider.class, (msg) -> {
            msg.getClass();
            // Every other message type gets an empty list, so the provider adds no entries to
            // their menus.
            if (msg.type != WKMsgContentType.WK_RICH_TEXT) {
                return CollectionsKt.emptyList();
            }
            // The label string is read from the app context each time the menu is built for a
            // message.
            return CollectionsKt.listOf(new ChatItemPopupMenu(R.mipmap.msg_copy, Objects.requireNonNull(BaseApp.Companion.getContext().getString(R.string.copy)), (clickedMsg, iConversationContext) -> {
                clickedMsg.getClass();
                iConversationContext.getClass();
                WKMessageContent baseContentMsgModel = clickedMsg.baseContentMsgModel;
                baseContentMsgModel.getClass();
                // The cast holds because the menu is only built for WK_RICH_TEXT, whose content
                // class is registered above.
                String displayContent = ((RichTextContent) baseContentMsgModel).displayContent;
                // The clipboard comes from the chat activity of the conversation in which the
                // entry was tapped.
                ClipboardManager clipboardManager = (ClipboardManager) iConversationContext.getChatActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", displayContent));
                WKToastUtils.getInstance().showToastNormal(iConversationContext.getChatActivity().getString(R.string.copyed));
            }));
        }, 30);
    }
}
