/*
 * Keeps one process-wide file module object that forwards file messages to the conversation
 * registered with it, and that adds or removes the module's chat and pinned registries. The
 * conversation is held only through a weak reference and serves at most one send. After a send
 * attempt, even one that throws, the reference is cleared unless a new context was set in the
 * meantime. Unregistering the chat also drops the context.
 */
package com.chat.file;

import com.chat.api.entity.message.WKMessageContent;
import com.chat.base.global.ChatActivityCallBack;
import com.chat.base.global.PinnedActivityCallBack;
import com.chat.base.msg.IConversationContext;
import com.chat.file.registry.FileChatRegistryInitializer;
import com.chat.file.registry.FilePinnedRegistryInitializer;

import java.lang.ref.WeakReference;
import java.util.List;

public class WKFileApplication implements ChatActivityCallBack, PinnedActivityCallBack {
    private WeakReference<IConversationContext> iConversationContext;

    /**
     * FILE is created once, when getInstance first touches this holder class.
     */
    public static class FileApplicationBinder {
        static final WKFileApplication FILE = new WKFileApplication();
    }

    public static WKFileApplication getInstance() {
        return FileApplicationBinder.FILE;
    }

    private WKFileApplication() {
    }

    /**
     * Each call replaces the earlier context, and the context is held weakly so it can still be
     * garbage-collected.
     */
    public void setConversationContext(IConversationContext context) {
        this.iConversationContext = new WeakReference<>(context);
    }

    public void sendMessage(WKMessageContent messageContent) {
        WeakReference<IConversationContext> weakContext = iConversationContext;
        // If no context was set, or it has been collected, the method returns without clearing the
        // field.
        IConversationContext context = weakContext == null ? null : weakContext.get();
        if (context == null) {
            return;
        }
        try {
            context.sendMessage(messageContent);
        } finally {
            // The identity check means a context set during the send, for example by the
            // conversation itself, is not cleared.
            if (iConversationContext == weakContext) {
                iConversationContext = null;
            }
        }
    }

    public void sendMessages(List<WKMessageContent> messageContent) {
        // A null or empty list returns before the context is read, so the registered context is
        // kept for a later send.
        if (messageContent == null || messageContent.isEmpty()) {
            return;
        }
        WeakReference<IConversationContext> weakContext = iConversationContext;
        IConversationContext context = weakContext == null ? null : weakContext.get();
        if (context == null) {
            return;
        }
        try {
            context.sendMessages(messageContent);
        } finally {
            if (iConversationContext == weakContext) {
                iConversationContext = null;
            }
        }
    }

    public void clearChatScopedState() {
        iConversationContext = null;
    }

    @Override
    public void pinnedRegister() {
        FilePinnedRegistryInitializer.register();
    }

    @Override
    public void pinnedUnregister() {
        FilePinnedRegistryInitializer.unregister();
    }

    @Override
    public void register() {
        FileChatRegistryInitializer.register();
    }

    @Override
    public void unregister() {
        // The context is dropped before the registry is removed, so no send reaches a conversation
        // after the chat is unregistered.
        clearChatScopedState();
        FileChatRegistryInitializer.unregister();

    }

}
