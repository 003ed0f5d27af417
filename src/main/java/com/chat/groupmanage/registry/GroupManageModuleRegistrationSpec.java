/*
 * Describes how the module named "wkgroupmanage" takes part in the app, chat and pinned
 * registration phases. Each hook does nothing and returns RegistrationHandle.EMPTY unless
 * isInjected("groupManager") holds; otherwise it calls the matching initializer. The app hook
 * returns EMPTY even after registering, because its listeners have no removal step. The chat and
 * pinned hooks return handles that call the matching unregister method. The initializers keep
 * their own flags, so calling a hook twice or running its handle twice does not add or remove a
 * provider twice.
 */
package com.chat.groupmanage.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.groupmanage.WKGroupManageApplication;

import org.jetbrains.annotations.NotNull;

public final class GroupManageModuleRegistrationSpec extends ModuleRegistrationSpec {

    @NotNull
    public static final GroupManageModuleRegistrationSpec INSTANCE = new GroupManageModuleRegistrationSpec();

    public GroupManageModuleRegistrationSpec() {
        super("wkgroupmanage");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        if (!isInjected("groupManager")) {
            return RegistrationHandle.EMPTY;
        }
        GroupManageAppRegistryInitializer.registerAppListeners(WKGroupManageApplication.getInstance());
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    @Override
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
        if (!isInjected("groupManager")) {
            return RegistrationHandle.EMPTY;
        }
        GroupManageChatRegistryInitializer.registerChatItems();
        // A static method reference can serve as the handle only because RegistrationHandle is a
        // single-method interface; running it undoes registerChatItems.
        return GroupManageModuleRegistrationSpec::unregisterChatItems;
    }

    @NotNull
    @Override
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext context) {
        if (!isInjected("groupManager")) {
            return RegistrationHandle.EMPTY;
        }
        GroupManagePinnedRegistryInitializer.registerPinnedItems();
        return GroupManageModuleRegistrationSpec::unregisterPinnedItems;
    }

    public static void unregisterChatItems() {
        GroupManageChatRegistryInitializer.unregisterChatItems();
    }

    public static void unregisterPinnedItems() {
        GroupManagePinnedRegistryInitializer.unregisterPinnedItems();
    }
}
