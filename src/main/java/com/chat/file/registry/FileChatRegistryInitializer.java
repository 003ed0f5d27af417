package com.chat.file.registry;

import android.content.Intent;

import com.chat.base.base.BaseApp;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.base.provider.ChatFunctionMenu;
import com.chat.base.provider.ChatFunctionProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.file.ChooseFileActivity;
import com.chat.file.R;
import com.chat.file.WKFileApplication;
import com.chat.file.msg.WKFileProvider;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Adds and removes the chat "file" function: it hands the chat to WKFileApplication, which the
 * file picker (ChooseFileActivity) sends into, and opens the picker; and the chat row of file
 * messages (type 8, WKFileProvider).
 */
public final class FileChatRegistryInitializer {
    @NotNull
    public static final FileChatRegistryInitializer INSTANCE = new FileChatRegistryInitializer();
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    private static final ChatFunctionProvider PROVIDER = conversationContext ->
            Collections.singletonList(new ChatFunctionMenu("file", R.drawable.ic_chat_menu_file,
                    BaseApp.Companion.getContext().getString(R.string.str_file_file),
                    FileChatRegistryInitializer::openChooseFile));

    private static void openChooseFile(com.chat.base.msg.IConversationContext conversationContext) {
        WKFileApplication.getInstance().setConversationContext(conversationContext);
        conversationContext.getChatActivity().startActivity(
                new Intent(conversationContext.getChatActivity(), ChooseFileActivity.class));
    }

    @JvmStatic
    public static final void register() {
        // Only the first register after startup or after an unregister adds the function.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ProviderRegistry.INSTANCE.register(ChatFunctionProvider.class, PROVIDER, 97);
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(WKMsgContentType.WK_FILE, new WKFileProvider());
    }

    @JvmStatic
    public static final void unregister() {
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        ProviderRegistry.INSTANCE.unregister(ChatFunctionProvider.class, PROVIDER);
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(8);
    }
}
