/*
 * Registers the group-manage application's app-scoped listeners at most once per process, guarded
 * by a static flag.
 */
package com.chat.groupmanage.registry;

import com.chat.groupmanage.WKGroupManageApplication;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 群管理模块app-scoped 监听器注册入口。
 */
public final class GroupManageAppRegistryInitializer {

    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void registerAppListeners(WKGroupManageApplication application) {
        // Only the first caller gets past compareAndSet, even when calls race, and nothing resets
        // the flag, so later calls just return.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        application.registerAppScopedListeners();
    }
}
