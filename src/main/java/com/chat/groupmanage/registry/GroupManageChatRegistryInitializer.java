/*
 * Adds and removes the chat-list item provider for type 1009, with a static flag keeping the add
 * and remove calls paired.
 */
package com.chat.groupmanage.registry;

import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.groupmanage.msgitem.GroupApproveItemProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 群管理模块聊天列表项注册入口。
 */
public final class GroupManageChatRegistryInitializer {

    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void registerChatItems() {
        // Only the false-to-true switch registers, so repeated calls don't add a second provider.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(1009, new GroupApproveItemProvider());
    }

    public static void unregisterChatItems() {
        // Removes the item only when it is registered; resetting the flag lets a later
        // registerChatItems add it again.
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(1009);
    }
}
