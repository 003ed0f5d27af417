/*
 * Describes how the wkcircle module hooks into the shared registration phases: app, chat and
 * pinned. Each phase delegates to its initializer and hands back a handle. The app phase returns
 * the empty handle because its initializer offers no undo, while chat and pinned return handles
 * that remove their type 18 item factories.
 */
package com.chat.wkcircle.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class CircleModuleRegistrationSpec extends ModuleRegistrationSpec {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final CircleModuleRegistrationSpec INSTANCE = new CircleModuleRegistrationSpec();

    private CircleModuleRegistrationSpec() {
        super("wkcircle");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        CircleAppRegistryInitializer.register();
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    @Override
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
        CircleChatRegistryInitializer.register();
        // The handle is a method reference, so invoking it later calls
        // CircleChatRegistryInitializer.unregister, which does nothing if the factory is already
        // gone.
        return CircleModuleRegistrationSpec::unregisterChat;
    }

    @NotNull
    @Override
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext context) {
        CirclePinnedRegistryInitializer.register();
        return CircleModuleRegistrationSpec::unregisterPinned;
    }

    private static void unregisterChat() {
        CircleChatRegistryInitializer.unregister();
    }

    private static void unregisterPinned() {
        CirclePinnedRegistryInitializer.unregister();
    }
}
