/*
 * Registers the favorite module with the base registration framework under the key "wkfavorite".
 * Its app hook runs the module's one-time setup only when "favorite" is reported injected, and it
 * returns the empty handle in both cases.
 */
package com.chat.favorite.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.favorite.WKFavoriteApplication;

import org.jetbrains.annotations.NotNull;

public final class FavoriteModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final FavoriteModuleRegistrationSpec INSTANCE = new FavoriteModuleRegistrationSpec();

    public FavoriteModuleRegistrationSpec() {
        super("wkfavorite");
    }

    @Override
    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        if (!isInjected("favorite")) return RegistrationHandle.EMPTY;
        // Repeated app calls do no harm, because initializeFavoriteModule runs its body only for
        // the first caller.
        FavoriteAppRegistryInitializer.initializeFavoriteModule(WKFavoriteApplication.Companion.getInstance(), context.getApplication());
        return RegistrationHandle.EMPTY;
    }
}
