/*
 * Describes the "wknote2" module for three registration scopes. The app scope runs the one-time
 * app setup and returns RegistrationHandle.EMPTY, as that setup is never undone; the chat and
 * pinned scopes each register the type-19 message provider in their own list and return a method
 * reference that removes it when the handle is used.
 */
package com.chat.wknote2.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import org.jetbrains.annotations.NotNull;

public final class Note2ModuleRegistrationSpec extends ModuleRegistrationSpec {
    public static final Note2ModuleRegistrationSpec INSTANCE =new Note2ModuleRegistrationSpec();
    public Note2ModuleRegistrationSpec(){
        super("wknote2");
    }
    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        Note2AppRegistryInitializer.register(context.getApplication());
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    @Override
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
        Note2ChatRegistryInitializer.register();
        // Each chat call builds a new handle, but the flag in Note2ChatRegistryInitializer keeps
        // register and unregister paired.
        return Note2ModuleRegistrationSpec::unregisterChat;
    }

    @NotNull
    @Override
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext context) {
        Note2PinnedRegistryInitializer.register();
        return  Note2ModuleRegistrationSpec::unregisterPinned;
    }
    public static  void unregisterChat(){
        Note2ChatRegistryInitializer.unregister();
    }
    public static  void unregisterPinned(){
        Note2PinnedRegistryInitializer.unregister();
    }

}
