/*
 * Module registration spec named "wkuikit" that maps each registration surface to the matching
 * UIKit initializer and returns a RegistrationHandle for teardown. The app surface registers once
 * and returns RegistrationHandle.EMPTY, since its providers stay for the process; chat and pinned
 * register their items and return method references that undo them; chooseContacts registers
 * nothing and only clears its session store on disposal.
 */
package com.chat.uikit.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.uikit.state.UIKitChooseChatSessionStore;
import com.chat.uikit.state.UIKitChooseContactsSessionStore;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitModuleRegistrationSpec extends ModuleRegistrationSpec {

    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final UIKitModuleRegistrationSpec INSTANCE = new UIKitModuleRegistrationSpec();

    public UIKitModuleRegistrationSpec() {
        super("wkuikit");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        UIKitAppRegistryInitializer.registerAppProviders();
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    @Override
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
        UIKitChatRegistryInitializer.registerChatItems();
        // The handle is a method reference, so disposing it calls disposeChat.
        return UIKitModuleRegistrationSpec::disposeChat;
    }

    @NotNull
    @Override
    public RegistrationHandle chooseContacts(@NotNull ModuleRegistrationContext context) {
        // Nothing is registered; the returned handle only clears the choose-contacts session.
        return UIKitModuleRegistrationSpec::disposeChooseContacts;
    }

    @NotNull
    @Override
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext context) {
        UIKitPinnedRegistryInitializer.registerPinnedItems();
        return UIKitModuleRegistrationSpec::disposePinned;
    }

    public static void disposePinned() {
        UIKitPinnedRegistryInitializer.unregisterPinnedItems();
    }

    /**
     * Clears the choose-chat session state before removing the chat items.
     */
    public static void disposeChat() {
        UIKitChooseChatSessionStore.clearSession();
        UIKitChatRegistryInitializer.unregisterChatItems();
    }

    public static void disposeChooseContacts() {
        UIKitChooseContactsSessionStore.clearSession();
    }
}
