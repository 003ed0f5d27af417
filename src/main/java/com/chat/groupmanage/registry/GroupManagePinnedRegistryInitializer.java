/*
 * Adds and removes the pinned-list item provider for type 1009. Its static flag is separate from
 * the chat-list one, so the two lists register independently of each other.
 */
package com.chat.groupmanage.registry;

import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.groupmanage.msgitem.GroupApproveItemProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 群管理模块置顶列表项注册入口。
 */
public final class GroupManagePinnedRegistryInitializer {

    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void registerPinnedItems() {
        // Only the first caller after startup, or after an unregister, adds the provider.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(1009, new GroupApproveItemProvider());
    }

    public static void unregisterPinnedItems() {
        // A second unregister finds the flag false and skips removePinnedItem.
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(1009);
    }
}
