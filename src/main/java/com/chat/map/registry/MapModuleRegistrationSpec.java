/*
 * Ties the map module into the module registration lifecycle under the name "wkmap", in three
 * phases: app, chat and pinned. Each phase first checks that the map feature is injected and
 * otherwise returns RegistrationHandle.EMPTY. The app phase returns EMPTY even after registering,
 * since nothing here undoes the app setup. The chat and pinned phases return handles that reverse
 * their own registrations.
 */
package com.chat.map.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.map.WKMapApplication;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class MapModuleRegistrationSpec extends ModuleRegistrationSpec {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final MapModuleRegistrationSpec INSTANCE = new MapModuleRegistrationSpec();
    private static final String MAP_FEATURE = "map";

    public MapModuleRegistrationSpec() {
        super("wkmap");
    }

    /**
     * Runs when the chat handle is released. It frees the map application's menu callback and then
     * removes the chat item.
     */
    public static void unregisterChat() {
        WKMapApplication.Companion.getInstance().releaseMenuCallback();
        MapChatRegistryInitializer.unregisterChatItem();
    }

    public static void unregisterPinned() {
        MapPinnedRegistryInitializer.unregisterPinnedItem();
    }

    @Override
    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext moduleRegistrationContext) {
        if (!isInjected(MAP_FEATURE)) {
            return RegistrationHandle.EMPTY;
        }
        // The application from the registration context becomes the context that registerApp later
        // uses to start MapActivity from event-bus events.
        MapAppRegistryInitializer.registerApp(WKMapApplication.Companion.getInstance(), moduleRegistrationContext.getApplication());
        return RegistrationHandle.EMPTY;
    }

    @Override
    @NotNull
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext moduleRegistrationContext) {
        if (!isInjected(MAP_FEATURE)) {
            return RegistrationHandle.EMPTY;
        }
        MapChatRegistryInitializer.registerChatItem();
        return MapModuleRegistrationSpec::unregisterChat;
    }

    @Override
    @NotNull
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext moduleRegistrationContext) {
        if (!isInjected(MAP_FEATURE)) {
            return RegistrationHandle.EMPTY;
        }
        MapPinnedRegistryInitializer.registerPinnedItem();
        return MapModuleRegistrationSpec::unregisterPinned;
    }
}
